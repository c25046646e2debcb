package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantItemHolder_ViewBinding implements Unbinder {

    /**
     * These ids are shared with other holders. For example, 2131297019 is also dob in
     * DependantRenewItemHolder, and 2131296982 is description there and in DoctorItemHolder.
     */
    public DependantItemHolder_ViewBinding(DependantItemHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.datefBirth = Utils.findRequiredViewAsType(source, 2131297019, "field 'datefBirth'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, 2131296982, "field 'description'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, 2131297360, "field 'imageTextView'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, 2131296686, "field 'arrow'", ImageView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, 2131296957, "field 'dateLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
