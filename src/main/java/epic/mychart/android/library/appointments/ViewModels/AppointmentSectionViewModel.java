package epic.mychart.android.library.appointments.ViewModels;

/**
 * A part of an appointment's details that is bound to the appointment.
 */
public interface AppointmentSectionViewModel {
    void bind(AppointmentWithFlag appointment);

    void setListener(Object listener);
}
