/*
 * Holds the views of a password reset step: a description text, a new password field and a confirm
 * password field each with its own show toggle image, a reset button and a back image. The
 * constructor is protected and does not bind. The fields are set only when
 * ForgetStepFourHolder_ViewBinding is constructed with this holder and a view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class ForgetStepFourHolder extends RecyclerView.ViewHolder {

    /**
     * Passes itemView on and never binds. All fields stay null unless
     * ForgetStepFourHolder_ViewBinding assigns them.
     */
    protected ForgetStepFourHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.description)
    public TextView descriptionTextView;

    @BindView(R.id.password_edittext)
    public EditText passwordEditText;

    @BindView(R.id.show_password_button)
    public ImageView showPasswordButton;

    @BindView(R.id.confirm_password_edit_text)
    public EditText confirmPasswordEditText;

    @BindView(R.id.show_confirm_password_button)
    public ImageView showConfirmPasswordButton;

    @BindView(R.id.reset_password)
    public Button resetPasswordButton;


    /**
     * The other ForgetStep holders bind back_button too, so each step's view must hold its own
     * view under that id.
     */
    @BindView(R.id.back_button)
    public ImageView backButton;


}
