/*
 * Lets a screen report whether it can refresh, and perform the refresh.
 */
package com.brivitra.patientengagement.core.component;

public interface RefreshCallback {
    boolean canRefresh();

    void onRefresh();
}
