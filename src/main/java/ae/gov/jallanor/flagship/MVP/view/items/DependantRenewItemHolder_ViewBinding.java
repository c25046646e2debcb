package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantRenewItemHolder_ViewBinding implements Unbinder {

    public DependantRenewItemHolder_ViewBinding(DependantRenewItemHolder target, View source) {
        // cardView shares id 2131296773 with DoctorItemHolder's cardLayout, and both are bound as
        // RelativeLayout.
        target.headerText = Utils.findRequiredViewAsType(source, 2131297304, "field 'headerText'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, 2131297360, "field 'imageTextView'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, 2131296982, "field 'description'", TextView.class);
        target.dob = Utils.findRequiredViewAsType(source, 2131297019, "field 'dob'", TextView.class);
        target.expiryText = Utils.findRequiredViewAsType(source, 2131297172, "field 'expiryText'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, 2131296773, "field 'cardView'", RelativeLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
