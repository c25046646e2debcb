/*
 * Offers static helpers over a NavigationController for back and forward availability and for
 * clearing navigation.
 */
package com.brivitra.patientengagement.core.component;

public final class NavigationUtils {
    /**
     * Never reads its argument and returns false for any controller, null included. The setters
     * and clearNavigation below likewise do nothing.
     */
    public static boolean isBackAvailable(NavigationController navigationController) {
        return false;
    }

    public static boolean isForwardAvailable(NavigationController navigationController) {
        return false;
    }

    public static void setBackAvailable(NavigationController navigationController, boolean available) {
    }

    public static void setForwardAvailable(NavigationController navigationController, boolean available) {
    }

    public static void clearNavigation(NavigationController navigationController) {
    }
}
