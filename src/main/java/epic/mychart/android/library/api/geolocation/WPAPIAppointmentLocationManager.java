package epic.mychart.android.library.api.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * The entry to the appointment arrival feature: watching the phone's location to check the
 * patient in when they arrive for an appointment.
 */
public final class WPAPIAppointmentLocationManager {

    private WPAPIAppointmentLocationManager() {
    }

    /**
     * Told when the patient arrived for an appointment the library was watching.
     */
    public interface IWPAppointmentArrivalCallback {
        /**
         * @param context     the context
         * @param appointment the appointment the patient arrived for
         */
        void didArriveForMonitoredAppointment(Context context, IWPAppointment appointment);
    }

    /**
     * Whether arrival monitoring can be used: the user is logged in, the server offers it, the
     * user has its security point and the app may read the location.
     *
     * @param context the context, to check the location permission; null skips that check
     * @return the first reason it can't, or ACCESS_ALLOWED
     */
    public static WPAccessResult accessResultForAppointmentMonitoring(@Nullable Context context) {
        if (!AppModeUtil.isLoggedIn()) {
            return WPAccessResult.NOT_AUTHENTICATED;
        }
        if (!BaseFeatureType.APPOINTMENT_ARRIVAL_SETUP.isServerSupported()) {
            return WPAccessResult.MISSING_SERVER_UPDATE;
        }
        if (!BaseFeatureType.APPOINTMENT_ARRIVAL_SETUP.isSecurityEnabled()) {
            return WPAccessResult.MISSING_SECURITY;
        }
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return WPAccessResult.MISSING_APP_PERMISSION;
        }
        return WPAccessResult.ACCESS_ALLOWED;
    }
}
