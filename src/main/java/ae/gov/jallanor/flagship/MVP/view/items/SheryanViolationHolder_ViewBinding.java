/*
 * Looks up the five views of a SheryanViolationHolder row by id and writes them into the holder's
 * public fields. Each lookup checks both that the view is present and that it has the declared
 * type.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanViolationHolder_ViewBinding implements Unbinder {
    public SheryanViolationHolder_ViewBinding(SheryanViolationHolder target, View source) {
        // The quoted description only labels the error raised when a view is missing or mistyped;
        // it has no effect on which view is found.
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", TextView.class);
        target.issuedTextView = Utils.findRequiredViewAsType(source, R.id.issued_text, "field 'issuedTextView'", TextView.class);
        target.noFinesTextView = Utils.findRequiredViewAsType(source, R.id.no_fines_text_view, "field 'noFinesTextView'", TextView.class);
        target.noFinesLayout = Utils.findRequiredViewAsType(source, R.id.no_fines_layout, "field 'noFinesLayout'", RelativeLayout.class);
        target.noFinesImage = Utils.findRequiredViewAsType(source, R.id.no_fines_icon, "field 'noFinesImage'", ImageView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
