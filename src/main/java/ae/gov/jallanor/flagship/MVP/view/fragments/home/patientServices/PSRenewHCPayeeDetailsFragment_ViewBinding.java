/*
 * Wires the payee details screen's views into its fragment. Four text fields are looked up by id
 * and stored on the target. The submit button is stored and given a ButterKnife debouncing
 * listener that calls proceedClicked. Each lookup is required, so a layout that lacks one of these
 * ids, or holds the wrong view type, fails here with the quoted field name.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSRenewHCPayeeDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCPayeeDetailsFragment_ViewBinding(PSRenewHCPayeeDetailsFragment target,
      View source) {
    super(target, source);

    target.firstNameTextView = Utils.findRequiredViewAsType(source, R.id.first_name_text, "field 'firstNameTextView'", TextView.class);
    target.lastNameTextView = Utils.findRequiredViewAsType(source, R.id.last_name_text, "field 'lastNameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailTextView'", TextView.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobileTextView'", TextView.class);
    // One lookup serves both the field and the click binding, and the view is then cast to
    // TextView.
    target.submitButton = Utils.castView(Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'proceedClicked'"), R.id.submit_button, "field 'submitButton'", TextView.class);
    target.submitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
  }
}
