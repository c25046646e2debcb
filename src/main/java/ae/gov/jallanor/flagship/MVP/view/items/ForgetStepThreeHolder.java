package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Verification code step with resend and verify buttons.
 */
public class ForgetStepThreeHolder extends RecyclerView.ViewHolder {

    /**
     * Binds nothing. Fields stay null until ForgetStepThreeHolder_ViewBinding assigns them.
     */
    protected ForgetStepThreeHolder() {
        super(null);
    }

    @BindView(2131297164)
    public TextView expireNumberTextView;

    @BindView(2131296830)
    public EditText verificationCodeEditText;

    @BindView(2131297895)
    public Button resendButton;

    @BindView(2131298256)
    public Button verifyCodeButton;

    @BindView(2131296702)
    public ImageView backButton;

}
