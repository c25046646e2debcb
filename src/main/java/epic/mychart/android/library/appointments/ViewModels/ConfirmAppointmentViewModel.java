/*
 * Decides whether an appointment's confirm item is shown, and moves that item through its
 * not-confirmed, loading and confirmed states. bind stores the appointment and checks
 * shouldShowConfirm; if the item is shown, it sets the confirm action and picks a state from the
 * confirm status. confirmAppointment shows the loading state and calls AppointmentService, and the
 * callback then moves the item to the confirmed or the not-confirmed state. Failures are also
 * reported to the ConfirmAppointmentListener given through setListener. Each state method picks
 * panel-style texts when the stored appointment has multiple components.
 */
package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.Session;

/**
 * DetailItemViewModel that handles logic for displaying an appointment confirm state and
 * confirming an appointment
 */
public class ConfirmAppointmentViewModel extends FutureDetailItemViewModel implements DetailItemViewModel {
    /**
     * Receives confirm failures; it stays null unless setListener is passed a
     * ConfirmAppointmentListener.
     */
    private ConfirmAppointmentListener listener;
    /**
     * Set by bind before the visibility check, so confirmAppointment and the state methods can use
     * it even when bind returned early.
     */
    private Appointment appointment;

    /**
     * Static so callers can test visibility without an instance. Each check below can only hide
     * the item, so it is shown only if the user holds the APPTCONFIRM security point and the
     * appointment passes every exclusion.
     */
    public static boolean shouldShowConfirm(AppointmentWithFlag aptWithFlag) {
        if (!Session.hasSecurityPoint("APPTCONFIRM")) {
            return false;
        }
        // An appointment with organization info is hidden when the session lacks H2G actions.
        if (aptWithFlag.appointment.isOrgInfoAvailable() && !Session.hasH2GActions()) {
            return false;
        }
        if (aptWithFlag.appointment.getConfirmStatus() == Appointment.AppointmentConfirmStatus.CannotBeConfirmed) {
            return false;
        }

        if (aptWithFlag.appointment.isSurgery()) {
            return false;
        }

        if (aptWithFlag.appointment.isCancelRequestSent()) {
            return false;
        }

        if (aptWithFlag.appointment.isAdmissionVisit()) {
            return false;
        }

        // Upcoming emergency department visits are the last excluded case.
        return !aptWithFlag.appointment.isUpcomingEd();
    }

    // region DetailItemViewModel
    @Override
    public void bind(final AppointmentWithFlag aptWithFlag) {
        this.appointment = aptWithFlag.appointment;

        // When the item is hidden, its state, action, title and message are left untouched.
        if (!shouldShowConfirm(aptWithFlag)) {
            return;
        }

        // Reset the state of the view
        resetState();

        // Set the confirm button
        setAction(new ActionItem(
                new AppointmentTextProvider.ResourceTextProvider(
                        R.string.wp_future_appointment_confirm_button_title
                ),
                R.drawable.wp_icon_confirm
        ));

        // Only the Confirmed status gives the complete state; every other status that passed
        // shouldShowConfirm gives the incomplete state.
        if (aptWithFlag.appointment.getConfirmStatus() == Appointment.AppointmentConfirmStatus.Confirmed) {
            showCompleteState();
        } else {
            // The appointment is not confirmed yet
            showIncompleteState();
        }
    }

    @Override
    public void setListener(Object listener) {
        // Other listener types are ignored, and any earlier listener is kept.
        if (listener instanceof ConfirmAppointmentListener) {
            this.listener = (ConfirmAppointmentListener) listener;
        }
    }
    // endregion

    // region FutureDetailItemViewModel
    @Override
    public void showCompleteState() {
        super.showCompleteState();

        // The null check covers calls made before bind; in that case the single-appointment texts
        // are used.
        if (appointment != null && appointment.hasMultipleComponents()) {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_confirmation_multiple_item_confirmed_title));
            setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_confirmation_item_confirmed_message_panels));
        } else {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_confirmation_item_confirmed_title));
            setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_confirmation_item_confirmed_message));
        }
    }

    @Override
    public void showIncompleteState() {
        super.showIncompleteState();

        if (appointment != null && appointment.hasMultipleComponents()) {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_multiple_detail_title));
            setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_multiple_detail_message));
        } else {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_detail_title));
            setMessage(new AppointmentTextProvider.CustomStringTextProvider(CustomStrings.StringType.APPOINTMENT_CONFIRM_DETAILS));
        }
    }

    /**
     * Keeps the not-confirmed title and message while the request runs, so only the base class's
     * loading state differs from the incomplete state.
     */
    @Override
    public void showLoadingState() {
        super.showLoadingState();

        if (appointment != null && appointment.hasMultipleComponents()) {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_multiple_detail_title));
            setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_multiple_detail_message));
        } else {
            setTitle(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_not_confirmed_detail_title));
            setMessage(new AppointmentTextProvider.CustomStringTextProvider(CustomStrings.StringType.APPOINTMENT_CONFIRM_DETAILS));
        }
    }
    // endregion

    // region ConfirmAppointmentViewModel public methods
    public void confirmAppointment() {
        // Before bind there is no appointment, so nothing is sent and no state changes.
        if (appointment == null) {
            return;
        }

        // The loading state is shown before the request starts and stays until one of the
        // callbacks resets it.
        showLoadingState();
        AppointmentService.confirmAppointment(
                appointment,
                new AppointmentService.ConfirmAppointmentCallback() {
                    @Override
                    public void onSuccess() {
                        resetState();
                        showCompleteState();
                        // The local status is updated after the view switches, so a later bind
                        // shows the complete state without reloading.
                        appointment.setConfirmStatus(Appointment.AppointmentConfirmStatus.Confirmed);
                    }

                    @Override
                    public void onFailure(ServiceError error) {
                        resetState();
                        showIncompleteState();
                        // The view is already back in the incomplete state; the listener, if one
                        // is set, receives the error along with the appointment.
                        if (listener != null) {
                            listener.onConfirmFailed(error, appointment);
                        }
                    }
                }
        );
    }
    // endregion

    public interface ConfirmAppointmentListener {
        void onConfirmFailed(ServiceError error, Appointment appointment);
    }
}
