/*
 * Sets a MenuItemHolder's titleText from a source view, and throws at once if the id is missing or
 * is not a TextView.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemHolder_ViewBinding implements Unbinder {
    public MenuItemHolder_ViewBinding(MenuItemHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
