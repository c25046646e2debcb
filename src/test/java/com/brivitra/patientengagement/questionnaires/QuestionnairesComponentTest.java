package com.brivitra.patientengagement.questionnaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening the questionnaires as the library does: the questionnaires component lets a patient with
 * the questionnaire security point in, and opens the web application's questionnaire page for that
 * patient, which the web view then loads from the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesComponentTest {
    @Rule
    public final PortalSession session = new PortalSession();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aQuestionnaireOpensThePatientsQuestionnairePage() {
        QuestionnairesComponentAPI component = new QuestionnairesComponentAPI();
        PatientContext patient = session.patientContext();
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, component.checkWebAccess(patient));

        Fragment fragment = component.createWebFragment(patient, context);

        assertTrue(fragment instanceof MyChartWebViewFragment);
        MyChartWebArgs args = fragment.getArguments().getParcelable("MyChartWebViewFragment.KEY_WEBVIEW_ARGS");
        assertNotNull(args);
        assertEquals("Questionnaires", args.getUrl());
        assertEquals(patient, args.getPatientContext());
    }
}
