/*
 * Holds a list row with an add button and a save button. inflateLayout builds the row from
 * item_gsc_authority_buttons, and the constructor binds both buttons through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCAuthorityButtonsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.add_button)
    public Button addButton;

    @BindView(R.id.save_button)
    public Button saveButton;

    public GSCAuthorityButtonsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Inflates without attaching so that RecyclerView can attach the row itself.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_authority_buttons, parentView, false);
    }
}
