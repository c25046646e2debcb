/*
 * Binds the delete-confirmation fragment to its layout without a parent binding. Six TextViews are
 * looked up by id into the fragment's fields. The confirm and cancel buttons then get debouncing
 * click listeners that call verifyOtpSubmit and cancelSubmit. Each lookup fails at bind time if
 * its id is absent from the layout.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class DeleteDependantFragment_ViewBinding implements Unbinder {

  public DeleteDependantFragment_ViewBinding(final DeleteDependantFragment target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.desciptionTextView, "field 'desciptionTextView'", TextView.class);
    target.nameTitle_text = Utils.findRequiredViewAsType(source, R.id.nameTitle_text, "field 'nameTitle_text'", TextView.class);
    target.imageText = Utils.findRequiredViewAsType(source, R.id.imageText, "field 'imageText'", TextView.class);
    target.dobText = Utils.findRequiredViewAsType(source, R.id.dobText, "field 'dobText'", TextView.class);
    target.healthCardNumberTextView = Utils.findRequiredViewAsType(source, R.id.healthCardNumberTextView, "field 'healthCardNumberTextView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.correct_button, "method 'verifyOtpSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOtpSubmit();
      }
    });
    // The local view variable is reused for the second button. The first listener stays attached
    // to the confirm button.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSubmit();
      }
    });
  }

  /**
   * Nothing is released here, so the fields set in the constructor keep pointing at their views
   * after unbind.
   */
  @Override
  public void unbind() {
  }

}
