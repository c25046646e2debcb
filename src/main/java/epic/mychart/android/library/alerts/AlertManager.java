package epic.mychart.android.library.alerts;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.alerts.IPEAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import epic.mychart.android.library.alerts.models.AlertModel;
import epic.mychart.android.library.general.PatientAccess;

/**
 * The alerts (badges) of the patients the user acts for, kept for the session: features add and
 * dismiss them, the home screens read their counts. A change is broadcast as
 * {@link #ACTION_ALERTS_CHANGED}.
 */
public final class AlertManager {

    public static final String ACTION_ALERTS_CHANGED = "epic.mychart.android.library.alerts.ALERTS_CHANGED";

    private static final AlertManager INSTANCE = new AlertManager();

    private final Map<Integer, List<AlertModel>> alertsByPatient = new HashMap<>();

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return INSTANCE;
    }

    private static int indexOf(PatientAccess patient) {
        return patient == null ? -1 : patient.getPatientIndex();
    }

    /**
     * The patient's alerts (a copy).
     */
    public synchronized List<AlertModel> getAlerts(PatientAccess patient) {
        List<AlertModel> alerts = alertsByPatient.get(indexOf(patient));
        return alerts == null ? new ArrayList<>() : new ArrayList<>(alerts);
    }

    /**
     * The patient's alerts as the portal core reads them.
     */
    public synchronized List<IPEAlert> getAlertsForPatient(PatientAccess patient) {
        List<IPEAlert> result = new ArrayList<>();
        for (final AlertModel alert : getAlerts(patient)) {
            result.add(new IPEAlert() {
                @Override
                public PEAlertType getType() {
                    return toCoreType(alert.getType());
                }

                @Override
                public int getCount() {
                    return alert.getCount();
                }
            });
        }
        return result;
    }

    static IPEAlert.PEAlertType toCoreType(AlertType type) {
        switch (type) {
            case HEALTH_REMINDERS:
                return IPEAlert.PEAlertType.ALERT_TYPE_HEALTH_REMINDER;
            case TODO_TASKS:
                return IPEAlert.PEAlertType.ALERT_TYPE_TASK;
            case TODO_CHANGE_TASKS:
                return IPEAlert.PEAlertType.ALERT_TYPE_TASK_CHANGES;
            case NEW_INPATIENT_LAB:
            case ALERT_TYPE_NEW_INPATIENT_LAB:
                return IPEAlert.PEAlertType.ALERT_TYPE_NEW_INPATIENT_LAB;
            case NEW_OUTPATIENT_LAB:
            case ALERT_TYPE_NEW_OUTPATIENT_LAB:
                return IPEAlert.PEAlertType.ALERT_TYPE_NEW_OUTPATIENT_LAB;
            default:
                return IPEAlert.PEAlertType.ALERT_TYPE_UNKNOWN;
        }
    }

    /**
     * Adds one to the patient's alert of the kind.
     */
    public void addAlert(Context context, PatientAccess patient, AlertType type) {
        synchronized (this) {
            int index = indexOf(patient);
            List<AlertModel> alerts = alertsByPatient.get(index);
            if (alerts == null) {
                alerts = new ArrayList<>();
                alertsByPatient.put(index, alerts);
            }
            for (AlertModel alert : alerts) {
                if (alert.getType() == type) {
                    alert.setCount(alert.getCount() + 1);
                    notifyChanged(context);
                    return;
                }
            }
            alerts.add(new AlertModel(type, 1, index));
        }
        notifyChanged(context);
    }

    /**
     * Removes the alert (its kind, for its patient).
     */
    public void dismissAlert(Context context, AlertModel alert) {
        if (alert == null) {
            return;
        }
        synchronized (this) {
            List<AlertModel> alerts = alertsByPatient.get(alert.getPatientIndex());
            if (alerts != null) {
                for (int i = alerts.size() - 1; i >= 0; i--) {
                    if (alerts.get(i).getType() == alert.getType()) {
                        alerts.remove(i);
                    }
                }
            }
        }
        notifyChanged(context);
    }

    /**
     * Removes the patient's alerts of the kind.
     */
    public void dismissAlerts(Context context, PatientAccess patient, AlertType type) {
        dismissAlert(context, new AlertModel(type, 0, indexOf(patient)));
    }

    /**
     * Tells the screens to read the patient's alerts again.
     */
    public void refreshAlerts(Context context, PatientAccess patient) {
        notifyChanged(context);
    }

    public void refreshAlerts(Context context) {
        notifyChanged(context);
    }

    public void refresh(Context context, PatientAccess patient) {
        notifyChanged(context);
    }

    /**
     * Marks the alerts as needing to be read again (after login).
     */
    public void refresh() {
    }

    /**
     * Checks the patient's alerts after the screen changed what they count.
     */
    public void checkAlerts(Context context, PatientAccess patient) {
        notifyChanged(context);
    }

    /**
     * Local notifications for the patient's alerts (none are scheduled: alerts are shown as
     * badges).
     */
    public void scheduleLocalNotifications(Context context, PatientAccess patient) {
    }

    /**
     * Forgets every alert (logout, new login).
     */
    public synchronized void reset() {
        alertsByPatient.clear();
    }

    private static void notifyChanged(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ACTION_ALERTS_CHANGED));
        }
    }

    /**
     * All patients' alerts (for tests and the home badges).
     */
    public synchronized Map<Integer, List<AlertModel>> getAllAlerts() {
        Map<Integer, List<AlertModel>> copy = new HashMap<>();
        for (Map.Entry<Integer, List<AlertModel>> entry : alertsByPatient.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        return copy;
    }
}
