/*
 * Binds the five GSCCostHolder views by id, from rgsc_value through submit_button.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCCostHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup passes the Java field name, not the id, so a failure on R.id.totalFeeTextView
     * reports 'totalTextView'. A missing or wrongly typed view throws here while the holder is
     * being constructed.
     */
    public GSCCostHolder_ViewBinding(GSCCostHolder holder, View view) {
        holder.rgscTextView = Utils.findRequiredViewAsType(view, R.id.rgsc_value, "field 'rgscTextView'", TextView.class);
        holder.knowledgeFeeTextView = Utils.findRequiredViewAsType(view, R.id.knowledge_fee_value, "field 'knowledgeFeeTextView'", TextView.class);
        holder.vatTextView = Utils.findRequiredViewAsType(view, R.id.vat_text_view, "field 'vatTextView'", TextView.class);
        holder.totalTextView = Utils.findRequiredViewAsType(view, R.id.totalFeeTextView, "field 'totalTextView'", TextView.class);
        holder.submitButton = Utils.findRequiredViewAsType(view, R.id.submit_button, "field 'submitButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
