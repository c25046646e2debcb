/*
 * Keeps per-device login state in preferences through PreferenceUtil: tokens, usernames, passcodes
 * and their attempt counts, fingerprint flags, default persons, alert flags, app-review counters
 * and a device id. Most keys join a server id, sometimes a display name, and a constant suffix, so
 * each organization keeps its own values, while the "current" wrappers read the server id from
 * Session and do nothing or return a default when no server or id is set. Secret values pass
 * through encryptToken and decryptToken. The clear methods depend on each other: clearSession
 * keeps the username and token while fingerprint login is on, clearUser keeps them while a
 * passcode exists, and passcode or fingerprint changes refresh alerts.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;
import android.os.Build;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import epic.mychart.android.library.accountsettings.Device;
import epic.mychart.android.library.alerts.AlertManager;

import java.util.UUID;

/**
 * Utility class to store device-specific login information (username & token).
 */
public final class ThisDevice {
    ////////////////////////////////////////////////////////////////////////////
    //                            Private Statics                             //
    ////////////////////////////////////////////////////////////////////////////
    private static final String M_AT_KEY = "ATAndExpire";
    private static final String M_NOALERT_KEY = "epic.mychart.utilities.ThisDevice#noalert";
    private static final String M_FINGERPRINT_KEY = "epic.mychart.utilities.ThisDevice#fingerprint";
    private static final String M_PASSCODE_KEY = "epic.mychart.utilities.ThisDevice#passcode";
    private static final String M_PASSCODE_ATTEMPTS_KEY = "epic.mychart.utilities.ThisDevice#passcode_attempts";
    private static final String M_TOKEN_KEY = "epic.mychart.utilities.ThisDevice#token";
    private static final String M_NEWFEATUREALERT_KEY = "epic.mychart.utilities.ThisDevice#new_feature_alerts";
    private static final String M_DisplayName_Key = "epic.mychart.android.library.utilities.ThisDevice#username";
    private static final String M_APPREVIEWTIMESDISMISSED_KEY = "epic.mychart.utilities.ThisDevice#app_review_card_dismissed";
    private static final String M_LOGINCOUNT_KEY = "epic.mychart.utilities.ThisDevice#number_of_logins";
    private static final String M_DEFAULT_PERSON_KEY = "epic.mychart.utilities.ThisDevice#default_person";
    private static final String M_DEVICE_ID = "epic.mychart.android.library.utilities.ThisDevice#id";

    /**
     * Built when the class is first loaded, so the stored device id is read or created at that
     * moment; the device name fills both name arguments.
     */
    private static final Device device = new Device(getOrCreateDeviceId(), getDeviceName(), getDeviceName());

    ////////////////////////////////////////////////////////////////////////////
    //                               Functions                                //
    ////////////////////////////////////////////////////////////////////////////
    //region Functions

    public static Device getDevice() {
        return device;
    }

    /**
     * Every encrypted value in this class goes through this pair with the same key name, so a
     * value written by one setter can be read by any reader that decrypts.
     */
    private static String encryptToken(String token) {
        return encryptWithKey("MyChart_TokenKey", token);
    }

    private static String decryptToken(String token) {
        return decryptWithKey("MyChart_TokenKey", token);
    }

    /**
     * Encrypts the UTF-8 bytes with CipherUtil, then encodes them to text with AppModeUtil; on any
     * exception it prints the stack trace and returns "", which callers then store as is.
     */
    private static String encryptWithKey(String key, String dataPlain) {
        String dataEnc;
        try {
            byte[] utf8EncData = dataPlain.getBytes("UTF-8");
            byte[] encryptedData = CipherUtil.encrypt(key, utf8EncData);
            dataEnc = AppModeUtil.encode(encryptedData, encryptedData.length);
        } catch(Exception e) {
            dataEnc = "";
            e.printStackTrace();
        }
        return dataEnc;
    }

    /**
     * Reverses encryptWithKey: decode, decrypt, then UTF-8 text; any failure yields "", so a
     * corrupted entry reads the same as a missing one.
     */
    private static String decryptWithKey(String key, String dataEnc) {
        String dataPlain;
        byte[] encData;
        try {
            encData = AppModeUtil.decode(dataEnc);
            byte[] utf8DecData = CipherUtil.decrypt(key, encData);
            dataPlain = new String(utf8DecData, "UTF-8");
        } catch(Exception e) {
            dataPlain = "";
            e.printStackTrace();
        }
        return dataPlain;
    }

