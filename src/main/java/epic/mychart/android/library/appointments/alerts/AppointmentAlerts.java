/*
 * Builds the AlertDialogs of the appointment screens through two helpers: show, for a message with
 * a lone OK button, and confirm, for OK and Cancel where a callback runs only on OK. Most public
 * methods just pick the title and message strings for one of these helpers. The check-in,
 * change-type and cancel-video prompts build their own dialogs and report the choice through
 * listeners. One static field holds the current progress dialog, which showProgress replaces and
 * dismissProgress closes, so only one is tracked at a time.
 */
package epic.mychart.android.library.appointments.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.RespondToOfferResponse;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.utilities.DeviceUtil;

/**
 * The alerts of the appointment details screen: confirmations before an action, the choices of a
 * change, and the errors of video visits, offers and check-in.
 */
public final class AppointmentAlerts {

    /** Told which appointment the patient picked. */
    public interface AppointmentSelectedListener {
        /**
         * Called with one of the listed appointments, or directly with the only candidate when
         * there is no choice to make.
         */
        void onAppointmentSelected(Appointment appointment);
    }

    /** Told which change the patient picked (null when the chooser was cancelled). */
    public interface ChangeTypeListener {
        /**
         * Receives RESCHEDULE or CANCEL, matching the order in which the chooser lists them.
         */
        void onChangeTypeSelected(AppointmentService.ChangeAppointmentType option);
    }

    /**
     * The progress dialog now shown, or null. It is static, so every caller shares it, and it
     * stays set until dismissProgress clears it.
     */
    private static AlertDialog sProgress;

    private AppointmentAlerts() {
    }

