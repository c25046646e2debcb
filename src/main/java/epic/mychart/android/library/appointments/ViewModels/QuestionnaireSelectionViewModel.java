/*
 * Fills a selection list with the questionnaires of a multi-part appointment and reports which one
 * the user picks. showQuestionnaires builds a ListResult with items for the component appointments
 * and surgical cases found by AppointmentQuestionnaires.Result, plus a header and a details text,
 * and publishes it through results. Items report back to this object, which fires the chosen
 * contact and organization on selectionItems.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.EventSource;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.SurgicalCase;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SelectionViewModel} to prompt the user to select the questionnaires associated with an
 * appointment.
 */
public class QuestionnaireSelectionViewModel extends SelectionViewModel<QuestionnaireItemViewModel>
        implements QuestionnaireItemViewModel.QuestionnaireListener {

    /**
     * Fires an organization selection each time an item asks to open a questionnaire with a
     * contact.
     */
    public final EventSource<FutureAppointmentViewModel.OrganizationSelection> selectionItems = new EventSource<>();

    @Override
    public void showQuestionnaires(Appointment appointment) {
        // Appointments without components publish nothing, so results keeps its previous value.
        if (!appointment.hasComponentAppointments()) {
            return;
        }

        ListResult<QuestionnaireItemViewModel> listResult = new ListResult<>();
        // The list is complete when it is published, so it is marked as not loading.
        listResult.setLoading(false);

        AppointmentQuestionnaires.Result questionnaires = AppointmentQuestionnaires.Result.forAppointment(appointment);
        List<QuestionnaireItemViewModel> questionnaireItems = new ArrayList<>();
        // Component appointment items come before surgical case items, and each group keeps the
        // order that the result gives.
        for (Appointment component : questionnaires.getAppointments()) {
            questionnaireItems.add(new QuestionnaireItemViewModel(component, this, true));
        }

        for (SurgicalCase sc : questionnaires.getSurgicalCases()) {
            questionnaireItems.add(new QuestionnaireItemViewModel(sc, this));
        }
        listResult.setItems(questionnaireItems);

        listResult.setHeader(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_questionnaires_header_title));
        listResult.setDetails(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_questionnaires_details_message));

        // Publishing the finished result replaces any previous one for observers.
        results.setValue(listResult);
    }

    @Override
    public void onOpenQuestionnaire(Appointment appointment) {
        // Opening a questionnaire without a contact is not handled here; the call only writes a
        // log message.
        AppLogger.getInstance().logMessage("openQuestionnaireSelectionForCompositeAppointment should never get called in QuestionnaireSelectionDialogViewModel. We may have a panel appointment containing another panel appointment.");
    }

    @Override
    public void onOpenQuestionnaireWithContact(String contactId, OrganizationInfo organization) {
        // The contact ID and the organization are wrapped into one selection and sent to observers
        // of selectionItems.
        selectionItems.fire(new FutureAppointmentViewModel.OrganizationSelection(contactId, organization));
    }
}
