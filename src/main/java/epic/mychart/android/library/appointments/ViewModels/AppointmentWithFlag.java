package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * Pairs an appointment with whether the app may use the device's location, fixed at construction.
 * The appointment field stays publicly reassignable.
 */
public class AppointmentWithFlag
{
    public Appointment appointment;
    private boolean hasLocationAccess;

    /**
     * constructor
     * @param appointment - original appointment object
     * @param hasLocationAccess - whether the app may use the device's location
     */
    public AppointmentWithFlag(Appointment appointment, boolean hasLocationAccess) {
        this.appointment = appointment;
        this.hasLocationAccess = hasLocationAccess;
    }

    public boolean hasLocationAccess() {
        return hasLocationAccess;
    }
}
