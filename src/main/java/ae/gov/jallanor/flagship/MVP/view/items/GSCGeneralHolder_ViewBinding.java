/*
 * Sets uniqueIdTextView and fullNameTextView on a GSCGeneralHolder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCGeneralHolder_ViewBinding implements Unbinder {
    public GSCGeneralHolder_ViewBinding(GSCGeneralHolder holder, View view) {
        // Both lookups need a TextView or a subclass under the id; otherwise an exception names
        // the field.
        holder.uniqueIdTextView = Utils.findRequiredViewAsType(view, R.id.unique_id_text_view, "field 'uniqueIdTextView'", TextView.class);
        holder.fullNameTextView = Utils.findRequiredViewAsType(view, R.id.full_name_value, "field 'fullNameTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
