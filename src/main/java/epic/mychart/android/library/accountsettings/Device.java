package epic.mychart.android.library.accountsettings;

import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.ThisDevice;

/**
 * A device registered for the user's account (this phone or another one): its id, name, push
 * token and whether push notifications are on. The push setting of this phone is kept in the
 * preferences.
 */
public class Device {

    /**
     * Whether push notifications are on for a device.
     */
    public enum PnStatus {
        UNKNOWN,
        ON,
        OFF
    }

    private static final String PN_STATUS_KEY = "epic.mychart.android.library.accountsettings.Device#pnStatus";
    private static final String PUSH_ENABLED_KEY = "epic.mychart.android.library.accountsettings.Device#pushEnabled";

    private final String deviceId;
    private final String label;
    private final String name;
    private String pushToken;
    private PnStatus pnStatus = PnStatus.UNKNOWN;
    private boolean passcode;
    private boolean fingerprint;

    public Device(String deviceId, String label, String name) {
        this.deviceId = deviceId;
        this.label = label;
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIdentifier() {
        return deviceId;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the name shown for the device: its name, else its label
     */
    public String getDisplayName() {
        return name != null && !name.isEmpty() ? name : label;
    }

    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(@Nullable String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * @return the push state; for this phone the stored setting when none was set on the object
     */
    public PnStatus getPnStatus() {
        if (pnStatus == PnStatus.UNKNOWN && isThisDevice()) {
            return getPnStatusSetting();
        }
        return pnStatus;
    }

    public void setPnStatus(PnStatus status) {
        pnStatus = status == null ? PnStatus.UNKNOWN : status;
    }

    /**
     * @return a hash of the push token, by which the server knows the registration; null without a
     * token
     */
    @Nullable
    public String getPushTokenHash() {
        return pushToken == null ? null : Integer.toHexString(pushToken.hashCode());
    }

    public boolean hasPasscode() {
        return isThisDevice() ? ThisDevice.hasPasscode() : passcode;
    }

    public boolean isFingerprintEnabled() {
        return isThisDevice() ? ThisDevice.isFingerprintEnabled() : fingerprint;
    }

    private boolean isThisDevice() {
        return deviceId != null && deviceId.equals(ThisDevice.getOrCreateDeviceId());
    }

    /**
     * @return the stored push state of this phone
     */
    public static PnStatus getPnStatusSetting() {
        String value = PreferenceUtil.getString(PN_STATUS_KEY, PnStatus.UNKNOWN.name());
        try {
            return PnStatus.valueOf(value);
        } catch (RuntimeException e) {
            return PnStatus.UNKNOWN;
        }
    }

    /**
     * Stores the push state of this phone.
     */
    public static void setPnStatusSetting(PnStatus status) {
        PreferenceUtil.putString(PN_STATUS_KEY, (status == null ? PnStatus.UNKNOWN : status).name());
    }

    /**
     * @return true when the user switched push notifications on for this phone
     */
    public static boolean isPushEnabled() {
        return PreferenceUtil.getBoolean(PUSH_ENABLED_KEY, false);
    }

    public static void setPushEnabled(boolean enabled) {
        PreferenceUtil.putBoolean(PUSH_ENABLED_KEY, enabled);
        setPnStatusSetting(enabled ? PnStatus.ON : PnStatus.OFF);
    }
}
