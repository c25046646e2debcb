/*
 * Declares a component contract that builds an Android Intent for a provider within a patient
 * context.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface IntentComponent extends ComponentAPI {
    Intent createProviderIntent(PatientContext patientContext, Context context, MyChartComponent.ProviderInfo providerInfo);
}
