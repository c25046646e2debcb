/*
 * Builds the web-view fragments that open the "mydocuments" page, either for the whole patient or
 * for one encounter, and decides whether a session may open it. Both fragment factories hand a
 * MyChartWebArgs to MyChartWebViewFragment with a new MyChartWebViewHandler, a close button and a
 * title. The encounter factory also adds query parameters. The encounter access check first
 * requires an encounter, then falls through to the patient check, which tests the organization,
 * the proxy patient and the security point, in that order.
 */
package com.brivitra.patientengagement.mydocuments;

import android.content.Context;

import com.brivitra.patientengagement.core.R;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.FragmentComponent;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;

/**
 * The patient's documents (letters and files the organization shared), shown by the web
 * application's "mydocuments" page, for the patient or for one hospital stay. Needs the
 * MYDOCUMENTS security point.
 */
public class MyDocumentsComponentAPI implements FragmentComponent {
    /**
     * Checked on the patient returned by getProxy; a patient without it gets MISSING_SECURITY.
     */
    private static final String SECURITY_POINT = "MYDOCUMENTS";

    private static String resolveTitle(Context context) {
        // With no Context there is no title: the fragment is created with null instead.
        return context == null ? null : context.getString(R.string.wp_now_activity_name_mydocuments);
    }

    @Override
    public Fragment createPatientFragment(PatientContext context, Context resContext) {
        // The patient context fills both context arguments and no parameters are given, so the
        // page is not narrowed to any encounter.
        return MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(context, context, "mydocuments", null),
                new MyChartWebViewHandler(), resolveTitle(resContext), MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    @Override
    public Fragment createEncounterFragment(EncounterContext encounter, Context context, String customTitle, boolean isForLetter) {
        // Parameters are added only when their source is present. Example: encounter identifier
        // "123" with isForLetter true gives csn=123 and letters=1; a missing encounter with
        // isForLetter false gives an empty list.
        ArrayList<Parameter> parameters = new ArrayList<>();
        if (encounter != null && encounter.getEncounter() != null) {
            parameters.add(new Parameter("csn", encounter.getEncounter().getIdentifier()));
        }
        if (isForLetter) {
            parameters.add(new Parameter("letters", "1"));
        }
        // A custom title that StringUtils.isBlankText judges blank falls back to the resource
        // title.
        String title = StringUtils.isBlankText(customTitle) ? resolveTitle(context) : customTitle;
        return MyChartWebViewFragment.createForWebArgs(new MyChartWebArgs(encounter, encounter, "mydocuments", parameters),
                new MyChartWebViewHandler(), title, MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    @Override
    public ComponentAccessResult checkEncounterAccess(EncounterContext encounter) {
        // A context without an encounter is refused here, even when the patient-wide check would
        // allow it.
        if (encounter == null || encounter.getEncounter() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // EncounterContext is passed on as a PatientContext, so encounter access needs the same
        // organization, proxy and security point.
        return checkPatientAccess(encounter);
    }

    @Override
    public ComponentAccessResult checkPatientAccess(PatientContext context) {
        if (context == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        IPEOrganization organization = context.getOrganization();
        Patient patient = context.getProxy();
        // A missing organization or patient is reported before security is looked at, so
        // MISSING_SECURITY always means the session itself was complete.
        if (organization == null || patient == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if (!patient.hasSecurityPoint(SECURITY_POINT)) {
            return ComponentAccessResult.MISSING_SECURITY;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }
}
