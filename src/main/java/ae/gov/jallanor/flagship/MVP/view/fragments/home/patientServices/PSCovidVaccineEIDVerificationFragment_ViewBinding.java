package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Field bindings come before the listeners, so eidEditText and eidInputLayout are set before
 * verifyEidSubmit can be triggered.
 */
public class PSCovidVaccineEIDVerificationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineEIDVerificationFragment_ViewBinding(
      final PSCovidVaccineEIDVerificationFragment target, View source) {
    super(target, source);

    View view;
    target.eidEditText = Utils.findRequiredViewAsType(source, R.id.eid_edittext, "field 'eidEditText'", EditText.class);
    target.eidInputLayout = Utils.findRequiredViewAsType(source, R.id.eid_edittextInputLayout, "field 'eidInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.eid_verify_button, "method 'verifyEidSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyEidSubmit();
      }
    });
    // The login button is debounced like the verify button, so a quick double tap navigates only
    // once.
    view = Utils.findRequiredView(source, R.id.signInButton, "method 'loginSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginSubmit();
      }
    });
  }
}
