package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;

/**
 * The actions an appointment row of the list offers.
 */
public final class AppointmentActions {

    private AppointmentActions() {
    }

    /**
     * Told which action the patient took on an appointment row.
     */
    public interface Listener extends SectionDelegate {
        void onShowDetails(Appointment appointment);

        void onCheckIn(Appointment appointment);

        void onReschedule(Appointment appointment);

        void onCancel(Appointment appointment, AppointmentService.AppointmentCancellationType cancellationType);

        void onOpenAppointment(Appointment appointment);
    }
}
