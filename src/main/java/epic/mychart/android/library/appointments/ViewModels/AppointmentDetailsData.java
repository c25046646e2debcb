package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * The appointment the get-ready section is built from, with whether the app may use the device's
 * location.
 */
public class AppointmentDetailsData extends AppointmentContainer {
    private final boolean hasLocationAccess;

    public AppointmentDetailsData(Appointment appointment, boolean hasLocationAccess) {
        super(appointment);
        this.hasLocationAccess = hasLocationAccess;
    }

    public boolean hasLocationAccess() {
        return hasLocationAccess;
    }
}
