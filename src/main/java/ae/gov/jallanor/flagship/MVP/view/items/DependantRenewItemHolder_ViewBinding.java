/*
 * Wires the renewal holder's seven fields to views in the row by id, once, while the holder is
 * being built.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantRenewItemHolder_ViewBinding implements Unbinder {

    /**
     * Each lookup throws an IllegalStateException naming the quoted field when the id is absent or
     * the view is not of the requested class, so the first missing view aborts construction of the
     * holder.
     */
    public DependantRenewItemHolder_ViewBinding(DependantRenewItemHolder target, View source) {
        // cardView shares id R.id.card_view with DoctorItemHolder's cardLayout, and both are bound
        // as RelativeLayout.
        target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.dob = Utils.findRequiredViewAsType(source, R.id.dob_text, "field 'dob'", TextView.class);
        target.expiryText = Utils.findRequiredViewAsType(source, R.id.expiry_text, "field 'expiryText'", TextView.class);
        // Requesting RelativeLayout means the view with this id must be a RelativeLayout or a
        // subclass of it, or the cast check fails.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", RelativeLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
