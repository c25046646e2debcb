/*
 * Shows payment amount choices in a spinner. Each row has a title and either a formatted currency
 * amount or, for a choice with no amount, the placeholder text. getDropDownView inflates and binds
 * the full row, and getView reuses that row with its title hidden, so both paths share one layout
 * and one holder.
 */
package epic.mychart.android.library.billing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.List;

/**
 * The SpinnerAdapter: This adapter is used to display each payment amount
 */
public class PaymentAmountAdapter extends BaseAdapter implements SpinnerAdapter {

    private final List<PaymentAmount> amounts;
    /**
     * Shown in the amount column for any choice whose amount is null. It can be changed at any
     * time and applies from the next bind.
     */
    private String placeholderText;
    private final Activity activity;

    public PaymentAmountAdapter(List<PaymentAmount> bills, Activity activity) {
        amounts = bills;
        this.activity = activity;
    }

    @Override
    public PaymentAmount getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public void setPlaceholderText(String text) {
        placeholderText = text;
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        PaymentAmountViewHolder viewHolder;
        // A newly inflated row gets its holder stored in the tag, and a recycled row's holder is
        // read back from that tag.
        if (convertView == null) {
            viewHolder = new PaymentAmountViewHolder();

            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.wp_bil_payment_amount_list_item, parent, false);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.PaymentAmountListItem_Title);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.PaymentAmountListItem_Amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaymentAmountViewHolder) convertView.getTag();
        }
        PaymentAmount amount = amounts.get(position);
        // Both views are made visible again here, which also undoes the hidden title left on a row
        // that getView used before.
        if (amount != null) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.amountView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(amount.getTitle());
            if (amount.getAmount() != null) {
                // The BigDecimal is converted to double for the shared currency formatter.
                viewHolder.amountView.setText(AppModeUtil.formatCurrency(amount.getAmount().doubleValue()));
            } else {
                // A null or empty placeholder leaves the amount blank. For example, a choice built
                // with only a title, with no placeholder set, shows no amount text.
                String amountText = StringUtil.isNullOrEmpty(placeholderText) ? "" : placeholderText;
                viewHolder.amountView.setText(amountText);
            }
        } else {
            // A null list entry hides both texts but keeps the row itself.
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.amountView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner shows only the amount text, within a full row built by
        // getDropDownView with its title hidden.
        View row = getDropDownView(position, convertView, parent);
        ((PaymentAmountViewHolder) row.getTag()).titleView.setVisibility(View.GONE);
        return row;
    }

    private static class PaymentAmountViewHolder {
        TextView titleView;
        TextView amountView;
    }
}
