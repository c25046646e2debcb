package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import androidx.annotation.NonNull;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.utilities.AppLogger;
import com.brivitra.patientengagement.core.observable.EventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link AppointmentSelectionViewModel} that allows the user to select an appointment from a list of {@link Appointment} component appointments to check in. Forwards the callbacks of the inner {@link EcheckinDetailViewModel}s as events.
 */
public class EcheckinSelectionViewModel extends AppointmentSelectionViewModel<EcheckinDetailViewModel> implements EcheckinDetailViewModel.EcheckinListener {

    /**
     * An event source that provides information about an appointment that has been checked in
     */
    public final EventSource<Appointment> checkInCompleteEvents = new EventSource<>();

    /**
     * An event source that provides information about an appointment where we didn't start the check in
     */
    public final EventSource<Appointment> notStartedEvents = new EventSource<>();

    /**
     * An event source that provides information about an appointment whose check in is in progress
     */
    public final EventSource<Appointment> inProgressEvents = new EventSource<>();

    /**
     * Only components eligible for eCheckIn are counted, and completed ones are ignored. For
     * example, 2 in progress gives true, and 1 in progress plus 1 not started gives true. 1 in
     * progress alone, or only not-started ones, gives false. checkedInCount holds the InProgress
     * count.
     */
    /**
     * True for a group appointment with a component whose eCheck-In is in progress.
     */
    public static boolean hasInProgressVisits(@NonNull Appointment appointment) {
        if (!appointment.hasComponentAppointments()) {
            return false;
        }
        for (Appointment componentApt : appointment.getComponentAppointments()) {
            if (AppointmentFilter.isEcheckinEligible(componentApt) && componentApt.getCheckInStatus() == Appointment.ECheckInStatus.InProgress) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowSelection(@NonNull Appointment appointment) {
        if (!appointment.hasComponentAppointments()) {
            return false;
        }

        // Count the component appointments whose check in is in progress and those where it has not started
        int checkedInCount = 0;
        int notCheckedInCount = 0;
        for (Appointment componentApt : appointment.getComponentAppointments()) {
            if (!AppointmentFilter.isEcheckinEligible(componentApt)) { continue; }

            switch (componentApt.getCheckInStatus()) {
                case Completed:
                    break;
                case InProgress:
                    ++checkedInCount;
                    break;
                case NotStarted:
                    ++notCheckedInCount;
                    break;
            }
        }

        // More than 1 check in in progress, or at least one in progress and one not started
        return checkedInCount > 1 || (checkedInCount > 0 && notCheckedInCount > 0);
    }

    @Override
    public void tappedEcheckinButtonWithCompositeAppointment(Appointment appt) {
        // Components are not expected to be composite themselves, so this callback only logs.
        AppLogger.getInstance().logMessage("tappedEcheckinButtonWithCompositeAppointment should never get called in EcheckinSelectionDialogViewModel. We may have a panel appointment containing another panel appointment.");
    }

    @Override
    public void loadSelection(@NonNull final Appointment parentAppointment) {
        // A parent without components leaves listResult unchanged.
        if (!parentAppointment.hasComponentAppointments()) {
            return;
        }

        // build an item to display for each component appointment that should be shown
        ListResult<EcheckinDetailViewModel> selectionResult = new ListResult<>();
        selectionResult.setMultiSelect(false);
        List<EcheckinDetailViewModel> items = new ArrayList<>();
        int completedCount = 0, inProgressCount = 0;
        for (Appointment componentApt : parentAppointment.getComponentAppointments()) {
            if (!EcheckinDetailViewModel.shouldShow(componentApt)) { continue; }
            // Counts every shown component, completed ones included. It is passed after the
            // completed count in the subtitle, so 3 shown with 1 completed passes "1" and "3".
            ++inProgressCount;
            if (componentApt.getCheckInStatus() == Appointment.ECheckInStatus.Completed) {
                ++completedCount;
            }

            final EcheckinDetailViewModel viewModel = new EcheckinDetailViewModel();
            // Each detail view model reports back here, and the callbacks below re-fire its
            // results as events.
            viewModel.setListener(this);
            viewModel.setAppointment(componentApt);
            items.add(viewModel);
        }
        selectionResult.setItems(items);

        // Copied into finals for the anonymous subtitle callback.
        final int finalCompletedCount = completedCount;
        final int finalInProgressCount = inProgressCount;
        selectionResult.setTitle(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String createText(Context context) {
                return AppointmentFilter.getDepartmentName(context, parentAppointment);
            }
        }));
        selectionResult.setSubtitle(new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
            @Override
            public String createText(Context context) {
                return context.getString(R.string.wp_appointment_echeckin_composite_number_completed_title, AppointmentFilter.getDepartmentName(context, parentAppointment), Integer.toString(finalCompletedCount), Integer.toString(finalInProgressCount));
            }
        }));
        // Published only after the items, title and subtitle are all set, so observers see one
        // complete result.
        this.listResult.setValue(selectionResult);
    }

    /**
     * These three callbacks forward a component's check-in state to the matching event source,
     * unchanged.
     */
    @Override
    public void onCheckInNotStarted(Appointment appointment) {
        notStartedEvents.fire(appointment);
    }

    @Override
    public void onCheckInComplete(Appointment appointment) {
        checkInCompleteEvents.fire(appointment);
    }

    @Override
    public void onCheckInInProgress(Appointment appointment) {
        inProgressEvents.fire(appointment);
    }
}
