package epic.mychart.android.library.appointments.ViewModels;

/**
 * An item of the get-ready section of an appointment's details. It is made with no arguments,
 * given its listener and bound to the appointment.
 */
public interface DetailItemViewModel {
    void bind(AppointmentWithFlag aptWithFlag);

    void setListener(Object listener);
}
