package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import java.text.DateFormat;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.AutoWaitListAppointment;
import epic.mychart.android.library.common.dates.DateViewModel;

/**
 * The summary of one appointment of a wait list offer: the patient's current appointment (on the
 * automatic wait list) or the earlier time offered.
 */
public class WaitListAppointmentInfoViewModel {

    private final AutoWaitListAppointment appointment;
    private final boolean isCurrentAppointment;

    /**
     * @param isCurrentAppointment true for the booked appointment that waits for an earlier time,
     *                             false for the offered time
     */
    public WaitListAppointmentInfoViewModel(AutoWaitListAppointment appointment, boolean isCurrentAppointment) {
        this.appointment = appointment;
        this.isCurrentAppointment = isCurrentAppointment;
    }

    public String getHeaderText(Context context) {
        return context.getString(isCurrentAppointment ? R.string.wp_wait_list_current_header : R.string.wp_wait_list_offer_header);
    }

    public DateViewModel getDateViewModel() {
        return appointment.getDate() == null ? null : new DateViewModel(appointment.getDate());
    }

    public String getTimeText(Context context) {
        if (appointment.getDate() == null || appointment.isTimeNull()) {
            return "";
        }
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(appointment.getDate());
    }

    public String getVisitTypeText(Context context) {
        return appointment.getVisitTypeName();
    }

    public String getProviderText(Context context) {
        return appointment.getProviderName();
    }

    public String getDepartmentText(Context context) {
        return appointment.getDepartmentName();
    }
}
