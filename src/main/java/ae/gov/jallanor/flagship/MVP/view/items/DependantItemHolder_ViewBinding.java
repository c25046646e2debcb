package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DependantItemHolder_ViewBinding implements Unbinder {

    /**
     * These ids are shared with other holders. For example, R.id.dob_text is also dob in
     * DependantRenewItemHolder, and R.id.description is description there and in DoctorItemHolder.
     */
    public DependantItemHolder_ViewBinding(DependantItemHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.datefBirth = Utils.findRequiredViewAsType(source, R.id.dob_text, "field 'datefBirth'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.imageTextView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageTextView'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
