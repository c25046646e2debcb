/*
 * Exposes a host Fragment together with whether hosting is enabled.
 */
package com.brivitra.patientengagement.core.component;

import androidx.fragment.app.Fragment;

public interface HostComponentAPI extends ComponentAPI {
    Fragment getHostFragment();

    boolean isHostEnabled();
}
