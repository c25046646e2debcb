package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * The appointment the get-ready section is built from, with its flag (whether the app may use
 * the device's location).
 */
public class AppointmentDetailsData extends AppointmentContainer {
    private final boolean flag;

    public AppointmentDetailsData(Appointment appointment, boolean flag) {
        super(appointment);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
