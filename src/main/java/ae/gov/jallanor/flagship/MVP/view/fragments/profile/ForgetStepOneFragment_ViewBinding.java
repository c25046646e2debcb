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

/**
 * Binds the recovery screen's views. The tabs are both stored and clickable, while the two submit
 * buttons get handlers only.
 */
public class ForgetStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ForgetStepOneFragment_ViewBinding(final ForgetStepOneFragment target, View source) {
    super(target, source);

    // scrollView must be bound before onActivityCreated attaches the scroll listener that fades
    // the toolbar.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.usernameEmailEditText = Utils.findRequiredViewAsType(source, 2131298242, "field 'usernameEmailEditText'", EditText.class);
    target.usernameEmailInputLayout = Utils.findRequiredViewAsType(source, 2131298241, "field 'usernameEmailInputLayout'", TextInputLayout.class);
    target.passwordUsernameEditText = Utils.findRequiredViewAsType(source, 2131297744, "field 'passwordUsernameEditText'", EditText.class);
    target.passwordUsernameInputLayout = Utils.findRequiredViewAsType(source, 2131297743, "field 'passwordUsernameInputLayout'", TextInputLayout.class);
    target.passwordEmailEditText = Utils.findRequiredViewAsType(source, 2131297739, "field 'passwordEmailEditText'", EditText.class);
    target.passwordEmailInputLayout = Utils.findRequiredViewAsType(source, 2131297740, "field 'passwordEmailInputLayout'", TextInputLayout.class);
    View view;
    // Tapping the username tab runs usernameSubmit, which sets selectedTab to 0. The same view is
    // kept as usernameTab for tinting.
    view = Utils.findRequiredView(source, 2131298243, "field 'usernameTab' and method 'usernameSubmit'");
    target.usernameTab = Utils.castView(view, 2131298243, "field 'usernameTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usernameSubmit();
      }
    });
    // Tapping the password tab runs passwordLayoutSubmit, which sets selectedTab to 1. The field
    // keeps the view for updateTabSelection.
    view = Utils.findRequiredView(source, 2131297742, "field 'passwordTab' and method 'passwordLayoutSubmit'");
    target.passwordTab = Utils.castView(view, 2131297742, "field 'passwordTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordLayoutSubmit();
      }
    });
    // Both content layouts are needed, because updateTabSelection always sets the visibility of
    // the pair together.
    target.forgetUsernameContentLayout = Utils.findRequiredViewAsType(source, 2131297253, "field 'forgetUsernameContentLayout'", RelativeLayout.class);
    target.forgetPasswordContentLayout = Utils.findRequiredViewAsType(source, 2131297252, "field 'forgetPasswordContentLayout'", RelativeLayout.class);
    // These submit buttons have no field, so their state cannot be changed from the fragment. Only
    // their taps reach it.
    view = Utils.findRequiredView(source, 2131297907, "method 'verifyForgetUsernameSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyForgetUsernameSubmit();
      }
    });
    view = Utils.findRequiredView(source, 2131297908, "method 'verifyPasswordSubmit\u0652'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPasswordSubmit();
      }
    });
  }
}
