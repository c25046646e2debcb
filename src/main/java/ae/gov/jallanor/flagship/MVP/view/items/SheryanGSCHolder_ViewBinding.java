/*
 * Wires a SheryanGSCHolder to its row layout by looking up the date text and the request button by
 * id and writing them into the holder's fields. Utils.findRequiredViewAsType fails if either view
 * is missing or has the wrong type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanGSCHolder_ViewBinding implements Unbinder {
    public SheryanGSCHolder_ViewBinding(SheryanGSCHolder target, View source) {
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
        target.requestButton = Utils.findRequiredViewAsType(source, R.id.request_button, "field 'requestButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
