package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds a comments field, a send button and a LinearLayout for the mail list.
 */
public class GSCPersonalizeHolder extends RecyclerView.ViewHolder {

    @BindView(2131296838)
    public EditText commentsEditText;

    @BindView(2131297977)
    public Button sendtoAuthorityButton;

    @BindView(2131297480)
    public LinearLayout mailListLayout;

    public GSCPersonalizeHolder(View itemView) {
        super(itemView);
        // Runs after super. All three fields are null before it.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, and the parent only supplies layout params.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131493146, parentView, false);
    }
}
