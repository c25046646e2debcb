/*
 * Holds a row with an identifier and a full name in two text views. inflateLayout builds it from
 * item_gsc_general, and the constructor binds it.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCGeneralHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.unique_id_text_view)
    public TextView uniqueIdTextView;

    @BindView(R.id.full_name_value)
    public TextView fullNameTextView;

    /**
     * Binding finishes before the constructor returns, so both fields are set once construction
     * succeeds.
     */
    public GSCGeneralHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_general, parentView, false);
    }
}
