/*
 * Binds the new-password screen's views into ForgetStepFourFragment after the toolbar base
 * binding. It fills the two password fields and the description. For the two eye icons and the
 * reset button, it both stores the view in a field and attaches a click listener. The eye icons
 * call the masking toggles, and the reset button calls verifySubmit, which leads into the
 * fragment's submit flow.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetStepFourFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ForgetStepFourFragment_ViewBinding(final ForgetStepFourFragment target, View source) {
    super(target, source);

    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEditText'", EditText.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given its listener on that same object.
    view = Utils.findRequiredView(source, R.id.show_password_button, "field 'showPasswordButton' and method 'showPasswordPasswordSubmit'");
    target.showPasswordButton = Utils.castView(view, R.id.show_password_button, "field 'showPasswordButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPasswordPasswordSubmit();
      }
    });
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'confirmPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_confirm_password_button, "field 'showConfirmPasswordButton' and method 'showConfirmPasswordPasswordSubmit'");
    target.showConfirmPasswordButton = Utils.castView(view, R.id.show_confirm_password_button, "field 'showConfirmPasswordButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showConfirmPasswordPasswordSubmit();
      }
    });
    // Debounced, so a quick double tap on reset reaches verifySubmit once rather than sending two
    // requests.
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPasswordButton' and method 'verifySubmit'");
    target.resetPasswordButton = Utils.castView(view, R.id.reset_password, "field 'resetPasswordButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifySubmit();
      }
    });
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionText'", TextView.class);
  }
}