    public static void setDefaultPerson(String displayName, String storeAt) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            storeDefaultPerson(displayName, storeAt, Session.getServer().getId());
        }
    }

    /**
     * The key is serverID + displayName + suffix; a blank storeAt removes the entry instead of
     * storing an empty value.
     */
    public static void storeDefaultPerson(String displayName, String storeAt, String serverID) {
        if(StringUtils.isBlankText(storeAt)) {
            PreferenceUtil.remove(serverID + displayName + M_DEFAULT_PERSON_KEY);
        } else {
            PreferenceUtil.putString(serverID + displayName + M_DEFAULT_PERSON_KEY, storeAt);
        }
    }

    public static String getCurrentDefaultPerson(String displayName) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return getDefaultPerson(displayName, Session.getServer().getId());
        }
        return null;
    }

    /**
     * A missing entry reads as null through the default, and a blank stored value is mapped to
     * null as well, so callers only need a null check.
     */
    public static String getDefaultPerson(String displayName, String ID) {
        String data = PreferenceUtil.getString(ID + displayName + M_DEFAULT_PERSON_KEY, null);
        data = StringUtils.isBlankText(data) ? null : data; // null out if an empty string

        return data;
    }

    /**
     * This key is displayName + suffix with no server id, unlike most keys here; a blank token is
     * ignored, so clearing needs clearAccessToken.
     */
    public static void setAccessToken(String displayName, String at) {
        if (!StringUtils.isBlankText(at)) {
            String atEnc = encryptToken(at);
            PreferenceUtil.putString(displayName + M_AT_KEY, atEnc);
        }
    }

    /**
     * A missing entry returns "" without attempting decryption.
     */
    public static String getAccessToken(String displayName) {
        String atEnc = PreferenceUtil.getString(displayName + M_AT_KEY, "");
        if (atEnc.isEmpty()) {
            return "";
        }
        return decryptToken(atEnc);
    }

    public static void clearAccessToken(String displayName) {
        PreferenceUtil.remove(displayName + M_AT_KEY);
    }

    /**
     * With manufacturer "Acme" and model "Acme X1" the result is "Acme X1"; with model "X1" it is
     * the capitalized manufacturer, a space, then "X1". The prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? model : StringUtil.capitalize(manufacturer) + " " + model;
    }

    /**
     * Synchronized so two callers cannot both see an empty value and write different UUIDs; once
     * stored, the same id is returned on every later call.
     */
    public static synchronized String getOrCreateDeviceId() {
        String id = PreferenceUtil.getString(M_DEVICE_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            PreferenceUtil.putString(M_DEVICE_ID, id);
        }
        return id;
    }

    public static void setNoAlertForCurrent(String displayName) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            setNoAlert(displayName, Session.getServer().getId());
        }
    }

    /**
     * Only ever writes true; the only way to reset it here is removeKey with the full key.
     */
    public static void setNoAlert(String displayName, String serverID) {
        PreferenceUtil.putBoolean(serverID + displayName + M_NOALERT_KEY, true);
    }

    public static boolean hasNoAlert(String displayName, String serverID) {
        return PreferenceUtil.getBoolean(serverID + displayName + M_NOALERT_KEY, false);
    }

    public static boolean isNoAlert(String displayName) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return hasNoAlert(displayName, Session.getServer().getId());
        }
        return false;
    }

    public static void setUsernameForCurrent(String displayName) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            setUsername(displayName, Session.getServer().getId());
        }
    }

    /**
     * Stored encrypted under serverID + suffix, one username per server; an empty name is ignored
     * rather than clearing the stored one.
     */
    public static void setUsername(String displayName, String serverID) {
        if (!StringUtil.isNullOrEmpty(displayName)) {
            String displayNameEnc = encryptToken(displayName);
            PreferenceUtil.putString(serverID + M_DisplayName_Key, displayNameEnc);
        }
    }

    /**
     * True when the decrypted passcode is non-empty, so a passcode that fails to decrypt counts as
     * no passcode.
     */
    public static boolean hasPasscodeFor(String serverID) {
        boolean result = !StringUtil.isNullOrEmpty(readPasscode(serverID));
        return result;
    }

    public static boolean hasPasscode() {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return hasPasscodeFor(Session.getServer().getId());
        }
        return false;
    }

    public static String getCurrentUsername() {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return readUsername(Session.getServer().getId());
        }
        return "";
    }

    public static boolean isFingerprintEnabled() {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return hasFingerprint(Session.getServer().getId());
        }
        return false;
    }

    public static boolean hasFingerprint(String serverID) {
        return PreferenceUtil.getBoolean(serverID + M_FINGERPRINT_KEY, false);
    }

    public static void setPasscodeForCurrent(Context context, String passcode) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            setPasscodeFor(context, passcode, Session.getServer().getId());
        }
    }

    /**
     * Alerts are refreshed only when a non-empty passcode is actually stored.
     */
    public static void setPasscodeFor(Context context, String passcode, String serverID) {
        if (!StringUtil.isNullOrEmpty(passcode)) {
            String passcodeEnc = encryptToken(passcode);
            PreferenceUtil.putString(serverID + M_PASSCODE_KEY, passcodeEnc);

            AlertManager.getInstance().refreshAlerts(context);
        }
    }

    public static String getToken() {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return readToken(Session.getServer().getId());
        }
        return "";
    }

    public static void setTokenForCurrent(String token) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            setToken(token, Session.getServer().getId());
        }
    }

    public static void setToken(String token, String serverID) {
        if (!StringUtils.isBlankText(token)) {
            String tokenEnc = encryptToken(token);
            PreferenceUtil.putString(serverID + M_TOKEN_KEY, tokenEnc);
        }
    }

    public static boolean isDeviceFlagSet() {
        return PreferenceUtil.getBoolean(AppModeUtil.getDeviceFlagKey(), false);
    }

    public static void setDeviceFlag(Boolean shared) {
        PreferenceUtil.putBoolean(AppModeUtil.getDeviceFlagKey(), shared);
    }

    /**
     * This key puts the type and server id after the suffix, the reverse of the server-first keys
     * elsewhere, so setNewFeatureAlerts must build it the same way.
     */
    public static boolean hasNewFeatureAlerts(String type) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return PreferenceUtil.getBoolean(M_NEWFEATUREALERT_KEY + type + Session.getServer().getId(), false);
        }
        return false;
    }

    public static void setNewFeatureAlerts(String type) {
        if (Session.getServer() != null && Session.getServer().getId() != null && !StringUtil.isNullOrEmpty(type)) {
            PreferenceUtil.putBoolean(M_NEWFEATUREALERT_KEY + type + Session.getServer().getId(), true);
        }
    }

    public static void setAppReviewCardDismissed(boolean dismissed) {
        PreferenceUtil.putBoolean(M_APPREVIEWTIMESDISMISSED_KEY, dismissed);
    }

    /**
     * The count stops at 3, the threshold shouldShowAppReview checks, so it never grows past that.
     */
    public static void incrementLoginCount() {
        int loginCount = PreferenceUtil.getInt(M_LOGINCOUNT_KEY, 0);
        if (loginCount >= 3) {
            return;
        }
        loginCount++;
        PreferenceUtil.putInt(M_LOGINCOUNT_KEY, loginCount);
    }

    /**
     * Calls Session.getServer() without a null check, so a server must be set before calling;
     * review shows only after three logins and before any dismissal.
     */
    public static boolean shouldShowAppReview() {
        return !Session.getServer().isAppReviewDisabled()
                && !PreferenceUtil.getBoolean(M_APPREVIEWTIMESDISMISSED_KEY, false)
                && PreferenceUtil.getInt(M_LOGINCOUNT_KEY, 0) >= 3;
    }
    /**
     * Stores MyChart content for the current device, optionally encrypted
     *
     * @param storedData    The data that is to be stored
     * @param key           This is the key that will be used to retrieve the data later
     * @param encryptData   Set to true when the data is to be encrypted
     */
    public static void storeMaybeEncrypted(String storedData, String key, boolean encryptData) {
        // Blank data is not written and leaves any earlier value in place; read it back with
        // getStoredValue using the same encryption flag.
        if (!StringUtils.isBlankText(storedData)) {
            String encinfo = encryptData ? encryptToken(storedData) : storedData;
            PreferenceUtil.putString(key, encinfo);
        }
    }

    public static String getPasscode() {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            return readPasscode(Session.getServer().getId());
        }
        return "";
    }

    /**
     * Missing entry gives "" without decrypting; otherwise the decrypted passcode, or "" if
     * decryption fails.
     */
    public static String readPasscode(String serverID) {
        String passcodeEnc = PreferenceUtil.getString(serverID + M_PASSCODE_KEY, "");
        if (passcodeEnc.length() == 0) return "";

        return decryptToken(passcodeEnc);
    }

    public static String readToken(String serverID) {
        String atEnc = PreferenceUtil.getString(serverID + M_TOKEN_KEY, "");
        if (atEnc.length() == 0) return "";

        return decryptToken(atEnc);
    }

    public static String readUsername(String serverID) {
        String displayNameEnc = PreferenceUtil.getString(serverID + M_DisplayName_Key, "");
        if (displayNameEnc.length() == 0) return "";

        return decryptToken(displayNameEnc);
    }

    public static int getPasscodeAttempts(String serverID) {
        int passcode_attempts = PreferenceUtil.getInt(serverID + M_PASSCODE_ATTEMPTS_KEY, 0);
        return passcode_attempts;
    }

    public static void setPasscodeAttempts(int attemptsCount, String serverID) {
        PreferenceUtil.putInt(serverID + M_PASSCODE_ATTEMPTS_KEY, attemptsCount);
    }

    public static void clearPasscodeAttempts(String serverID) {
        PreferenceUtil.remove(serverID + M_PASSCODE_ATTEMPTS_KEY);
    }


    /**
     * Checks if the passcode attempt is correct and returns number of attempts remaining.
     *
     * @return -1 if the passcode is correct,
     *         0 if the session has been cleared,
     *         any other number means attempts remaining.
     */
    public static int checkPasscodeAttempt(Context context, String passcode, String serverID) {

        // Placeholder only; both branches below overwrite it.
        int passcodeAttemptCount = Integer.MIN_VALUE;
        // passcode must not be null, since equals is called on it; a match resets the stored
        // attempt count to zero.
        if (passcode.equals(readPasscode(serverID))) {
            setPasscodeAttempts(0, serverID);
            passcodeAttemptCount = -1;
        } else {
            // With two earlier failures the third makes the count 3 and returns 2; the fifth
            // failure clears the session, which also removes the attempt count, and returns 0.
            passcodeAttemptCount = getPasscodeAttempts(serverID) + 1;
            setPasscodeAttempts(passcodeAttemptCount, serverID);
            if (passcodeAttemptCount == 5) {
                clearSession(context, serverID);
                passcodeAttemptCount = 0;
            } else {
                passcodeAttemptCount = 5 - passcodeAttemptCount;
            }
        }

        return passcodeAttemptCount;
    }

    /**
     * Removes only the passcode; the attempt counter is left for clearPasscodeAttempts.
     */
    public static void clearPasscode(Context context, String serverID) {
        PreferenceUtil.remove(serverID + M_PASSCODE_KEY);
        AlertManager.getInstance().refreshAlerts(context);
    }

    public static void clearCurrentUser(Context context) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            clearUser(context, Session.getServer().getId());
        }
    }

    /**
     * Keeps username and token while a passcode exists, but always removes the fingerprint flag
     * and deletes the certificate and private-key aliases CipherUtil derives for the server.
     */
    public static void clearUser(Context context, String serverID) {
        if (!hasPasscodeFor(serverID)) {
            clearUsername(serverID);
            clearToken(serverID);
        }
        clearFingerprint(context, serverID);

        String certAlias = CipherUtil.getCertificateAlias(serverID);
        CipherUtil.deleteAlias(certAlias);

        String pkAlias = CipherUtil.getPrivateKeyAlias(serverID);
        CipherUtil.deleteAlias(pkAlias);
    }

    public static void clearCurrentSession(Context context) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            clearSession(context, Session.getServer().getId());
        }
    }

    /**
     * The fingerprint check must come before clearPasscode runs; username and token survive when
     * fingerprint login is on, while passcode and attempt count are always removed.
     */
    public static void clearSession(Context context, String serverID) {
        if (!hasFingerprint(serverID)) {
            clearUsername(serverID);
            clearToken(serverID);
        }
        clearPasscode(context, serverID);
        clearPasscodeAttempts(serverID);
    }

    public static void clearUsername(String serverID) {
        PreferenceUtil.remove(serverID + M_DisplayName_Key);
    }

    public static void clearToken(String serverID) {
        PreferenceUtil.remove(serverID + M_TOKEN_KEY);
    }

    /**
     * isEncrypted must match how the value was stored; decrypting plain text falls into the
     * decrypt failure path and yields "".
     */
    public static String getStoredValue(String key, boolean isEncrypted) {
        String storedValueEnc = PreferenceUtil.getString(key, "");
        if (storedValueEnc.length() == 0) return "";
        return isEncrypted ? decryptToken(storedValueEnc) : storedValueEnc;
    }

    public static void enableFingerprintForCurrent(Context context) {
        if (Session.getServer() != null && Session.getServer().getId() != null) {
            enableFingerprint(context, Session.getServer().getId());
        }
    }

    /**
     * Alerts are refreshed after the flag changes so they reflect the new fingerprint setting.
     */
    public static void enableFingerprint(Context context, String serverID) {
        PreferenceUtil.putBoolean(serverID + M_FINGERPRINT_KEY, true);
        AlertManager.getInstance().refreshAlerts(context);
    }

    public static void clearFingerprint(Context context, String serverID) {
        PreferenceUtil.remove(serverID + M_FINGERPRINT_KEY);
        AlertManager.getInstance().refreshAlerts(context);
    }

    public static void removeKey(String key) {
        PreferenceUtil.remove(key);
    }
    //endregion

    // region names the login flow uses

    /** Whether a passcode or biometric login is set up for the organization. */
    public static boolean isSecondaryLoginEnabled(String serverID) {
        // Either a stored passcode or the fingerprint flag for the server is enough.
        return hasPasscodeFor(serverID) || hasFingerprint(serverID);
    }

    /** A stored (not encrypted) value, or "". */
    public static String getString(String key) {
        // Reads without decryption, so it suits values stored with encryptData false.
        String value = getStoredValue(key, false);
        return value == null ? "" : value;
    }

    // endregion
}
