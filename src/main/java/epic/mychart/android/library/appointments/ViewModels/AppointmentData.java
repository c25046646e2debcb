/*
 * Wraps the one appointment that a bindable view model receives through bind.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * The appointment a {@link BindableViewModel} shows.
 */
public class AppointmentData {
    public final Appointment appointment;

    public AppointmentData(Appointment appointment) {
        this.appointment = appointment;
    }
}
