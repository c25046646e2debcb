package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Login form fields: credentials, show-password toggle, forgot button and remember check box.
 */
public class LoginMainHolder extends RecyclerView.ViewHolder {

    @BindView(2131298246)
    public EditText usernameEditText;
    @BindView(2131297748)
    public EditText passwordEditText;
    @BindView(2131297467)
    public Button loginButton;
    @BindView(2131297998)
    public ImageView showPasswordButton;
    @BindView(2131297254)
    public Button forgotButton;
    @BindView(2131297884)
    public CheckBox rememberCheckBox;

    /**
     * Passes null as the item view. Only subclasses or this package can call it.
     */
    protected LoginMainHolder() {
        super(null);
    }
}
