/*
 * Builds the landing Fragment from an Android Context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface LandingComponentAPI extends ComponentAPI {
    Fragment getLandingFragment(Context ctx);
}
