package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class ForgetStepOneHolder extends RecyclerView.ViewHolder {

    /**
     * No item view and no bind call. The fields are set only through
     * ForgetStepOneHolder_ViewBinding.
     */
    protected ForgetStepOneHolder() {
        super(null);
    }

    @BindView(2131298246)
    public EditText usernameEditText;

    @BindView(2131298255)
    public Button verifyButton;

    @BindView(2131296702)
    public ImageView backButton;

}
