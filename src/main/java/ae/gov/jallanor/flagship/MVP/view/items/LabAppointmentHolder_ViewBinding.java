package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LabAppointmentHolder_ViewBinding implements Unbinder {
    public LabAppointmentHolder_ViewBinding(LabAppointmentHolder target, View source) {
        target.appointTitle = Utils.findRequiredViewAsType(source, 2131296669, "field 'appointTitle'", TextView.class);
        target.labDateText = Utils.findRequiredViewAsType(source, 2131297396, "field 'labDateText'", TextView.class);
        target.hostpitalNameTextView = Utils.findRequiredViewAsType(source, 2131297339, "field 'hostpitalNameTextView'", TextView.class);
        target.doctorNameTextView = Utils.findRequiredViewAsType(source, 2131297024, "field 'doctorNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
