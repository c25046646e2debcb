package epic.mychart.android.library.appointments.Views;

import android.view.View;

import com.brivitra.patientengagement.core.observable.EventHandler;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.ViewModels.EcheckinDetailViewModel;
import epic.mychart.android.library.appointments.ViewModels.EcheckinSelectionViewModel;

/**
 * The dialog for displaying information about how to handle echeckin for appointments
 */
public class EcheckinDetailDialog extends AppointmentSelectionDialog<EcheckinDetailViewModel, EcheckinSelectionViewModel> {
    /**
     * Also returned as the dismiss listener, so one object gets both row and dismiss callbacks.
     */
    private EcheckinListener listener;

    /** Creates a new instance of the echeckin detail dialog */
    public EcheckinDetailDialog() {
        super(new EcheckinSelectionViewModel());
    }

    /**
     * Creates an echeckin detail dialog
     *
     * @param compositeAppointment The composite appointment
     * @param listener The listener used for dialog callbacks
     *
     * @return The created dialog
     */
    public static EcheckinDetailDialog newInstance(Appointment compositeAppointment, EcheckinListener listener) {
        //Create the dialog
        EcheckinDetailDialog dialog = new EcheckinDetailDialog();
        // A null appointment is allowed, and the dialog then uses reload() instead.
        dialog.setArguments(createArguments(compositeAppointment));
        // Kept only in a field, so a recreated dialog has no listener until setListener is called.
        dialog.listener = listener;

        return dialog;
    }

    //Create a row view for the view model
    @Override
    protected View createRowView(EcheckinDetailViewModel rowViewModel) {
        EcheckinDetailView echeckinDetailView = new EcheckinDetailView(getContext());
        echeckinDetailView.setViewModel(rowViewModel);

        return echeckinDetailView;
    }

    //Binds the view model to the view to display
    @Override
    protected void bindViewModel(EcheckinSelectionViewModel viewModel) {
        // The base binding must come first. Its unregisterAll would otherwise drop the two
        // subscriptions below.
        super.bindViewModel(viewModel);

        viewModel.checkInCompleteEvents.subscribe(this, new EventHandler<EcheckinDetailDialog, Appointment>() {
            @Override
            public void onEvent(EcheckinDetailDialog echeckinDetailDialog, Appointment appointment) {
                // Events are dropped when there is no listener or the appointment is null.
                if (listener != null && appointment != null) {
                    listener.onRowSelected(appointment);
                }
            }
        });
        viewModel.notStartedEvents.subscribe(this, new EventHandler<EcheckinDetailDialog, Appointment>() {
            @Override
            public void onEvent(EcheckinDetailDialog echeckinDetailDialog, Appointment appointment) {
                // Events are dropped when there is no listener or the appointment is null.
                if (listener != null && appointment != null) {
                    listener.onRowCheckedIn(appointment);
                }
            }
        });
    }

    /**
     * Sets the listener for dialog callbacks
     *
     * @param listener The listener used for dialog callbacks
     */
    public void setListener(EcheckinListener listener) {
        this.listener = listener;
    }

    @Override
    protected DismissListener getDismissListener() {
        return listener;
    }

    /** Defines behavior for Echeck dialog callbacks */
    public interface EcheckinListener extends AppointmentSelectionDialog.DismissListener {
        /**
         * Handles when an appointment row was selected
         *
         * @param appointment The selected appointment
         */
        void onRowSelected(Appointment appointment);

        /**
         * Handles when an appointment row should be checked in
         *
         * @param appointment The appointment to check in
         */
        void onRowCheckedIn(Appointment appointment);
    }
}
