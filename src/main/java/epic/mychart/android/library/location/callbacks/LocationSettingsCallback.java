package epic.mychart.android.library.location.callbacks;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Told whether the device's location settings allow arrival monitoring.
 */
public interface LocationSettingsCallback {

    void onLocationSettingsSatisfied();

    void onLocationSettingsUnsatisfied();

    /** The settings can be fixed by the patient through the result's resolution. */
    void onResolutionRequired(LocationSettingsResult result);
}
