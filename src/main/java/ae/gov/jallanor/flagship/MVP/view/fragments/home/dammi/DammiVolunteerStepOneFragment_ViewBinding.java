/*
 * Binds the volunteer step-one fragment's layout to that fragment's fields and wires its submit
 * button. The superclass constructor binds the toolbar views first. Each field is then looked up
 * by id in the given root view and cast to the stated type. A click on submitButton is forwarded
 * to the fragment's submitClicked.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class DammiVolunteerStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiVolunteerStepOneFragment_ViewBinding(final DammiVolunteerStepOneFragment target,
      View source) {
    super(target, source);

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.bloodGroupEditText = Utils.findRequiredViewAsType(source, R.id.bloodGroupEditText, "field 'bloodGroupEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'submitClicked'");
    // The debouncing listener ignores a click that closely follows another one, so a double tap
    // does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicked();
      }
    });
  }
}
