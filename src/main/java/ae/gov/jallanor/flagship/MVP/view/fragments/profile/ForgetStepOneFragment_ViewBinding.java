/*
 * Binds the first recovery screen's views into ForgetStepOneFragment after the toolbar base
 * binding. It fills the scroll view, the three input fields with their layouts, and the two
 * content layouts. It stores the two tab views and gives them listeners that call usernameSubmit
 * and passwordLayoutSubmit. It attaches listeners to the two retrieve buttons that call
 * verifyForgetUsernameSubmit and verifyPasswordSubmit. Each lookup is required, so a layout
 * lacking any of these ids fails during binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

public class ForgetStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ForgetStepOneFragment_ViewBinding(final ForgetStepOneFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.usernameEmailEditText = Utils.findRequiredViewAsType(source, R.id.username_email_edit_text, "field 'usernameEmailEditText'", EditText.class);
    target.usernameEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.username_email_input_layout, "field 'usernameEmailInputLayout'", TextInputLayout.class);
    target.passwordUsernameEditText = Utils.findRequiredViewAsType(source, R.id.passwordUsername_InputEditText, "field 'passwordUsernameEditText'", EditText.class);
    target.passwordUsernameInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordUsernameInputLayout, "field 'passwordUsernameInputLayout'", TextInputLayout.class);
    target.passwordEmailEditText = Utils.findRequiredViewAsType(source, R.id.passwordEmail_InputEditText, "field 'passwordEmailEditText'", EditText.class);
    target.passwordEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordEmail_edittextInputLayout, "field 'passwordEmailInputLayout'", TextInputLayout.class);
    View view;
    // A tap on the username tab sets selectedTab to 0 through usernameSubmit; a tap on the
    // password tab sets it to 1 through passwordLayoutSubmit.
    view = Utils.findRequiredView(source, R.id.username_tab, "field 'usernameTab' and method 'usernameSubmit'");
    target.usernameTab = Utils.castView(view, R.id.username_tab, "field 'usernameTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usernameSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordTab_layout, "field 'passwordTab' and method 'passwordLayoutSubmit'");
    target.passwordTab = Utils.castView(view, R.id.passwordTab_layout, "field 'passwordTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordLayoutSubmit();
      }
    });
    // Plain field assignments; the content layouts get no listener of their own.
    target.forgetUsernameContentLayout = Utils.findRequiredViewAsType(source, R.id.forget_username_content_layout, "field 'forgetUsernameContentLayout'", RelativeLayout.class);
    target.forgetPasswordContentLayout = Utils.findRequiredViewAsType(source, R.id.forget_password_content_layout, "field 'forgetPasswordContentLayout'", RelativeLayout.class);
    // The retrieve buttons are not stored on the target; each only forwards a debounced tap to its
    // validation method.
    view = Utils.findRequiredView(source, R.id.retrieve_button, "method 'verifyForgetUsernameSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyForgetUsernameSubmit();
      }
    });
    // The password-recovery button runs the local checks in verifyPasswordSubmit, which opens the
    // second step only when they pass.
    view = Utils.findRequiredView(source, R.id.retrieve_password_button, "method 'verifyPasswordSubmit\u0652'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPasswordSubmit();
      }
    });
  }
}
