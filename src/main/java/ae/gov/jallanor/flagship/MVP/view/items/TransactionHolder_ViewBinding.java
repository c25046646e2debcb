package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransactionHolder_ViewBinding implements Unbinder {
    public TransactionHolder_ViewBinding(TransactionHolder target, View source) {
        // dateTextView uses the same id as the date views in the Sheryan and upcoming-news
        // bindings, so those layouts share it.
        target.dateTextView = Utils.findRequiredViewAsType(source, 2131296965, "field 'dateTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, 2131296661, "field 'amountTextView'", TextView.class);
        target.serviceTextView = Utils.findRequiredViewAsType(source, 2131297980, "field 'serviceTextView'", TextView.class);
        target.hcTextView = Utils.findRequiredViewAsType(source, 2131297288, "field 'hcTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
