package epic.mychart.android.library.appointments.actions;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.appointments.FutureAppointmentFragment;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.RespondToOfferResponse;
import epic.mychart.android.library.appointments.alerts.AppointmentAlerts;

/**
 * What the appointment list does for an action the patient took: the alerts of wait list offers
 * and the screen of an appointment's details.
 */
public final class AppointmentActions {

    private AppointmentActions() {
    }

    public static void showServiceError(Context context) {
        if (context != null) {
            AppointmentAlerts.showGenericError(context);
        }
    }

    public static void showOfferResponse(Context context, RespondToOfferResponse response, boolean accepted) {
        AppointmentAlerts.showOfferResult(context, response, accepted);
    }

    /**
     * Asks whether to leave the wait list; onConfirmed runs when the patient says yes.
     */
    public static void showWaitListRemoval(Context context, WaitListEntry waitListEntry, Runnable onConfirmed) {
        AppointmentAlerts.confirmWaitListRemoval(context, waitListEntry, onConfirmed);
    }

    /**
     * Asks whether to take the offered time; onConfirmed runs when the patient says yes.
     */
    public static void showWaitListDialog(Context context, WaitListEntry waitListEntry, Runnable onConfirmed) {
        AppointmentAlerts.confirmWaitListOffer(context, waitListEntry, onConfirmed);
    }

    /**
     * Opens the details of an upcoming appointment.
     */
    public static void openDetails(Context context, Appointment appointment) {
        Intent intent = FutureAppointmentFragment.createIntentForAppointment(context, appointment);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
