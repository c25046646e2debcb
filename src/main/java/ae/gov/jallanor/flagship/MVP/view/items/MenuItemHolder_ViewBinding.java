package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemHolder_ViewBinding implements Unbinder {
    public MenuItemHolder_ViewBinding(MenuItemHolder target, View source) {
        // The title must be a TextView under the shared title id.
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
