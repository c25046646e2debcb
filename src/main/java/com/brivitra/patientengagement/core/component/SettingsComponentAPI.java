/*
 * Builds the settings Intent for a PatientContext from an Android Context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface SettingsComponentAPI extends ComponentAPI {
    Intent getSettingsIntent(PatientContext patientContext, Context ctx);
}
