/*
 * Binds each recent payment into a list row through the BaseListAdapter hooks. createViewHolder
 * finds the row's three text views, and bindViewHolder fills them from the payment.
 */
package epic.mychart.android.library.billing;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.adapters.BaseListAdapter;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.List;

/**
 * This class is used to display data from a RecentPayment object into a ListView.
 *
 */
public class RecentPaymentAdapter extends BaseListAdapter<RecentPayment> {

    public RecentPaymentAdapter(Context context, int resourceId, List<RecentPayment> recentPayments) {
        super(context, resourceId, recentPayments);
    }

    @Override
    protected Object createViewHolder(View convertView) {
        RecentPaymentViewHolder viewHolder = new RecentPaymentViewHolder();
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.RecentPaymentListItem_Title);
        viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.RecentPaymentListItem_SubTitle);
        viewHolder.amountView = (TextView) convertView.findViewById(R.id.RecentPaymentListItem_PaymentAmount);
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(int position, RecentPayment payment, Object tag, Context context) {
        // The tag is cast back to the holder type that createViewHolder builds, so the two methods
        // must stay in step.
        RecentPaymentViewHolder viewHolder = (RecentPaymentViewHolder) tag;
        String date = DateUtil.formatDate(mContext, payment.getPaymentDate(), DateUtil.DateFormatType.DATE);
        // The title fills a format string with the payment date, formatted as a date only, and the
        // payment method.
        viewHolder.titleView.setText(getContext().getString(R.string.wp_billing_past_payment_title,
                date, payment.getPaymentMethod()));
        viewHolder.subtitleView.setText(payment.getDescription());
        // The amount goes straight to the shared currency formatter.
        viewHolder.amountView.setText(AppModeUtil.formatCurrency(payment.getAmount()));
    }

    private static class RecentPaymentViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView amountView;
    }
}
