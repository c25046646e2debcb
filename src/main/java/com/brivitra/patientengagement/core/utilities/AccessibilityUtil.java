package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * AccessibilityUtil is a utility class to help with several common tasks related to accessibility, e.g. announcing strings.
 */
public final class AccessibilityUtil {

    /**
     * Static helper method to announce a string resource. Does nothing if Accessibility is not enabled on the
     * device.
     *
     * @param context The context
     * @param resId   The string resource to announce
     */
    public static void announce(Context context, int resId) {
        // The context must be non-null here, because getString runs before the null check in
        // isAccessibilityEnabled.
        sendAnnouncement(context, context.getString(resId));
    }

    /**
     * Static helper method to announce a string. Does nothing if Accessibility is not enabled on the device or the
     * string is null.
     *
     * @param context The context
     * @param toSpeak The string to announce
     */
    public static void sendAnnouncement(Context context, String toSpeak) {
        // sendAccessibilityEvent throws IllegalStateException when accessibility is off, so the
        // enabled check has to come first.
        if (isAccessibilityEnabled(context) && toSpeak != null) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accessibilityEvent.getText().add(toSpeak);
            // This same context already returned a non-null manager inside isAccessibilityEnabled.
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    /**
     * Static helper method to determine if accessibility is enabled on the device.
     *
     * @param context The context
     * @return true if accessibility is enabled, false otherwise
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null){
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled();
    }
}
