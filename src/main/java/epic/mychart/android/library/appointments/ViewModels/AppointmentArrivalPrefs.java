package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;

/**
 * The patient's arrival preferences of an appointment (whether it is monitored for arrival) and
 * the events of appointments in progress.
 */
public final class AppointmentArrivalPrefs {

    private AppointmentArrivalPrefs() {
    }

    /**
     * Told when the arrival preferences of an appointment changed.
     */
    public interface Listener extends SectionDelegate {
        void onArrivalPreferencesUpdated(Appointment appointment);
    }

    /**
     * Told about the rows of the in-progress section.
     */
    public interface InProgressListener extends SectionDelegate {
        void onAppointmentUpdated(Appointment appointment);

        void onAppointmentCompleted(Appointment appointment);

        void onCancelAppointment(Appointment appointment);

        void onAppointmentRemoved(Appointment appointment);

        void onCancelRequested(Appointment appointment, AppointmentService.AppointmentCancellationType cancellationType);
    }
}
