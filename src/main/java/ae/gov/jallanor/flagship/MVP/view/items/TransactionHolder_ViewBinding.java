/*
 * Fills a TransactionHolder's four text-view fields from its row layout by id. Each lookup checks
 * both presence and type and fails, naming the field, otherwise. The row layout must therefore
 * contain all four ids with TextView views.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransactionHolder_ViewBinding implements Unbinder {
    public TransactionHolder_ViewBinding(TransactionHolder target, View source) {
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount_text_view, "field 'amountTextView'", TextView.class);
        target.serviceTextView = Utils.findRequiredViewAsType(source, R.id.service_text_view, "field 'serviceTextView'", TextView.class);
        target.hcTextView = Utils.findRequiredViewAsType(source, R.id.hc_number_text, "field 'hcTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
