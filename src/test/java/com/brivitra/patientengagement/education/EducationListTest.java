package com.brivitra.patientengagement.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.list.EducationViewModel;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationDetail;
import com.brivitra.patientengagement.education.models.EducationItem;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient education: the titles the education list loads from the portal web server, and the text
 * of a title opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationListTest {
    private PortalSession session;

    @Before
    public void signIn() throws Exception {
        session = PortalSession.signIn();
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void theListShowsTheAssignedTitlesAndOpensOne() {
        LiveData<EducationContent> titles = new EducationViewModel().getPatientEducation(session.patientContext());
        for (int i = 0; i < 1000 && titles.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        List<String> names = new ArrayList<>();
        for (EducationItem item : titles.getValue().getItems()) {
            names.add(item.getTitle());
        }
        assertEquals(List.of("Using your inhaler", "Vitamin D and you"), names);

        EducationItem first = titles.getValue().getItems().get(0);
        Object detail = PortalSession.run(EducationApiFactory.getInstance().getPatientEducationDetails(first.getTitleId(), session.patientContext()));
        assertEquals("Using your inhaler", ((EducationDetail) detail).getTitle());
        assertTrue(((EducationDetail) detail).getBody().startsWith("Shake the inhaler"));
    }

    @Test
    public void anUnknownTitleFails() {
        Object outcome = PortalSession.run(EducationApiFactory.getInstance().getPatientEducationDetails("ED404", session.patientContext()));
        assertTrue(outcome instanceof WebServiceException);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
