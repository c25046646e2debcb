package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanGSCHolder_ViewBinding implements Unbinder {
    /**
     * Fills the holder's fields from views found in source. Both fields must stay non-private so
     * this class can assign them.
     */
    public SheryanGSCHolder_ViewBinding(SheryanGSCHolder target, View source) {
        target.dateTextView = Utils.findRequiredViewAsType(source, 2131296965, "field 'dateTextView'", TextView.class);
        target.requestButton = Utils.findRequiredViewAsType(source, 2131297889, "field 'requestButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
