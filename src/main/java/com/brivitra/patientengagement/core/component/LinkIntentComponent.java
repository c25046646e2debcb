/*
 * Declares a component contract that builds an Intent from a patient context, message id, web URL
 * and title header.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface LinkIntentComponent extends ComponentAPI {

    Intent createLinkIntent(PatientContext pc, Context context, String msgId, String webUrl, String titleHeader);
}
