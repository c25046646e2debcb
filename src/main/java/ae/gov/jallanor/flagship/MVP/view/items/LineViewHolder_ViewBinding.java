/*
 * Assigns the divider view of a LineViewHolder. A plain required lookup is enough here because the
 * field is typed View and needs no class check.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LineViewHolder_ViewBinding implements Unbinder {
    public LineViewHolder_ViewBinding(LineViewHolder target, View source) {
        target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    }

    @Override
    public void unbind() {
    }
}
