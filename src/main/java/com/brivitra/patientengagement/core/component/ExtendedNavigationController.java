/*
 * Adds history clearing and navigation reset to the base NavigationController contract.
 */
package com.brivitra.patientengagement.core.component;

public interface ExtendedNavigationController extends NavigationController {
    void clearHistory();

    void resetNavigation();
}
