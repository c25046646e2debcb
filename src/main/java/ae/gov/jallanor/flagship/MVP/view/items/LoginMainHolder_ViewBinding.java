package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginMainHolder_ViewBinding implements Unbinder {
    public LoginMainHolder_ViewBinding(LoginMainHolder target, View source) {
        target.usernameEditText = Utils.findRequiredViewAsType(source, 2131298246, "field 'usernameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, 2131297748, "field 'passwordEditText'", EditText.class);
        target.loginButton = Utils.findRequiredViewAsType(source, 2131297467, "field 'loginButton'", Button.class);
        // showPasswordButton is looked up as an ImageView, not a Button, to match its field type.
        target.showPasswordButton = Utils.findRequiredViewAsType(source, 2131297998, "field 'showPasswordButton'", ImageView.class);
        target.forgotButton = Utils.findRequiredViewAsType(source, 2131297254, "field 'forgotButton'", Button.class);
        target.rememberCheckBox = Utils.findRequiredViewAsType(source, 2131297884, "field 'rememberCheckBox'", CheckBox.class);
    }

    /**
     * Nothing is released, so the fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }

}
