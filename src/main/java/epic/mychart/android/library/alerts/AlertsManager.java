package epic.mychart.android.library.alerts;

import android.content.Context;

import epic.mychart.android.library.general.PatientAccess;

/**
 * Marks the message alerts of a patient read (when the inbox is shown).
 */
public final class AlertsManager {

    private static final AlertsManager INSTANCE = new AlertsManager();

    private AlertsManager() {
    }

    public static AlertsManager getInstance() {
        return INSTANCE;
    }

    public void markRead(Context context, PatientAccess patient) {
        AlertManager.getInstance().dismissAlerts(context, patient, AlertType.NEW_MESSAGE);
    }
}
