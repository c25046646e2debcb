package ae.gov.jallanor.flagship.MVP.view.items;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Declares only registerButton, which RegisterMainHolder_ViewBinding assigns.
 */
public class RegisterMainHolder extends RecyclerView.ViewHolder {
    @BindView(2131297878)
    public Button registerButton;

    protected RegisterMainHolder() {
        super(null);
    }
}
