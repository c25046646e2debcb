/*
 * Holds the time text and optional wait list row for one appointment of the details screen, and
 * turns taps and wait list results into calls on a Listener. loadAppointment stores the
 * appointment, sets the text and builds the wait list row; refreshWaitList can be called again
 * later to rebuild that row. Each listener call is skipped while no listener is set, and the
 * appointment-based calls are also skipped while no appointment is loaded.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Views.FutureDetailsSectionView;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.ServiceError;

/**
 * The time of an appointment, its change actions (reschedule, cancel) and its wait list item.
 */
public class TimeAndWaitListViewModel implements AppointmentViewModel2, WaitListItemViewModel.WaitListActionListener,
        FutureDetailsSectionView.AppointmentAware {

    /**
     * Told about the actions on the appointment.
     */
    public interface Listener {
        void onAppointmentClicked(Appointment appointment);

        void onAppointmentUpdated(Appointment appointment);

        void onReschedule(Appointment appointment);

        void onRequestCancel(Appointment appointment);

        void onDirectCancel(Appointment appointment);

        void onUnavailableCancel(Appointment appointment);

        void onCallCancel(Appointment appointment);

        void onCompleted(Appointment appointment);

        void onUnavailable(Appointment appointment);

        void onGeneralError(ServiceError error);
    }

    public final ValueProperty<AppointmentTextProvider> timeText = new ValueProperty<>(null);
    /**
     * Null when the appointment should show no wait list action; otherwise a row that reports its
     * results back to this object.
     */
    public final ValueProperty<WaitListItemViewModel> waitListItem = new ValueProperty<>(null);

    private Appointment appointment;
    private Listener listener;

    @Override
    public void setListener(Object listener) {
        // Objects that are not a Listener are ignored, and any earlier listener stays in place.
        if (listener instanceof Listener) {
            this.listener = (Listener) listener;
        }
    }

    @Override
    public void loadAppointment(AppointmentContainer container) {
        // The container's appointment must be non-null, because its title is read right away.
        appointment = container.appointment;
        timeText.setValue(appointment.getTitle());
        refreshWaitList();
    }

    /**
     * Rebuilds the wait list item from the appointment's wait list state.
     */
    public void refreshWaitList() {
        if (appointment == null) {
            return;
        }
        // A new row is made on each call, so no state from an earlier row carries over.
        waitListItem.setValue(WaitListItemViewModel.shouldShowWaitListAction(appointment) ? new WaitListItemViewModel(appointment, this) : null);
    }

    @Override
    public Appointment getAppointment() {
        return appointment;
    }

    public void openAppointment() {
        if (listener != null && appointment != null) {
            listener.onAppointmentClicked(appointment);
        }
    }

    @Override
    public void onUpdateFailed(ServiceError error) {
        if (listener != null) {
            listener.onGeneralError(error);
        }
    }

    @Override
    public void onAddRequested() {
        // A wait list add request reaches the listener as an update of the stored appointment.
        if (listener != null && appointment != null) {
            listener.onAppointmentUpdated(appointment);
        }
    }

    @Override
    public void onRemoveFailed(ServiceError error) {
        // Remove failures reach the listener the same way as update failures do, as a general
        // error.
        onUpdateFailed(error);
    }
}
