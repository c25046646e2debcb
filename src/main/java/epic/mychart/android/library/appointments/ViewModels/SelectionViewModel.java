package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * A selection dialog that lists the questionnaires of an appointment's components.
 */
public abstract class SelectionViewModel<RowViewModelType> extends AppointmentSelectionViewModel<RowViewModelType> {

    @Override
    public void loadSelection(Appointment parentAppointment) {
        showQuestionnaires(parentAppointment);
    }

    public abstract void showQuestionnaires(Appointment appointment);
}
