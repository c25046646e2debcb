package epic.mychart.android.library.appointments.ViewModels;

/**
 * A section of an appointment's details. A section is made with no arguments, given its listener
 * and bound to the appointment; each section takes the part of the binding it needs.
 */
public interface AppointmentViewModel2 {

    default void setListener(Object listener) {
        attachListener(listener);
    }

    default void attachListener(Object listener) {
    }

    /**
     * Binds the section: passes the appointment to {@link #loadAppointment} and
     * {@link #addGetReadyItems}.
     */
    default void bind(SectionInput input) {
        loadAppointment(input);
        bindAppointmentItem(new AppointmentItem(input.appointment));
        addGetReadyItems(new AppointmentDetailsData(input.appointment, input.hasLocationAccess));
    }

    default void loadAppointment(AppointmentContainer container) {
    }

    default void bindAppointmentItem(AppointmentItem item) {
    }

    default void addGetReadyItems(AppointmentDetailsData details) {
    }
}
