package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import java.io.IOException;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * What the account settings screen offers to the logged-in user (password change, passcode and
 * biometric login, devices, notifications, location), and saving this device's settings on the
 * server.
 */
public final class AccountSettingsHelper {

    private static final String SETTINGS_LOADED_KEY = "epic.mychart.android.library.accountsettings.AccountSettingsHelper#loaded";
    private static final String BIOMETRIC_KEY = "#biometricLogin";

    private AccountSettingsHelper() {
    }

    /**
     * Told whether a device's settings were saved.
     */
    public interface DeviceSaveCallback {
        void onSave();

        void OnServerError(ServiceError error);

        void onFailSave();
    }

    /**
     * Told when the settings are loaded.
     */
    public interface SettingsLoadListener {
        void onSettingsLoaded();
    }

    /**
     * @return true when someone is logged in (the screen needs a session)
     */
    public static boolean isAccountSettingsAvailable() {
        return Session.getUser() != null;
    }

    /**
     * @return true when the server offers password services
     */
    public static boolean isPasswordChangeEnabled() {
        return isAccountSettingsAvailable() && Session.hasFeature2017(AuthenticateResponse.Available2017Features.PASSWORD_SERVICES);
    }

    public static boolean isPasswordChangeAvailable() {
        return isPasswordChangeEnabled();
    }

    /**
     * @return true when a passcode login can be set up (the user is logged in with a password)
     */
    public static boolean isPasscodeSupported() {
        return isAccountSettingsAvailable();
    }

    /**
     * @return true when the list of the account's devices is shown
     */
    public static boolean isDeviceSectionEnabled() {
        return isAccountSettingsAvailable();
    }

    /**
     * @return true when the server can send push notifications to this phone
     */
    public static boolean isNotificationsEnabled() {
        return isAccountSettingsAvailable() && Session.hasFeature2019(AuthenticateResponse.Available2019Features.PushNotificationDeepLink);
    }

    /**
     * @return true when this phone has a passcode for the current organization
     */
    public static boolean isPasscodeEnabled() {
        return ThisDevice.hasPasscode();
    }

    /**
     * @return true when this phone has a passcode for the organization
     */
    public static boolean isPasscodeEnabled(@Nullable WebServer server) {
        return server != null && server.getOrgId() != null && ThisDevice.hasPasscodeFor(server.getOrgId());
    }

    /**
     * @return true when fingerprint login is on for the organization
     */
    public static boolean isTouchIdEnabled(@Nullable Context context, @Nullable WebServer server) {
        return server != null && server.getOrgId() != null && ThisDevice.hasFingerprint(server.getOrgId());
    }

    /**
     * @return true when biometric login is on for the organization
     */
    public static boolean isBiometricLoginEnabled(@Nullable Context context, @Nullable WebServer server) {
        if (server == null || server.getOrgId() == null) {
            return false;
        }
        return ThisDevice.hasFingerprint(server.getOrgId())
                || PreferenceUtil.getBoolean(server.getOrgId() + BIOMETRIC_KEY, false);
    }

    /**
     * @return true when the user can log in with a passcode or biometrics instead of a password
     */
    public static boolean hasSecondaryLogin() {
        return ThisDevice.hasPasscode() || ThisDevice.isFingerprintEnabled();
    }

    /**
     * @return true when the phone's location services are on
     */
    public static boolean isLocationServicesEnabled(@Nullable Context context, boolean showAlert) {
        return checkLocationServicesEnabled(context, showAlert);
    }

    /**
     * @return true when the phone's location services are on
     */
    public static boolean checkLocationServicesEnabled(@Nullable Context context, boolean showAlert) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Loads the account settings after a login (the push state of this phone).
     *
     * @param context  the context
     * @param force    true to load again even when loaded in this session
     * @param listener told when done, may be null
     */
    public static void loadSettings(@Nullable Context context, boolean force, @Nullable SettingsLoadListener listener) {
        if (force || !PreferenceUtil.getBoolean(SETTINGS_LOADED_KEY, false)) {
            ThisDevice.getDevice().setPnStatus(Device.getPnStatusSetting());
            PreferenceUtil.putBoolean(SETTINGS_LOADED_KEY, true);
        }
        if (listener != null) {
            listener.onSettingsLoaded();
        }
    }

    /**
     * Saves a device's push settings on the server ({@code updateDevice}).
     *
     * @param device      the device
     * @param pushEnabled whether push notifications are on
     * @param callback    told about the result
     */
    public static void saveDevices(final Device device, final boolean pushEnabled, @Nullable final DeviceSaveCallback callback) {
        AsyncCallback<String> saveCallback = new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                device.setPnStatus(pushEnabled ? Device.PnStatus.ON : Device.PnStatus.OFF);
                if (callback != null) {
                    callback.onSave();
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (callback != null) {
                    callback.OnServerError(error);
                }
            }
        };
        try {
            XmlRequestBuilder request = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            request.startDocument();
            request.startElement("UpdateDeviceRequest");
            request.writeElement("DeviceID", device.getDeviceId());
            request.writeElement("DeviceName", device.getDisplayName());
            request.writeElement("PushToken", device.getPushToken() == null ? "" : device.getPushToken());
            request.writeElement("PushEnabled", String.valueOf(pushEnabled));
            request.endElement("UpdateDeviceRequest");
            request.endDocument();
            CustomAsyncTask<String> task = new CustomAsyncTask<>(saveCallback);
            task.executeXmlRequest("updateDevice", request.toString());
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onFailSave();
            }
        }
    }
}
