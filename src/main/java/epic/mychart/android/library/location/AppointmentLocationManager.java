package epic.mychart.android.library.location;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.api.geolocation.IWPAppointment;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.models.AppointmentArrivalFeatureStatus;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;
import epic.mychart.android.library.utilities.Session;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The library's entry to arrival check-in: the intents of the check-in screen, the listeners the
 * host app gives (told of arrivals and of how a check-in workflow ended), and the session state
 * of arrival (the arrived appointment, appointments the patient asked not to be asked about).
 */
public final class AppointmentLocationManager {

    /**
     * Told when the patient arrives for a monitored appointment.
     */
    public interface ArrivalListener {
        void onAppointmentArrival(Context context, MonitoredForArrivalAppointment appointment);
    }

    /**
     * Told how a check-in workflow ended.
     */
    public interface CheckInWorkflowListener {
        void didCancelCheckInWorkflow();

        void didFinishCheckInWorkflow(IWPAppointment.WPAppointmentArrivalStatus status);
    }

    private static ArrivalListener arrivalListener;
    private static CheckInWorkflowListener checkInWorkflowListener;
    private static MonitoredForArrivalAppointment arrivedAppointment;
    private static final Set<String> ignoredAppointments = new HashSet<>();
    private static boolean useCachedAppointment = true;
    private static boolean upToDate;
    private static boolean directionsCancelled;

    private AppointmentLocationManager() {
    }

    public static void setArrivalListener(ArrivalListener listener) {
        arrivalListener = listener;
    }

    public static void setCheckInWorkflowListener(CheckInWorkflowListener listener) {
        checkInWorkflowListener = listener;
    }

    public static CheckInWorkflowListener getCheckInWorkflowListener() {
        return checkInWorkflowListener;
    }

    /**
     * The patient arrived for an appointment (from an arrival notification); the arrival is told
     * to the host's listener when the check-in screen for it is made.
     */
    public static void setArrivedAppointment(MonitoredForArrivalAppointment appointment) {
        arrivedAppointment = appointment;
    }

    /**
     * The patient asked not to be asked about this appointment again in this session.
     */
    public static void ignoreAppointment(Context context, String csn) {
        if (csn != null) {
            ignoredAppointments.add(csn);
        }
        MonitoredForArrivalAppointment monitored = AppointmentArrivalMonitoringManager.getMonitoredAppointment(context);
        if (monitored != null && monitored.getCsn().equals(csn)) {
            AppointmentArrivalMonitoringManager.stopMonitoring(context);
        }
    }

    public static void stopArrivalMonitoring(Context context) {
        AppointmentArrivalMonitoringManager.stopMonitoring(context);
    }

    /**
     * Forgets the arrival state of the session (after a check-in or on leaving the appointment).
     */
    public static void clearArrivalState(Context context) {
        arrivedAppointment = null;
        ignoredAppointments.clear();
    }

    /**
     * Forgets everything about arrival on this device (the patient turned location off).
     */
    public static void clearLocation(Context context) {
        clearArrivalState(context);
        AppointmentArrivalMonitoringManager.stopMonitoring(context);
    }

    public static void setUseCachedAppointment(boolean useCached) {
        useCachedAppointment = useCached;
    }

    /**
     * Marks whether the monitored appointment matches the patient's appointments (false after
     * scheduling changes them).
     */
    public static void setUpToDate(boolean isUpToDate) {
        upToDate = isUpToDate;
    }

    public static void updateDirCancelState(boolean cancelled) {
        directionsCancelled = cancelled;
    }

    /**
     * Where the patient stands with arrival monitoring on this device.
     */
    public static AppointmentArrivalFeatureStatus getFeatureStatus(Context context) {
        if (!Session.hasFeature2017(AuthenticateResponse.Available2017Features.GEOLOCATION_SIGNIN)) {
            return AppointmentArrivalFeatureStatus.NOT_AVAILABLE;
        }
        if (context != null && ArrivalMonitoringUtil.isLocationServicesEnabled(context)
                && AppointmentArrivalMonitoringManager.getMonitoredAppointment(context) != null) {
            return AppointmentArrivalFeatureStatus.ENABLED;
        }
        return AppointmentArrivalFeatureStatus.DISABLED;
    }

    /**
     * The check-in screen for an arrival (from the arrival broadcast or a notification); null when
     * the patient asked not to be asked about the appointment, or its patient is not known.
     */
    public static Intent createArrivalIntent(Context context, String csn, Date displayTime, PatientAccess patient,
                                             boolean isBeaconEventHandlingEnabled, boolean isGeoFenceEventHandlingEnabled,
                                             boolean fromNotification, MonitoredForArrivalAppointment appointment) {
        if (csn == null || csn.isEmpty() || patient == null || ignoredAppointments.contains(csn)) {
            return null;
        }
        if (arrivalListener != null && appointment != null) {
            arrivalListener.onAppointmentArrival(context, appointment);
        }
        if (arrivedAppointment != null && arrivedAppointment.getCsn().equals(csn)) {
            arrivedAppointment = null;
        }
        boolean automatic = isBeaconEventHandlingEnabled && !isGeoFenceEventHandlingEnabled;
        CheckInData data = new CheckInData(patient, csn, displayTime, appointment, fromNotification, automatic);
        return AppointmentArrivalCheckInActivity.makeIntent(context, patientContext(), data);
    }

    /**
     * The check-in screen for a deep link naming an appointment.
     */
    public static Intent createCheckInIntent(Context context, String csn, Date startTime, PatientAccess patientAccess,
                                             boolean isInitiatedWithBeacons, boolean isUserInitiated) {
        MonitoredForArrivalAppointment monitored = AppointmentArrivalMonitoringManager.getMonitoredAppointment(context);
        if (monitored != null && !monitored.getCsn().equals(csn)) {
            monitored = null;
        }
        CheckInData data = new CheckInData(patientAccess, csn, startTime, monitored, !isUserInitiated, isInitiatedWithBeacons && !isUserInitiated);
        return AppointmentArrivalCheckInActivity.makeIntent(context, patientContext(), data);
    }

    private static PatientContext patientContext() {
        return Session.getPatientContext();
    }
}
