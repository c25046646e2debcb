/*
 * Builds the list of appointments that one entry of the list stands for. A group appointment
 * contributes its components that AppointmentFilter.isDisplayable accepts; any other appointment
 * stands for itself.
 */
package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;

/**
 * Groups of appointments (the shown components of a group appointment).
 */
public final class AppointmentGroups {

    private AppointmentGroups() {
    }

    public static class Group {
        private final List<Appointment> appointments;

        private Group(List<Appointment> appointments) {
            // The list is stored as given, without a copy, and getAppointments returns it
            // directly.
            this.appointments = appointments;
        }

        /**
         * The shown components of the appointment, or the appointment itself when it has none.
         */
        public static Group fromAppointment(Appointment appointment) {
            List<Appointment> list = new ArrayList<>();
            // When every component is filtered out, the group is empty rather than falling back to
            // the parent appointment.
            if (appointment.hasComponentAppointments()) {
                for (Appointment component : appointment.getComponentAppointments()) {
                    if (AppointmentFilter.isDisplayable(component)) {
                        list.add(component);
                    }
                }
            } else {
                list.add(appointment);
            }
            return new Group(list);
        }

        public List<Appointment> getAppointments() {
            return appointments;
        }
    }
}
