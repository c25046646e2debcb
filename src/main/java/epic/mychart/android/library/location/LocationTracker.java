package epic.mychart.android.library.location;

import android.content.Context;

import epic.mychart.android.library.location.callbacks.LocationSettingsCallback;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;

/**
 * The device's side of arrival monitoring: whether location can be used, and starting the watch
 * for the monitored appointment.
 */
public final class LocationTracker {

    private static LocationTracker instance;

    private final Context context;

    private LocationTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        return instance;
    }

    /**
     * Starts watching for the arrival of the monitored appointment, when there is one and
     * location can be used.
     */
    public void startMonitoring() {
        if (ArrivalMonitoringUtil.isLocationServicesEnabled(context)) {
            AppointmentArrivalMonitoringManager.resumeMonitoring(context);
        }
    }

    /**
     * Tells the callback whether location is on (arrival set-up screens).
     */
    public void checkLocationSettings(LocationSettingsCallback callback) {
        if (callback == null) {
            return;
        }
        if (ArrivalMonitoringUtil.isLocationServicesEnabled(context)) {
            callback.onLocationSettingsSatisfied();
        } else {
            callback.onLocationSettingsUnsatisfied();
        }
    }

    /**
     * Tells the callback whether location is on (web pages asking for the location).
     */
    public void checkLocationSettings(LocationSettingsChecker.LocationSettingsCallback callback) {
        LocationSettingsChecker.check(context, callback);
    }
}
