/*
 * Holds the date, amount, service and hcTextView text views of one transaction row, filled by
 * ButterKnife in the constructor. Other code sets their text; the holder adds no behaviour of its
 * own.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TransactionHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.date_text_view)
    public TextView dateTextView;
    @BindView(R.id.amount_text_view)
    public TextView amountTextView;
    @BindView(R.id.service_text_view)
    public TextView serviceTextView;
    @BindView(R.id.hc_number_text)
    public TextView hcTextView;

    public TransactionHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
