package epic.mychart.android.library.location;

import android.content.Context;
import android.content.SharedPreferences;

import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;

/**
 * Keeps the one appointment the device watches for arrival (in the library's preferences, so it
 * survives a restart) and whether the watch is on, paused or given up for that appointment.
 */
public final class AppointmentArrivalMonitoringManager {

    private static final String PREFERENCES = "wp_arrival_monitoring";
    private static final String KEY_APPOINTMENT = "monitoredAppointment";
    private static final String KEY_STATE = "state";
    private static final String KEY_REMINDER = "reminderCsn";
    private static final String KEY_FAILED = "failedCsn";
    private static final String STATE_ACTIVE = "active";
    private static final String STATE_PAUSED = "paused";
    private static final String STATE_STOPPED = "stopped";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The appointment being watched, or null when there is none.
     */
    public static MonitoredForArrivalAppointment getMonitoredAppointment(Context context) {
        if (context == null) {
            return null;
        }
        String stored = preferences(context).getString(KEY_APPOINTMENT, null);
        if (stored == null) {
            return null;
        }
        MonitoredForArrivalAppointment appointment = new MonitoredForArrivalAppointment(stored);
        return appointment.getCsn().isEmpty() ? null : appointment;
    }

    /**
     * Starts watching for the arrival of an appointment (replacing any other).
     */
    static void startMonitoring(Context context, MonitoredForArrivalAppointment appointment) {
        if (context == null || appointment == null) {
            return;
        }
        preferences(context).edit()
                .putString(KEY_APPOINTMENT, appointment.toString())
                .putString(KEY_STATE, STATE_ACTIVE)
                .apply();
    }

    /**
     * Turns a paused watch back on.
     */
    static void resumeMonitoring(Context context) {
        if (getMonitoredAppointment(context) != null) {
            preferences(context).edit().putString(KEY_STATE, STATE_ACTIVE).apply();
        }
    }

    /**
     * Whether the watch is on (an appointment is kept and it is not paused or stopped).
     */
    static boolean isMonitoring(Context context) {
        return getMonitoredAppointment(context) != null
                && STATE_ACTIVE.equals(preferences(context).getString(KEY_STATE, STATE_STOPPED));
    }

    /**
     * Pauses the watch while the patient checks in by hand.
     */
    public static void pauseMonitoring(Context context) {
        if (context != null && getMonitoredAppointment(context) != null) {
            preferences(context).edit().putString(KEY_STATE, STATE_PAUSED).apply();
        }
    }

    /**
     * Stops watching and forgets the appointment.
     */
    public static void stopMonitoring(Context context) {
        if (context == null) {
            return;
        }
        preferences(context).edit()
                .remove(KEY_APPOINTMENT)
                .putString(KEY_STATE, STATE_STOPPED)
                .apply();
    }

    /**
     * The patient asked to be reminded later: the watch goes on for this appointment.
     */
    public static void scheduleReminder(Context context, MonitoredForArrivalAppointment appointment) {
        if (context == null || appointment == null) {
            return;
        }
        preferences(context).edit().putString(KEY_REMINDER, appointment.getCsn()).apply();
        startMonitoring(context, appointment);
    }

    /**
     * A check-in for the appointment failed: the watch for it stops, so the patient is not asked
     * again for the same appointment.
     */
    public static void onCheckInFailed(Context context, String csn) {
        if (context == null) {
            return;
        }
        preferences(context).edit().putString(KEY_FAILED, csn).apply();
        MonitoredForArrivalAppointment monitored = getMonitoredAppointment(context);
        if (monitored != null && monitored.getCsn().equals(csn)) {
            stopMonitoring(context);
        }
    }

    /**
     * After a restart the watch is turned back on for an appointment whose window is still to
     * come or open; an appointment that is over is forgotten.
     */
    public static void onDeviceRestarted(Context context) {
        MonitoredForArrivalAppointment monitored = getMonitoredAppointment(context);
        if (monitored == null) {
            return;
        }
        if (monitored.getAppointmentStartTime() != null
                && monitored.getAppointmentStartTime().getTime() < System.currentTimeMillis() && !monitored.isArrivalWindowOpen()) {
            stopMonitoring(context);
        } else if (!STATE_STOPPED.equals(preferences(context).getString(KEY_STATE, STATE_STOPPED))) {
            resumeMonitoring(context);
        }
    }
}
