/*
 * Binds bill statements into list rows through the BaseListAdapter hooks, showing each statement's
 * date and amount. Unread statements get an indicator, bold text and a different spoken
 * description. The selectable flag is fixed per adapter and decides whether rows keep their own
 * background and touch handling.
 */
package epic.mychart.android.library.billing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.core.ui.UnreadIndicatorView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.adapters.BaseListAdapter;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.List;

/**
 * An ListViewAdapter that handles Statement display on the Bill Statement History page.
 *
 */
public class StatementAdapter extends BaseListAdapter<Statement> {

    final private boolean selectable;

    public StatementAdapter(Context context, int resourceId, List<Statement> statements, boolean selectable) {
        super(context, resourceId, statements);
        this.selectable = selectable;
    }

    @Override
    protected Object createViewHolder(View convertView) {
        StatementViewHolder viewHolder = new StatementViewHolder();
        viewHolder.readIndicator = (UnreadIndicatorView) convertView.findViewById(R.id.StatementListItem_ReadIndicator);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.StatementListItem_Title);
        viewHolder.amountView = (TextView) convertView.findViewById(R.id.StatementListItem_Amount);
        viewHolder.rootView = convertView;
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(int position, Statement statement, Object tag, Context context) {
        StatementViewHolder viewHolder = (StatementViewHolder) tag;
        // For a non-selectable list, the row is made clickable so that it takes taps itself, and
        // its background resource is cleared with 0.
        if (!selectable) {
            viewHolder.rootView.setClickable(true);
            viewHolder.rootView.setBackgroundResource(0);
        }

        // The indicator is optional: findViewById gives null when the row layout has no view with
        // that id.
        if (viewHolder.readIndicator != null) {
            viewHolder.readIndicator.setStyle(UnreadIndicatorView.UnreadIndicatorStyle.BILLING_STATEMENT);
            viewHolder.readIndicator.setUnread(!statement.isRead());
        }
        final String date = DateUtil.formatDate(getContext(), statement.getStatementDate(), DateUtil.DateFormatType.MEDIUM);
        viewHolder.titleView.setText(date);
        // Typeface is set on both branches, so a recycled row that showed an unread statement
        // returns to normal weight.
        viewHolder.titleView.setTypeface(null, statement.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // Screen readers get the unread string, so the unread state is spoken along with the date.
        int contentDescriptionResId = statement.isRead() ? R.string.wp_billing_voiceover_statement_title : R.string.wp_billing_voiceover_statement_title_unread;
        viewHolder.titleView.setContentDescription(getContext().getString(contentDescriptionResId, date));
        viewHolder.amountView.setText(AppModeUtil.formatCurrency(statement.getAmount()));
        viewHolder.amountView.setTypeface(null, statement.isRead() ? Typeface.NORMAL : Typeface.BOLD);
    }

    private static class StatementViewHolder {
        UnreadIndicatorView readIndicator;
        TextView titleView;
        TextView amountView;
        View rootView;
    }
}
