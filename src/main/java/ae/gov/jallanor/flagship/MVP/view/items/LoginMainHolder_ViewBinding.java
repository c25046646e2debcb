/*
 * Assigns the six login-form views of a LoginMainHolder from a source view, in declaration order.
 * Each lookup needs the id present with the stated class, so show_password_button must be an
 * ImageView and remember_checkbox a CheckBox in the layout.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginMainHolder_ViewBinding implements Unbinder {
    /**
     * When a lookup fails, the exception names the quoted field, which shows which layout entry to
     * check.
     */
    public LoginMainHolder_ViewBinding(LoginMainHolder target, View source) {
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'usernameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEditText'", EditText.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", Button.class);
        target.showPasswordButton = Utils.findRequiredViewAsType(source, R.id.show_password_button, "field 'showPasswordButton'", ImageView.class);
        target.forgotButton = Utils.findRequiredViewAsType(source, R.id.forgot_button, "field 'forgotButton'", Button.class);
        target.rememberCheckBox = Utils.findRequiredViewAsType(source, R.id.remember_checkbox, "field 'rememberCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
    }

}
