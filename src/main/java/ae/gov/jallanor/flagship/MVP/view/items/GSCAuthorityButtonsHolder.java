package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row holding the add and save buttons, which are bound when the holder is constructed.
 */
public class GSCAuthorityButtonsHolder extends RecyclerView.ViewHolder {

    @BindView(2131296633)
    public Button addButton;

    @BindView(2131297921)
    public Button saveButton;

    public GSCAuthorityButtonsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, because RecyclerView attaches rows itself.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131492907, parentView, false);
    }
}
