package epic.mychart.android.library.appointments.ViewModels;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.SurgicalCase;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The questionnaires of an appointment: the components that have some and the surgical cases.
 */
public final class AppointmentQuestionnaires {

    private AppointmentQuestionnaires() {
    }

    /**
     * Told when the patient picks a questionnaire (by the contact it belongs to) or the list
     * should be reloaded.
     */
    public interface Listener {
        void onContactSelected(String questionnaireName, OrganizationInfo questionnaireOrg);

        void onRefresh();
    }

    public static class Result {
        private final List<Appointment> appointments = new ArrayList<>();
        private final List<SurgicalCase> surgicalCases = new ArrayList<>();

        public static Result forAppointment(Appointment appointment) {
            Result result = new Result();
            for (Appointment component : appointment.getComponentAppointments()) {
                if (!component.getQuestionnaires().isEmpty() || component.hasComponentAppointments()) {
                    result.appointments.add(component);
                }
            }
            result.surgicalCases.addAll(appointment.getSurgicalCases());
            return result;
        }

        public List<Appointment> getAppointments() {
            return appointments;
        }

        public List<SurgicalCase> getSurgicalCases() {
            return surgicalCases;
        }
    }
}
