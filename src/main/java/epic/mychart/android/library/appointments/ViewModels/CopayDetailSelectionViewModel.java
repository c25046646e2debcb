/*
 * Builds the selection dialog's rows from the component appointments of a group appointment,
 * keeping only components with an unpaid copay and passing itself to each row as its copay
 * listener. When a row asks to pay or to show details, the appointment and the workflow are
 * wrapped in a CopayRequest and fired on copayWorkflowEvents for the screen to handle.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.EventSource;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The copays of the components of a group appointment, one row each.
 */
public class CopayDetailSelectionViewModel extends AppointmentSelectionViewModel<CopayDetailViewModel>
        implements CopayDetailViewModel.CopayDetailListener {

    /**
     * Fires one CopayRequest for each pay or show-details tap on a row.
     */
    public final EventSource<FutureAppointmentViewModel.CopayRequest> copayWorkflowEvents = new EventSource<>();

    @Override
    public void loadSelection(final Appointment parentAppointment) {
        ListResult<CopayDetailViewModel> result = new ListResult<>();
        List<CopayDetailViewModel> rows = new ArrayList<>();
        for (Appointment component : parentAppointment.getComponentAppointments()) {
            // A component with no copay, or a paid one, gets no row, so the list can come out
            // empty while the title is still set.
            if (CopayDetailViewModel.shouldShow(component)) {
                rows.add(new CopayDetailViewModel(component, this));
            }
        }
        result.setItems(rows);
        result.setTitle(parentAppointment.getTitle());
        listState.setValue(result);
    }

    @Override
    public void onCopayWorkflow(Appointment appointment, CopayDetailViewModel.CopayWorkflow copayWorkflow) {
        copayWorkflowEvents.fire(new FutureAppointmentViewModel.CopayRequest(appointment, copayWorkflow));
    }

    @Override
    public void onShowCopayDetails(Appointment appointment) {
        // Showing details goes through the same event as paying, with the web page workflow.
        onCopayWorkflow(appointment, CopayDetailViewModel.CopayWorkflow.MOBILE_OPTIMIZED);
    }
}
