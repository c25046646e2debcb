package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * The appointment a section of the appointment details shows.
 */
public class AppointmentContainer {
    public final Appointment appointment;

    public AppointmentContainer(Appointment appointment) {
        this.appointment = appointment;
    }
}
