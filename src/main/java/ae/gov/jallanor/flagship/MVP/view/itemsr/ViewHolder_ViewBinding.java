/*
 * Fills the icon, root card and title fields of ViewHolder by looking up each id in the given view
 * with its expected type, matching the @BindView annotations. A missing or wrongly typed view
 * fails here, and the message names the quoted field.
 */
package ae.gov.jallanor.flagship.MVP.view.itemsr;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ViewHolder_ViewBinding implements Unbinder {
    public ViewHolder_ViewBinding(ViewHolder viewHolder, View view) {
        viewHolder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
        viewHolder.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", CardView.class);
        viewHolder.appointmentName = Utils.findRequiredViewAsType(view, R.id.appointmentName, "field 'appointmentName'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
