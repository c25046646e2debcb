/*
 * Fills the four text fields of a LabAppointmentHolder from a source view, and each lookup
 * requires the id to be present and to be a TextView. This runs when the holder's constructor
 * calls ButterKnife.bind, so a layout that drops one of these ids breaks holder creation.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LabAppointmentHolder_ViewBinding implements Unbinder {
    public LabAppointmentHolder_ViewBinding(LabAppointmentHolder target, View source) {
        target.appointTitle = Utils.findRequiredViewAsType(source, R.id.appointTitle, "field 'appointTitle'", TextView.class);
        target.labDateText = Utils.findRequiredViewAsType(source, R.id.labDateText, "field 'labDateText'", TextView.class);
        target.hostpitalNameTextView = Utils.findRequiredViewAsType(source, R.id.hostpitalNameTextView, "field 'hostpitalNameTextView'", TextView.class);
        target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.doctorNameTextView, "field 'doctorNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
