/*
 * Holds a cost row: four text views for separate amounts and a total, plus a submit button.
 * inflateLayout builds the row from item_gsc_cost, and the constructor binds all five views, so
 * the adapter only sets text and a click listener.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GSCCostHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rgsc_value)
    public TextView rgscTextView;

    @BindView(R.id.knowledge_fee_value)
    public TextView knowledgeFeeTextView;

    @BindView(R.id.vat_text_view)
    public TextView vatTextView;

    /**
     * The field is totalTextView but its id is totalFeeTextView; keep that id when editing the
     * layout.
     */
    @BindView(R.id.totalFeeTextView)
    public TextView totalTextView;

    @BindView(R.id.submit_button)
    public Button submitButton;

    public GSCCostHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_gsc_cost, parentView, false);
    }
}
