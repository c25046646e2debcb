package epic.mychart.android.library.alerts;

import epic.mychart.android.library.alerts.models.AlertModel;

/**
 * Alerts the library raises itself.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    /**
     * The alert that asks the user to turn push notifications on (for the user).
     */
    public static AlertModel getDefaultAlert() {
        return new AlertModel(AlertType.PUSH_NOTIFICATION_REGISTRATION, 0, -1);
    }
}
