/*
 * Connects an edit-profile screen to its inflated layout. The constructor runs the toolbar base
 * binding first. It then looks up each of this screen's views by id in source, casts it to the
 * expected widget type and stores it in the target fragment's fields. Finally it attaches click
 * handlers to three buttons that call back into the fragment. Every lookup uses ButterKnife's
 * required variant, so a layout missing one of these ids fails during binding instead of leaving a
 * null field behind.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditProfileFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    super(target, source);

    // The quoted string is only the description ButterKnife puts into its error when the id is
    // missing or the view has a different type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.nationalityEditText = Utils.findRequiredViewAsType(source, R.id.nationality_edittext, "field 'nationalityEditText'", EditText.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", TextView.class);
    target.nameInItText = Utils.findRequiredViewAsType(source, R.id.image_text_profile, "field 'nameInItText'", TextView.class);
    target.emailValueText = Utils.findRequiredViewAsType(source, R.id.email_value_text, "field 'emailValueText'", TextView.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstName_edittext, "field 'firstNameEditText'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstName_edittextInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastname_edittext, "field 'lastNameEditText'", EditText.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.last_name_edittextInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edittext, "field 'mobileEditText'", EditText.class);
    target.mobileInputLayout = Utils.findRequiredViewAsType(source, R.id.mobile_edittextInputLayout, "field 'mobileInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEditText'", EditText.class);
    // One local is reused for each button; these buttons get a listener but are not stored on the
    // target.
    View view;
    view = Utils.findRequiredView(source, R.id.edit_email_button, "method 'showEditEmail'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on edit email
    // reaches showEditEmail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_password_button, "method 'showEditPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditPassword();
      }
    });
    // Submitting the edited profile goes through registerSubmit, bound to the register button id.
    view = Utils.findRequiredView(source, R.id.register_button, "method 'registerSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSubmit();
      }
    });
  }
}