    /**
     * OK has no listener, so tapping it just closes the dialog.
     */
    private static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Cancel has no listener, so declining, like backing out of the dialog, runs nothing. A null
     * onConfirmed makes OK only close the dialog.
     */
    private static void confirm(Context context, String title, String message, final Runnable onConfirmed) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmed != null) {
                            onConfirmed.run();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void confirmCopay(Context context, Runnable onConfirmed) {
        confirm(context, context.getString(R.string.wp_appt_alert_copay), context.getString(R.string.wp_appt_alert_your_copay_for_this_appointment_is_paid), onConfirmed);
    }

    public static void showConfirmation(Context context, Runnable onConfirmed) {
        confirm(context, context.getString(R.string.wp_appt_alert_confirm_appointment), context.getString(R.string.wp_appt_alert_do_you_want_to_confirm_this_appointment), onConfirmed);
    }

    /**
     * The entry is not read; the prompt is the same for every wait list.
     */
    public static void confirmWaitListRemoval(Context context, WaitListEntry entry, Runnable onConfirmed) {
        confirm(context, context.getString(R.string.wp_appt_alert_wait_list), context.getString(R.string.wp_appt_alert_do_you_want_to_be_taken_off_the_wait_lis), onConfirmed);
    }

    public static void confirmWaitListOffer(Context context, WaitListEntry entry, Runnable onConfirmed) {
        // The date part stays empty unless the entry, its offer, the offered appointment and that
        // appointment's date are all present, so the prompt still shows without a time.
        String when = "";
        if (entry != null && entry.getOffer() != null && entry.getOffer().getAutoWaitListAppointment() != null
                && entry.getOffer().getAutoWaitListAppointment().getDate() != null) {
            // The offered time is formatted for the device's default locale with a medium date and
            // a short time, then placed into the on-date string.
            when = context.getString(R.string.wp_appt_alert_on_date, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(entry.getOffer().getAutoWaitListAppointment().getDate()));
        }
        confirm(context, context.getString(R.string.wp_appt_alert_earlier_appointment), context.getString(R.string.wp_appt_alert_take_earlier_appointment, when), onConfirmed);
    }

    public static void showOfferResult(Context context, RespondToOfferResponse response, boolean accepted) {
        // With no context, the result is dropped silently instead of building a dialog.
        if (context == null) {
            return;
        }
        // Only a response with Success status counts. A null response or any other status falls to
        // the no-longer-available message, whatever accepted says.
        boolean ok = response != null && response.getStatus() == RespondToOfferResponse.OfferResponseStatus.Success;
        if (ok) {
            // On success, accepted picks between the moved texts and the declined texts; for
            // example, accepted false says that the current appointment was kept.
            show(context, accepted ? context.getString(R.string.wp_appt_alert_appointment_moved) : context.getString(R.string.wp_appt_alert_offer_declined),
                    accepted ? context.getString(R.string.wp_appt_alert_your_appointment_has_been_moved_to_the_e) : context.getString(R.string.wp_appt_alert_you_kept_your_current_appointment));
        } else {
            show(context, context.getString(R.string.wp_appt_alert_offer), context.getString(R.string.wp_appt_alert_this_offer_is_no_longer_available));
        }
    }

    public static void showGenericError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_appointments), context.getString(R.string.wp_appt_alert_something_went_wrong_try_again_later));
    }

    /**
     * The given error text is shown as it is, under the video visit title.
     */
    public static void showVidyoError(Context context, String error) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), error);
    }

    /**
     * The listener must not be null, since each handler calls it without a check. A button tap
     * also closes the dialog, so onDismiss follows onPositive or onNegative; when the dialog is
     * closed another way, onDismiss is the only call.
     */
    public static void showCancelVideoPrompt(Context context, final AlertDialogHelper.AlertDialogListener listener) {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.wp_appt_alert_video_visit)).setMessage(context.getString(R.string.wp_appt_alert_stop_connecting_to_your_video_visit))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog, which);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss(dialog);
                    }
                }).show();
    }

    public static void showOutsideWindowError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_it_is_too_early_or_too_late_to_join_this));
    }

    public static void showOutsideWindowErrorWithTime(Context context, int minutes) {
        // The minutes value fills the number placeholder of the join-window message.
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_join_window, minutes));
    }

    public static void showSecurityPointError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_you_don_t_have_access_to_join_this_video));
    }

    public static void showRuleError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_this_video_visit_can_t_be_joined_now));
    }

    public static void showGenericJoinError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_the_video_visit_could_not_be_started_try));
    }

    public static void showAlreadyConnectedError(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_you_are_already_connected_to_this_video));
    }

    public static void showConferenceFull(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_video_visit), context.getString(R.string.wp_appt_alert_this_video_visit_is_full));
    }

    public static void showMissingHardware(Activity activity, DeviceUtil.VideoMissingHardware missingHardware) {
        String what;
        // NO_CAMERA and NO_MICROPHONE name the one missing part; every other value, for example
        // both missing, gets the combined text.
        switch (missingHardware) {
            case NO_CAMERA:
                what = activity.getString(R.string.wp_appt_alert_a_camera);
                break;
            case NO_MICROPHONE:
                what = activity.getString(R.string.wp_appt_alert_a_microphone);
                break;
            default:
                what = activity.getString(R.string.wp_appt_alert_a_camera_and_a_microphone);
                break;
        }
        show(activity, activity.getString(R.string.wp_appt_alert_video_visit), activity.getString(R.string.wp_appt_alert_video_needs, what));
    }

    public static void showEditOptionsDialog(Context context) {
        show(context, context.getString(R.string.wp_appt_alert_change_appointment), context.getString(R.string.wp_appt_alert_call_the_clinic_to_change_this_appointme));
    }

    public static void showVisitDetails(Context context, Appointment appointment) {
        // Instructions that are null, empty or only whitespace show the no-details text instead.
        String details = appointment.getPatientInstructions();
        show(context, context.getString(R.string.wp_appt_alert_visit_details), details == null || details.trim().isEmpty() ? context.getString(R.string.wp_appt_alert_no_details_are_available) : details);
    }

    public static void showRescheduleFlow(Context context, Appointment appointment) {
        // The appointment is not read; every appointment gets the same message.
        show(context, context.getString(R.string.wp_appt_alert_reschedule), context.getString(R.string.wp_appt_alert_call_the_clinic_to_reschedule_this_appoi));
    }

    /**
     * Lists the component appointments that can be checked in (or the appointment itself) and
     * tells which one was picked.
     */
    public static void showCheckInOptions(Context context, Appointment appointment, final AppointmentSelectedListener listener) {
        final List<Appointment> choices = new ArrayList<>();
        // An appointment with components offers those components and never itself; an appointment
        // without components offers only itself.
        if (appointment.hasComponentAppointments()) {
            choices.addAll(appointment.getComponentAppointments());
        } else {
            choices.add(appointment);
        }
        // With one candidate, the listener is told at once and no dialog appears; a plain
        // appointment, for example, goes straight through.
        if (choices.size() == 1) {
            listener.onAppointmentSelected(choices.get(0));
            return;
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            String name = choices.get(i).getDisplayName(context);
            // A null display name becomes an empty row, so the array passed to setItems holds no
            // nulls.
            names[i] = name == null ? "" : name;
        }
        // Rows keep the order of choices, so the tapped index maps straight back to its
        // appointment. Closing the list without a tap tells the listener nothing.
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.wp_appt_alert_check_in)).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAppointmentSelected(choices.get(which));
            }
        }).show();
    }

    public static void showChangeTypeChooser(Context context, final ChangeTypeListener listener) {
        // This array and the row labels must stay in the same order, since the tapped row index
        // reads this array: row 0 is RESCHEDULE and row 1 is CANCEL.
        final AppointmentService.ChangeAppointmentType[] options = {AppointmentService.ChangeAppointmentType.RESCHEDULE, AppointmentService.ChangeAppointmentType.CANCEL};
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.wp_appt_alert_change_appointment)).setItems(new String[]{context.getString(R.string.wp_appt_alert_reschedule), context.getString(R.string.wp_appt_alert_cancel_appointment)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChangeTypeSelected(options[which]);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Cancel button and cancelling the dialog by back press or an outside
                        // tap both report null, so the caller hears null whichever way the patient
                        // backs out.
                        listener.onChangeTypeSelected(null);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onChangeTypeSelected(null);
                    }
                }).show();
    }

    public static void showProgress(Context context, String message) {
        // Closing any earlier progress dialog first keeps only one tracked; overwriting the field
        // instead would leave the older dialog where this class could no longer close it.
        dismissProgress(context);
        // The dialog is not cancelable, so back cannot close it; it stays until dismissProgress.
        sProgress = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).show();
    }

    public static void dismissProgress(Context context) {
        if (sProgress != null) {
            // dismiss can throw once the dialog's window is gone. The exception is swallowed so
            // that the field is still cleared.
            try {
                sProgress.dismiss();
            } catch (RuntimeException ignored) {
                // the window is gone already
            }
            sProgress = null;
        }
    }
}
