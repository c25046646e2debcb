/*
 * Forwards each per-organization login read, flag and reset to ThisDevice with the same serverId
 * and keeps no state of its own, so what is stored and how is decided there.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

/**
 * What the login screen keeps on the device per organization (the saved user name, login token
 * and passcode), read through {@link ThisDevice}.
 */
public final class DeviceStorage {

    private DeviceStorage() {
    }

    public static String readUsername(String serverId) {
        return ThisDevice.readUsername(serverId);
    }

    public static String readToken(String serverId) {
        return ThisDevice.readToken(serverId);
    }

    public static String readPasscode(String serverId) {
        return ThisDevice.readPasscode(serverId);
    }

    /**
     * Passcode login counts as enabled exactly when ThisDevice reports a passcode for the
     * organization.
     */
    public static boolean isPasscodeLoginEnabled(String serverId) {
        return ThisDevice.hasPasscodeFor(serverId);
    }

    /**
     * Biometric login is read from ThisDevice's fingerprint flag.
     */
    public static boolean isBiometricLoginEnabled(String serverId) {
        return ThisDevice.hasFingerprint(serverId);
    }

    public static int getPasscodeAttempts(String serverId) {
        return ThisDevice.getPasscodeAttempts(serverId);
    }

    /**
     * Takes the count first, then the organization.
     */
    public static void setPasscodeAttempts(int attempts, String serverId) {
        ThisDevice.setPasscodeAttempts(attempts, serverId);
    }

    /**
     * The Context is passed through for the clear.
     */
    public static void clearUser(Context context, String serverId) {
        ThisDevice.clearUser(context, serverId);
    }

    public static void clearSession(Context context, String serverId) {
        ThisDevice.clearSession(context, serverId);
    }
}
