package epic.mychart.android.library.location;

import android.content.Context;

import com.google.android.gms.location.LocationSettingsResult;

import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;

/**
 * Checks whether the device's location settings let the library find the device (for a web page
 * asking for the location, or for arrival monitoring).
 */
public final class LocationSettingsChecker {

    /**
     * Told the outcome of a location settings check.
     */
    public interface LocationSettingsCallback {
        /** Location is on. */
        void onLocationSettingsGranted();

        /** Location is off but can be turned on through the result's resolution. */
        void onLocationSettingsResult(LocationSettingsResult locationSettingsResult);

        /** Location is off and the patient cannot be asked to turn it on. */
        void onLocationDenied();

        /** The patient declined to turn location on. */
        void onNegativeAction();
    }

    private LocationSettingsChecker() {
    }

    /**
     * Tells the callback whether location is on.
     */
    static void check(Context context, LocationSettingsCallback callback) {
        if (callback == null) {
            return;
        }
        if (context != null && ArrivalMonitoringUtil.isLocationServicesEnabled(context)) {
            callback.onLocationSettingsGranted();
        } else {
            callback.onLocationDenied();
        }
    }
}
