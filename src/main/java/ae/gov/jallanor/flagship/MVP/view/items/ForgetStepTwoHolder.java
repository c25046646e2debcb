package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds a RadioGroup, a send button and a back button. Its fields are set only by its binding
 * class.
 */
public class ForgetStepTwoHolder extends RecyclerView.ViewHolder {

    protected ForgetStepTwoHolder() {
        super(null);
    }

    @BindView(2131297860)
    public RadioGroup radioGroup;

    @BindView(2131297978)
    public Button sendOtpButton;

    @BindView(2131296702)
    public ImageView backButton;

}
