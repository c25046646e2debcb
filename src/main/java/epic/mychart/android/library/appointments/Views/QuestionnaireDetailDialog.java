package epic.mychart.android.library.appointments.Views;

import android.view.View;

import com.brivitra.patientengagement.core.observable.EventHandler;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.FutureAppointmentViewModel;
import epic.mychart.android.library.appointments.ViewModels.QuestionnaireItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.QuestionnaireSelectionViewModel;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/** The dialog for displaying information about how to start a questionnaire */
public class QuestionnaireDetailDialog extends AppointmentSelectionDialog<QuestionnaireItemViewModel, QuestionnaireSelectionViewModel> {
    /**
     * Also returned as the dismiss listener, so one object gets both selection and dismiss
     * callbacks.
     */
    private QuestionnaireListener listener;

    /** Creates a new instance of the questionnaire detail dialog */
    public QuestionnaireDetailDialog() {
        super(new QuestionnaireSelectionViewModel());
    }

    /**
     * Creates a questionnaire selection dialog
     *
     * @param compositeAppointment The composite appointment
     * @param listener The listener used for dialog callbacks
     *
     * @return The created dialog
     */
    public static QuestionnaireDetailDialog newInstance(Appointment compositeAppointment, QuestionnaireListener listener) {
        //Create the dialog
        QuestionnaireDetailDialog dialog = new QuestionnaireDetailDialog();
        // A null appointment is allowed, and the dialog then uses reload() instead.
        dialog.setArguments(createArguments(compositeAppointment));
        // Kept only in a field, so a recreated dialog has no listener until setListener is called.
        dialog.listener = listener;

        return dialog;
    }

    //Create a row view for the view model
    @Override
    protected View createRowView(QuestionnaireItemViewModel rowViewModel) {
        QuestionnaireDetailView questionnaireDetailView = new QuestionnaireDetailView(getContext());
        questionnaireDetailView.setViewModel(rowViewModel);

        return questionnaireDetailView;
    }

    //Binds the view model to the view to display
    @Override
    protected void bindViewModel(QuestionnaireSelectionViewModel viewModel) {
        // The base binding must come first. Its unregisterAll would otherwise drop the
        // subscription below.
        super.bindViewModel(viewModel);

        viewModel.selectionItems.subscribe(this, new EventHandler<QuestionnaireDetailDialog, FutureAppointmentViewModel.OrganizationSelection>() {
            @Override
            public void onEvent(QuestionnaireDetailDialog questionnaireDetailDialog, FutureAppointmentViewModel.OrganizationSelection organizationSelection) {
                // Selections with a blank appointment id are dropped. The organization is not
                // checked and is passed on as it is, even if null.
                if (listener != null && organizationSelection != null && !StringUtils.isBlankText(organizationSelection.appointmentId)) {
                    listener.onQuestionnaireSelected(organizationSelection.appointmentId, organizationSelection.organization);
                }
            }
        });
    }

    /**
     * Sets the listener for dialog callbacks
     *
     * @param listener The listener used for dialog callbacks
     */
    public void setListener(QuestionnaireListener listener) {
        this.listener = listener;
    }

    @Override
    protected DismissListener getDismissListener() {
        return listener;
    }

    /** Defines behavior for questionnaire dialog callbacks */
    public interface QuestionnaireListener extends AppointmentSelectionDialog.DismissListener {
        /**
         * Handles when an a questionnaire is selected
         *
         * @param apptID The questionnaire's associated appointment id
         * @param org The questionnaire's organization
         */
        void onQuestionnaireSelected(String apptID, OrganizationInfo org);
    }
}
