package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCGeneralHolder_ViewBinding implements Unbinder {
    /**
     * Ids and types repeat the two GSCGeneralHolder annotations.
     */
    public GSCGeneralHolder_ViewBinding(GSCGeneralHolder holder, View view) {
        holder.uniqueIdTextView = Utils.findRequiredViewAsType(view, 2131298220, "field 'uniqueIdTextView'", TextView.class);
        holder.fullNameTextView = Utils.findRequiredViewAsType(view, 2131297259, "field 'fullNameTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
