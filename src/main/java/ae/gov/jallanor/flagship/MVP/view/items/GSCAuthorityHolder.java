package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One authority entry with a close control and two input fields.
 */
public class GSCAuthorityHolder extends RecyclerView.ViewHolder {

    @BindView(2131296829)
    public ImageView closeButton;

    /**
     * Declared as EditText despite the TextView name, so both fields take input rather than only
     * showing text.
     */
    @BindView(2131296696)
    public EditText authorityNameTextView;

    @BindView(2131296694)
    public EditText authorityEmailTextView;

    public GSCAuthorityHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, and RecyclerView attaches it.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131492908, parentView, false);
    }
}
