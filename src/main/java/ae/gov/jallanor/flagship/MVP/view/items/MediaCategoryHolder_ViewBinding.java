package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MediaCategoryHolder_ViewBinding implements Unbinder {
    public MediaCategoryHolder_ViewBinding(MediaCategoryHolder target, View source) {
        // Uses the same title id as the other holders, and must be a TextView.
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
