/*
 * Connects the sign-up fragment to its layout: it finds each required view by id, checks its type,
 * and assigns it to the matching field. It also wires three clickable views to the fragment's
 * handler methods, through listeners that ignore quick repeated clicks. The parent binding is
 * built first so that the toolbar views are set up as well.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateAccountFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  @UiThread
  public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, View source) {
    super(target, source);
    View view;

    // Each lookup fails with the given field description if the id is missing from the layout or
    // the view has another type, so a layout change that drops one of these views stops the
    // binding at once.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'passwordEditText'", EditText.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'passwordInputLayout'", TextInputLayout.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'userNameEditText'", EditText.class);
    target.usernameInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutUsernameInputLayout, "field 'usernameInputLayout'", TextInputLayout.class);
    target.mailEditText = Utils.findRequiredViewAsType(source, R.id.et_register_mail, "field 'mailEditText'", EditText.class);
    target.mailInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutMailInputLayout, "field 'mailInputLayout'", TextInputLayout.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.et_register_firstname, "field 'firstNameEditText'", TextInputEditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutFirstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.et_register_lastname, "field 'lastNameEditText'", EditText.class);
    target.namesDisclaimerText = Utils.findRequiredViewAsType(source, R.id.tv_names_disclaimer, "field 'namesDisclaimerText'", TextView.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutLastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.extensionEditText = Utils.findRequiredViewAsType(source, R.id.et_register_mobile_ext, "field 'extensionEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.et_register_mobile, "field 'mobileEditText'", EditText.class);
    target.mobileInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutMobileInputLayout, "field 'mobileInputLayout'", TextInputLayout.class);
    target.nationalityEditText = Utils.findRequiredViewAsType(source, R.id.et_register_nationality, "field 'nationalityEditText'", EditText.class);
    target.nationalityInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutNationality, "field 'nationalityInputLayout'", TextInputLayout.class);
    // One lookup serves both the field and the click handler, so the description names both of
    // them.
    view = Utils.findRequiredView(source, R.id.txt_register_mychart_terms, "field 'myChartTermsTextView' and method 'mychartTermsTextSubmit'");
    target.myChartTermsTextView = Utils.castView(view, R.id.txt_register_mychart_terms, "field 'myChartTermsTextView'", TextView.class);
    // The debouncing listener drops a click that follows too soon after the previous one, so a
    // quick double tap opens the terms screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mychartTermsTextSubmit();
      }
    });
    // The register button both fills registerButton and triggers registerSubmit, which checks the
    // network and then validates the form.
    view = Utils.findRequiredView(source, R.id.customButtonDbtLogin, "field 'registerButton' and method 'registerSubmit'");
    target.registerButton = Utils.castView(view, R.id.customButtonDbtLogin, "field 'registerButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerSubmit();
      }
    });
    // This view is never stored in a field; it only needs to exist so that taps on it reach
    // termsTextSubmit.
    view = Utils.findRequiredView(source, R.id.txt_register_terms_and_conds, "method 'termsTextSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsTextSubmit();
      }
    });
  }
}
