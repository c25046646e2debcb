/*
 * Holds the first reset step's views: a username field, a verify button and a back image. Like the
 * other steps, it does not bind in its constructor. Its fields stay null until
 * ForgetStepOneHolder_ViewBinding runs.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class ForgetStepOneHolder extends RecyclerView.ViewHolder {

    /**
     * No bind call. The fields are set only through
     * ForgetStepOneHolder_ViewBinding.
     */
    protected ForgetStepOneHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.username_edit_text)
    public EditText usernameEditText;

    @BindView(R.id.verifyButton)
    public Button verifyButton;

    @BindView(R.id.back_button)
    public ImageView backButton;

}
