package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the payee details views by id onto the fragment's fields. The submit button is both stored
 * on the fragment and wired to proceedClicked.
 */
public class PSRenewHCPayeeDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCPayeeDetailsFragment_ViewBinding(PSRenewHCPayeeDetailsFragment target,
      View source) {
    super(target, source);

    target.firstNameTextView = Utils.findRequiredViewAsType(source, 2131297225, "field 'firstNameTextView'", TextView.class);
    target.lastNameTextView = Utils.findRequiredViewAsType(source, 2131297407, "field 'lastNameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, 2131297083, "field 'emailTextView'", TextView.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, 2131297574, "field 'mobileTextView'", TextView.class);
    // The button is assigned to the field first so the listener can be attached to it on the next
    // line.
    target.submitButton = Utils.castView(Utils.findRequiredView(source, 2131298067, "field 'submitButton' and method 'proceedClicked'"), 2131298067, "field 'submitButton'", TextView.class);
    // DebouncingOnClickListener ignores repeat taps until the main thread has handled the first
    // one, so a double tap calls proceedClicked only once.
    target.submitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
  }
}
