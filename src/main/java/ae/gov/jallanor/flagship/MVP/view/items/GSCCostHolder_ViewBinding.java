package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCCostHolder_ViewBinding implements Unbinder {
    /**
     * These five assignments mirror the GSCCostHolder annotations. An id changed in one class must
     * change in the other.
     */
    public GSCCostHolder_ViewBinding(GSCCostHolder holder, View view) {
        holder.rgscTextView = Utils.findRequiredViewAsType(view, 2131297910, "field 'rgscTextView'", TextView.class);
        holder.knowledgeFeeTextView = Utils.findRequiredViewAsType(view, 2131297393, "field 'knowledgeFeeTextView'", TextView.class);
        holder.vatTextView = Utils.findRequiredViewAsType(view, 2131296550, "field 'vatTextView'", TextView.class);
        holder.totalTextView = Utils.findRequiredViewAsType(view, 2131298180, "field 'totalTextView'", TextView.class);
        holder.submitButton = Utils.findRequiredViewAsType(view, 2131298067, "field 'submitButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
