/*
 * Connects the QR screen's layout to its fragment. It looks up the scroll view, QR image view and
 * title as required typed views, and routes cancel-button taps through a debouncing listener to
 * cancelClicked. The layout needs no submit button, because only cancel is bound.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class DammiQRGenerateQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiQRGenerateQuestionnaireFragment_ViewBinding(
      final DammiQRGenerateQuestionnaireFragment target, View source) {
    super(target, source);

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.qrImageView = Utils.findRequiredViewAsType(source, ae.gov.jallanor.flagship.R.id.qrImageView, "field 'qrImageView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, ae.gov.jallanor.flagship.R.id.titleText, "field 'titleText'", TextView.class);
    // The cancel id comes from another package's R class, as in the post-questionnaire binding.
    view = Utils.findRequiredView(source, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancelClicked();
      }
    });
  }
}
