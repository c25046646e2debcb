/*
 * Holds the views of a login form: username and password fields, login and forgot buttons, a
 * show-password image and a remember check box. The constructor binds nothing, so these fields are
 * set only once LoginMainHolder_ViewBinding is built for this holder and a view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class LoginMainHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.username_edit_text)
    public EditText usernameEditText;
    @BindView(R.id.password_edittext)
    public EditText passwordEditText;
    @BindView(R.id.login_button)
    public Button loginButton;
    @BindView(R.id.show_password_button)
    public ImageView showPasswordButton;
    @BindView(R.id.forgot_button)
    public Button forgotButton;
    @BindView(R.id.remember_checkbox)
    public CheckBox rememberCheckBox;

    /**
     * Passes itemView on as the item view. Only subclasses or this package can call it.
     */
    protected LoginMainHolder(View itemView) {
        super(itemView);
    }
}
