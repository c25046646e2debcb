package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DammiAboutHolder_ViewBinding implements Unbinder {

    /**
     * Binds titleText. The same id is bound as titleText in several other holders.
     */
    public DammiAboutHolder_ViewBinding(DammiAboutHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
