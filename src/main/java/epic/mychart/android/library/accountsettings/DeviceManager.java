package epic.mychart.android.library.accountsettings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.io.IOException;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.pushnotifications.RegistrationIntentService;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * The devices registered for the logged-in account, on the server: registering this phone for
 * passcode or biometric login, removing one device or all, saving push settings, and checking that
 * the phone can receive push notifications.
 */
public final class DeviceManager {

    private static boolean sPasscodeVerified;
    private static boolean sRegistrationComplete;

    private DeviceManager() {
    }

    /**
     * Told the outcome of registering this phone; the answer is an {@code AddDeviceResponse}.
     */
    public interface DeviceAddCallback {
        void onSuccess(String response);

        void onError(ServiceError error);
    }

    /**
     * Told the outcome of removing devices.
     */
    public interface DeviceActionCallback {
        void onSuccess();

        void onFailure();

        void onServiceError(ServiceError error);
    }

    /**
     * Told whether a device's settings were saved.
     */
    public interface DeviceSaveCallback extends AccountSettingsHelper.DeviceSaveCallback {
    }

    /**
     * Told when the phone can't receive push notifications (no Google Play services).
     */
    public interface PlayServicesCallback {
        void onPlayServicesNotFound();
    }

    /**
     * @return true when the user entered their password in this session already (the password
     * check before changing a passcode can be skipped)
     */
    public static boolean isPasscodeVerified() {
        return sPasscodeVerified;
    }

    public static void setPasscodeVerified(boolean verified) {
        sPasscodeVerified = verified;
    }

    /**
     * @return true once the push registration of this phone finished
     */
    public static boolean isRegistrationComplete() {
        return sRegistrationComplete;
    }

    public static void setRegistrationComplete(boolean complete) {
        sRegistrationComplete = complete;
    }

    /**
     * Registers this phone for the account ({@code addDevice}); the user's password confirms it.
     */
    public static void addDevice(String username, String password, Device device, final DeviceAddCallback callback) {
        AsyncCallback<String> result = new AsyncCallback<String>() {
            @Override
            public void onSuccess(String response) {
                sPasscodeVerified = true;
                callback.onSuccess(response);
            }

            @Override
            public void onError(ServiceError error) {
                callback.onError(error);
            }
        };
        try {
            XmlRequestBuilder request = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2015_Service);
            request.startDocument();
            request.startElement("AddDeviceRequest");
            request.writeElement("Username", username == null ? "" : username);
            request.writeElement("Password", password == null ? "" : password);
            request.writeElement("DeviceID", device.getDeviceId());
            request.writeElement("DeviceName", device.getDisplayName());
            request.endElement("AddDeviceRequest");
            request.endDocument();
            CustomAsyncTask<String> task = new CustomAsyncTask<>(result);
            task.executeXmlRequest("addDevice", request.toString());
        } catch (IOException e) {
            ServiceError error = new ServiceError();
            error.setException(e);
            callback.onError(error);
        }
    }

    /**
     * Removes one device from the account ({@code removeDevice}).
     */
    public static void removeDevice(String deviceId, @Nullable String pushToken, final DeviceActionCallback callback) {
        sendAction("removeDevice", "RemoveDeviceRequest", deviceId, pushToken, callback);
    }

    /**
     * Removes every device from the account ({@code removeAllDevices}), ending the passcode and
     * biometric logins of all of them.
     */
    public static void removeAllDevices(final DeviceActionCallback callback) {
        sendAction("removeAllDevices", "RemoveAllDevicesRequest", null, null, callback);
    }

    private static void sendAction(String service, String root, @Nullable String deviceId, @Nullable String pushToken,
                                   final DeviceActionCallback callback) {
        AsyncCallback<String> result = new AsyncCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null && response.contains("false")) {
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(ServiceError error) {
                callback.onServiceError(error);
            }
        };
        try {
            XmlRequestBuilder request = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2015_Service);
            request.startDocument();
            request.startElement(root);
            if (deviceId != null) {
                request.writeElement("DeviceID", deviceId);
            }
            if (pushToken != null) {
                request.writeElement("PushToken", pushToken);
            }
            request.endElement(root);
            request.endDocument();
            CustomAsyncTask<String> task = new CustomAsyncTask<>(result);
            task.executeXmlRequest(service, request.toString());
        } catch (IOException e) {
            callback.onFailure();
        }
    }

    /**
     * Same as {@link AccountSettingsHelper#saveDevices(Device, boolean, AccountSettingsHelper.DeviceSaveCallback)}.
     */
    public static void saveDevices(Device device, boolean pushEnabled, DeviceSaveCallback callback) {
        AccountSettingsHelper.saveDevices(device, pushEnabled, callback);
    }

    /**
     * Checks that Google Play services are there (push notifications need them) and, when they
     * are, starts the push registration of this phone.
     *
     * @param activity        the screen asking
     * @param showErrorDialog kept for callers; the missing services are reported to the callback
     * @param callback        told when they are missing
     */
    public static void checkPlayServices(Activity activity, boolean showErrorDialog, PlayServicesCallback callback) {
        boolean available;
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            available = true;
        } catch (PackageManager.NameNotFoundException e) {
            available = false;
        }
        if (!available) {
            callback.onPlayServicesNotFound();
            return;
        }
        sRegistrationComplete = false;
        RegistrationIntentService.startRegistration(activity, new Intent());
    }
}
