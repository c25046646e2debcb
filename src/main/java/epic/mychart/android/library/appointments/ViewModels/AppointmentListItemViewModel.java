package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * A row of an appointment list (a section header, an appointment card, an offer, a spacer...).
 * A row may take a listener for its actions and be bound to an appointment.
 */
public interface AppointmentListItemViewModel {

    /**
     * Told about taps on an appointment row.
     */
    interface AppointmentItemListener {
        void onItemAppointmentClicked(ListItemViewModel item, Appointment appointment);

        void onAppointmentAction(Appointment appointment);
    }

    /**
     * Sets the listener of the row's actions; an object of another type is ignored.
     */
    default void setListener(Object listener) {
    }

    /**
     * Shows the given appointment.
     */
    default void bind(AppointmentData data) {
    }

    /**
     * A row showing one appointment of a list section, with its details and action.
     */
    class Row implements AppointmentListItemViewModel, ListItemViewModel {
        private final Appointment appointment;
        private AppointmentItemListener listener;

        public Row(Appointment appointment, AppointmentItemListener listener) {
            this.appointment = appointment;
            this.listener = listener;
        }

        public Appointment getAppointment() {
            return appointment;
        }

        @Override
        public void setListener(Object listener) {
            if (listener instanceof AppointmentItemListener) {
                this.listener = (AppointmentItemListener) listener;
            }
        }

        /** The row was tapped: open the appointment's details. */
        public void onClick() {
            if (listener != null) {
                listener.onItemAppointmentClicked(this, appointment);
            }
        }

        /** The row's action button was tapped. */
        public void onAction() {
            if (listener != null) {
                listener.onAppointmentAction(appointment);
            }
        }
    }
}
