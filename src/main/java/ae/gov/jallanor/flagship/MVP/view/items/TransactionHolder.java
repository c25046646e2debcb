package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * There is no inflate helper here. The caller supplies a row view that holds all four bound ids.
 */
public class TransactionHolder extends RecyclerView.ViewHolder {
    @BindView(2131296965)
    public TextView dateTextView;
    @BindView(2131296661)
    public TextView amountTextView;
    @BindView(2131297980)
    public TextView serviceTextView;
    @BindView(2131297288)
    public TextView hcTextView;

    public TransactionHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
