/*
 * Holds the views of a reset step with an expiry text, a verification code field, resend and
 * verify buttons, and a back image.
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

public class ForgetStepThreeHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor is protected and makes no bind call. Every field stays null until
     * ForgetStepThreeHolder_ViewBinding is constructed with this holder and its view.
     */
    protected ForgetStepThreeHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.expire_number_text)
    public TextView expireNumberTextView;

    @BindView(R.id.verification_code_edit_text)
    public EditText verificationCodeEditText;

    @BindView(R.id.resend_button)
    public Button resendButton;

    @BindView(R.id.verify_code_button)
    public Button verifyCodeButton;

    @BindView(R.id.back_button)
    public ImageView backButton;

}
