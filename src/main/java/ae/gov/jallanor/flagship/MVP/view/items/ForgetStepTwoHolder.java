/*
 * Holds a reset step's radio group, send button and back image, which
 * ForgetStepTwoHolder_ViewBinding assigns.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class ForgetStepTwoHolder extends RecyclerView.ViewHolder {

    /**
     * Does not bind, so the three fields are null until the binding class sets them.
     */
    protected ForgetStepTwoHolder(View itemView) {
        super(itemView);
    }

    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;

    @BindView(R.id.send_otp_button)
    public Button sendOtpButton;

    @BindView(R.id.back_button)
    public ImageView backButton;

}
