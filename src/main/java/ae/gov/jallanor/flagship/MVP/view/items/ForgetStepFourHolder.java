package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Password reset form with a show control for each password field. Unlike the list holders, it has
 * no inflate helper.
 */
public class ForgetStepFourHolder extends RecyclerView.ViewHolder {

    /**
     * Passes no item view and never binds. All fields stay null unless
     * ForgetStepFourHolder_ViewBinding assigns them.
     */
    protected ForgetStepFourHolder() {
        super(null);
    }

    @BindView(2131296982)
    public TextView descriptionTextView;

    @BindView(2131297748)
    public EditText passwordEditText;

    @BindView(2131297998)
    public ImageView showPasswordButton;

    @BindView(2131296842)
    public EditText confirmPasswordEditText;

    @BindView(2131297997)
    public ImageView showConfirmPasswordButton;

    @BindView(2131297896)
    public Button resetPasswordButton;


    @BindView(2131296702)
    public ImageView backButton;


}
