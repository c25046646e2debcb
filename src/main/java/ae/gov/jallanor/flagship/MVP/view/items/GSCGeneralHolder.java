package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Row showing a unique id and a full name.
 */
public class GSCGeneralHolder extends RecyclerView.ViewHolder {

    @BindView(2131298220)
    public TextView uniqueIdTextView;

    @BindView(2131297259)
    public TextView fullNameTextView;

    public GSCGeneralHolder(View itemView) {
        super(itemView);
        // Both fields are null until this bind call runs.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflated unattached, and RecyclerView attaches it.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131493144, parentView, false);
    }
}
