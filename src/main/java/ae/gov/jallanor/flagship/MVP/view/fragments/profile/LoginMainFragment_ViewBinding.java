/*
 * Connects LoginMainFragment to its layout. The constructor lets the parent binding run, then
 * looks up each view by id: fourteen views only fill a field, six both fill a field and get a
 * click handler, and two only get a click handler. Every handler is wrapped in a debouncing
 * listener and calls the fragment's method directly, so those methods and the bound fields must be
 * non-private. A missing id or a view of the wrong type stops binding with an exception that names
 * the field or method.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class LoginMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public LoginMainFragment_ViewBinding(LoginMainFragment target, View source) {
    super(target, source);

    // Field-only views use findRequiredViewAsType, which finds the view and checks its type in one
    // call.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.loginTitleText = Utils.findRequiredViewAsType(source, R.id.loginTitleText, "field 'loginTitleText'", TextView.class);
    target.optionsLoginLayout = Utils.findRequiredViewAsType(source, R.id.optionsLoginLayout, "field 'optionsLoginLayout'", RelativeLayout.class);
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.usernameEditText, "field 'usernameEditText'", EditText.class);
    target.usernameInputLayout = Utils.findRequiredViewAsType(source, R.id.usernameInputLayout, "field 'usernameInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.rememberCheckBox = Utils.findRequiredViewAsType(source, R.id.rememberCheckBox, "field 'rememberCheckBox'", CheckBox.class);
    target.createAccountLayout = Utils.findRequiredViewAsType(source, R.id.createAccountLayout, "field 'createAccountLayout'", RelativeLayout.class);

    // view is reused for each click target: it holds the raw lookup, so the same object can both
    // be cast into a field and receive the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.dhaLayout, "field 'dhaLayout' and method 'dhaLayoutSubmit'");
    // castView checks the type of the view already found, so dhaLayout is looked up once for both
    // the field and the listener.
    target.dhaLayout = Utils.castView(view, R.id.dhaLayout, "field 'dhaLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dhaLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.uaePassLayout, "field 'uaePassLayout' and method 'uaePassLayoutSubmit'");
    target.uaePassLayout = Utils.castView(view, R.id.uaePassLayout, "field 'uaePassLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uaePassLayoutSubmit();
      }
    });
    // These three content layouts are bound as plain fields with no listener.
    target.dhaContentLayout = Utils.findRequiredViewAsType(source, R.id.dhaContentLayout, "field 'dhaContentLayout'", RelativeLayout.class);
    target.uaePassContentLayout = Utils.findRequiredViewAsType(source, R.id.uaePassContentLayout, "field 'uaePassContentLayout'", RelativeLayout.class);
    target.fingerPrintLayout = Utils.findRequiredViewAsType(source, R.id.fingerPrintLayout, "field 'fingerPrintLayout'", RelativeLayout.class);
    // Taps on loginButton reach loginSubmit; the debounce drops a repeat tap before the main
    // thread's next pass, so one tap gives one login attempt.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'loginSubmit'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.createAccountButton, "field 'createAccountButton' and method 'createAccountSubmit'");
    target.createAccountButton = Utils.castView(view, R.id.createAccountButton, "field 'createAccountButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccountSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetButton, "field 'forgetButton' and method 'forgetPasswordSubmit'");
    target.forgetButton = Utils.castView(view, R.id.forgetButton, "field 'forgetButton'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswordSubmit();
      }
    });
    target.uaePassHeaderLayout = Utils.findRequiredViewAsType(source, R.id.uaePassHeaderLayout, "field 'uaePassHeaderLayout'", RelativeLayout.class);
    target.uaePassRegisterInfo = Utils.findRequiredViewAsType(source, R.id.uaePassRegisterInfo, "field 'uaePassRegisterInfo'", TextView.class);
    // The layout id is skip while the field is skipButton; the description string names both, so a
    // lookup failure points at the right place.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skipButton' and method 'skipSubmit'");
    target.skipButton = Utils.castView(view, R.id.skip, "field 'skipButton'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipSubmit();
      }
    });

    // proceedTextView and fingerprintTitle below are not stored in fields; only their click
    // handlers are attached.
    view = Utils.findRequiredView(source, R.id.proceedTextView, "method 'proceedUAEPassSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedUAEPassSubmit();
      }
    });

    view = Utils.findRequiredView(source, R.id.fingerprintTitle, "method 'printSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printSubmit();
      }
    });
  }
}
