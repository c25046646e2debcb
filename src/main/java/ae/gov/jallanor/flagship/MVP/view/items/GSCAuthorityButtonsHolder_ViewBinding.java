/*
 * Sets addButton and saveButton on a GSCAuthorityButtonsHolder by id from the row view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GSCAuthorityButtonsHolder_ViewBinding implements Unbinder {
    public GSCAuthorityButtonsHolder_ViewBinding(GSCAuthorityButtonsHolder holder, View view) {
        // If either id is missing, the lookup throws and names the field.
        holder.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", Button.class);
        holder.saveButton = Utils.findRequiredViewAsType(view, R.id.save_button, "field 'saveButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
