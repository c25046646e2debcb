/*
 * Wraps the appointment shown by the details section, through the shared AppointmentContainer
 * field.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * The appointment the details section shows.
 */
public class AppointmentItem extends AppointmentContainer {
    public AppointmentItem(Appointment appointment) {
        super(appointment);
    }
}
