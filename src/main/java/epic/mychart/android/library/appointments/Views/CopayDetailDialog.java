package epic.mychart.android.library.appointments.Views;

import android.view.View;

import com.brivitra.patientengagement.core.observable.EventHandler;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.CopayDetailSelectionViewModel;
import epic.mychart.android.library.appointments.ViewModels.CopayDetailViewModel;
import epic.mychart.android.library.appointments.ViewModels.FutureAppointmentViewModel;

/**
 * Copay selection dialog. The copay listener also serves as the dismiss listener.
 */
public class CopayDetailDialog extends AppointmentSelectionDialog<CopayDetailViewModel, CopayDetailSelectionViewModel> {
    private CopayListener listener;

    /** Create a new instance of the copay detail dialog */
    public CopayDetailDialog() {
        super(new CopayDetailSelectionViewModel());
    }

    /**
     * Creates a copay detail dialog
     *
     * @param compositeAppointment The composite appointment
     * @param listener The listener used for dialog callbacks
     *
     * @return The created dialog
     */
    public static CopayDetailDialog newInstance(Appointment compositeAppointment, CopayListener listener) {
        //Create the dialog
        CopayDetailDialog dialog = new CopayDetailDialog();
        // A null appointment is allowed, and the dialog then uses reload() instead.
        dialog.setArguments(createArguments(compositeAppointment));
        // The listener is kept only in a field, not in the arguments. A dialog recreated through
        // the no-argument constructor has none until setListener is called.
        dialog.listener = listener;

        return dialog;
    }

    @Override
    protected DismissListener getDismissListener() {
        return listener;
    }

    //Create a row view for the view model
    @Override
    protected View createRowView(CopayDetailViewModel rowViewModel) {
        CopayDetailView copayDetailView = new CopayDetailView(getContext());
        copayDetailView.setCopayDetailViewModel(rowViewModel);

        return copayDetailView;
    }

    //Binds the view model to the view to display
    @Override
    protected void bindViewModel(CopayDetailSelectionViewModel viewModel) {
        // The base binding runs first, because it unregisters all of this dialog's observers,
        // including this subscription.
        super.bindViewModel(viewModel);

        viewModel.copayWorkflowEvents.subscribe(this, new EventHandler<CopayDetailDialog, FutureAppointmentViewModel.CopayRequest>() {
            @Override
            public void onEvent(CopayDetailDialog copayDetailDialog, FutureAppointmentViewModel.CopayRequest copayRequest) {
                // Requests are dropped when no listener is set or the request is null.
                if (listener != null && copayRequest != null) {
                    listener.onCopayWorkflowSelected(copayRequest.appointment, copayRequest.workflow);
                }
            }
        });
    }

    /**
     * Sets the listener for dialog callbacks
     *
     * @param listener The listener used for dialog callbacks
     */
    public void setListener(CopayListener listener) {
        this.listener = listener;
    }

    /** Defines behavior for copay dialog callbacks */
    public interface CopayListener extends DismissListener {
        /**
         * Handles when a copay appointment is selected
         *
         * @param appointment The selected appointment
         * @param workflow The associated copay workflow
         */
        void onCopayWorkflowSelected(Appointment appointment, CopayDetailViewModel.CopayWorkflow workflow);
    }

}
