/*
 * Loads and keeps the account settings data in a retained fragment without a view. reload()
 * cancels running calls, clears both loaded flags and starts the getDevices and
 * getPatientPreferences calls. Each callback stores its result, sets its flag and tells the
 * attached listener, and isReady() holds once both have answered. The removal methods edit the
 * kept device list and notify in the same way, so the screen reads everything through the listener
 * and the getters.
 */
package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * The account settings' data, loaded once and kept across screen rotation (a fragment without a
 * view): the devices registered for the account ({@code getDevices}) and the patient's contact and
 * notification preferences ({@code getPatientPreferences}). The hosting screen is told when they
 * arrive.
 */
public class DeviceListFragment extends Fragment {

    /**
     * The screen the data is loaded for.
     */
    public interface DeviceListListener {
        /**
         * The patient's preferences arrived.
         */
        void onPreferencesLoaded(GetPatientPreferencesResponse response);

        /**
         * The two-factor settings of the account are known (null when two-factor is not offered).
         */
        void onAuthEvent(@Nullable IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo);

        /**
         * The devices arrived or changed.
         *
         * @param device     this phone as registered, or null when it is not
         * @param allDevices the other devices of the account
         */
        void onDeviceUpdated(@Nullable Device device, List<Device> allDevices);
    }

    /**
     * Set only when the host activity implements the interface, and cleared on detach. Answers
     * that arrive while no activity is attached are stored but not delivered.
     */
    private DeviceListListener listener;
    /**
     * Only the account's other devices; this phone, when registered, is held in currentDevice.
     */
    private final List<Device> devices = new ArrayList<>();
    private Device currentDevice;
    private GetPatientPreferencesResponse preferences;
    private IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo;
    private boolean devicesLoaded;
    private boolean preferencesLoaded;
    /**
     * Tasks started by the two load methods, kept so cancel() can stop them; only cancel() empties
     * the list.
     */
    private final List<AsyncTask> running = new ArrayList<>();

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DeviceListListener) {
            listener = (DeviceListListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance and its data live on when the activity is re-created. At first
        // creation both flags are false, so the loads start here.
        setRetainInstance(true);
        if (!isReady()) {
            reload();
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * @return true once the devices and the preferences are loaded
     */
    public boolean isReady() {
        return devicesLoaded && preferencesLoaded;
    }

    /**
     * Loads everything again.
     */
    public void reload() {
        // Cancelling first keeps a late answer from an earlier load from overwriting the new one.
        // Clearing the flags keeps isReady false until both new answers arrive.
        cancel();
        devicesLoaded = false;
        preferencesLoaded = false;
        loadDevices();
        loadPreferences();
    }

    /**
     * Loads the devices again (after one was added or changed).
     */
    public void refresh() {
        // Only the devices are fetched again; devicesLoaded stays true, so isReady does not drop
        // while this runs.
        loadDevices();
    }

    /**
     * Stops the loads that are running.
     */
    public void cancel() {
        for (AsyncTask task : running) {
            task.cancel(true);
        }
        running.clear();
    }

    @Nullable
    public Device getCurrentDevice() {
        return currentDevice;
    }

    public List<Device> getDevices() {
        // Callers get an unmodifiable copy, so they cannot change the kept list, and later
        // removals do not show up in a copy already handed out.
        return Collections.unmodifiableList(new ArrayList<>(devices));
    }

    @Nullable
    public GetPatientPreferencesResponse getPreferences() {
        return preferences;
    }

    @Nullable
    public IAuthenticationComponentAPI.TwoFactorInfo getTwoFactorInfo() {
        return twoFactorInfo;
    }

    /**
     * Every device was removed from the account.
     */
    public void onAllDevicesRemoved() {
        devices.clear();
        currentDevice = null;
        notifyDevices();
    }

    /**
     * One device was removed from the account.
     */
    public void removeDevice(Device device) {
        if (device == null) {
            return;
        }
        // Walking backwards keeps indexes valid while removing. Every entry with the same id is
        // removed, and entries without an id are kept.
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).getDeviceId() != null && devices.get(i).getDeviceId().equals(device.getDeviceId())) {
                devices.remove(i);
            }
        }
        // This phone is cleared too when it is the removed device.
        if (currentDevice != null && currentDevice.getDeviceId().equals(device.getDeviceId())) {
            currentDevice = null;
        }
        notifyDevices();
    }

    private void notifyDevices() {
        if (listener != null) {
            listener.onDeviceUpdated(currentDevice, getDevices());
        }
    }

    private void loadDevices() {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                readDevices(result);
                // The flag is set before notifying so the listener already sees the new state in
                // isReady().
                devicesLoaded = true;
                notifyDevices();
                if (listener != null) {
                    listener.onAuthEvent(twoFactorInfo);
                }
            }

            @Override
            public void onError(ServiceError error) {
                // A failed call still counts as loaded and notifies with the current lists, so the
                // screen does not wait forever; onAuthEvent is sent only on success.
                devicesLoaded = true;
                notifyDevices();
            }
        });
        running.add(task);
        task.executeService("getDevices", -1);
    }

    private void loadPreferences() {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetPatientPreferencesResponse response = XmlParserUtil.parseObject(result, "GetPatientPreferencesResponse", GetPatientPreferencesResponse.class);
                // A reply that parses to null is replaced with an empty response, as on error, so
                // the listener and getPreferences get an object once loaded.
                preferences = response != null ? response : new GetPatientPreferencesResponse();
                preferencesLoaded = true;
                if (listener != null) {
                    listener.onPreferencesLoaded(preferences);
                }
            }

            @Override
            public void onError(ServiceError error) {
                preferences = new GetPatientPreferencesResponse();
                preferencesLoaded = true;
                if (listener != null) {
                    listener.onPreferencesLoaded(preferences);
                }
            }
        });
        running.add(task);
        task.executeService("getPatientPreferences", -1);
    }

    /**
     * Reads the {@code Device} elements of the answer; the one with this phone's id is this phone.
     */
    private void readDevices(String xml) {
        // Each answer replaces the earlier one; a null answer leaves no devices and no current
        // phone.
        devices.clear();
        currentDevice = null;
        if (xml == null) {
            return;
        }
        String thisId = ThisDevice.getOrCreateDeviceId();
        try {
            XmlPullParser parser = XmlParserUtil.createParser(xml);
            String id = null;
            String name = null;
            String token = null;
            boolean push = false;
            // Fields reset at each Device start tag, and a device is built at its end tag only if
            // a DeviceID was read. The name fills both label and name. Push is on only for text
            // reading "true" in any case. A Device with DeviceID A1, Name "Tablet" and PushEnabled
            // "TRUE" becomes device A1 with push ON. It becomes currentDevice if A1 is this
            // phone's id, else it joins the list.
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName().toLowerCase(Locale.US)) {
                        case "device":
                            id = null;
                            name = null;
                            token = null;
                            push = false;
                            break;
                        case "deviceid":
                            id = parser.nextText();
                            break;
                        case "devicename":
                        case "name":
                            name = parser.nextText();
                            break;
                        case "pushtoken":
                            token = parser.nextText();
                            break;
                        case "pushenabled":
                            push = Boolean.parseBoolean(parser.nextText().trim());
                            break;
                        default:
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Device") && id != null) {
                    Device device = new Device(id, name, name);
                    device.setPushToken(token);
                    device.setPnStatus(push ? Device.PnStatus.ON : Device.PnStatus.OFF);
                    if (id.equals(thisId)) {
                        currentDevice = device;
                    } else {
                        devices.add(device);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A parse failure discards every device read so far.
            devices.clear();
        }
    }
}
