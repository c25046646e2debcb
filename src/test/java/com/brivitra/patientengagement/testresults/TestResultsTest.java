package com.brivitra.patientengagement.testresults;

import static org.junit.Assert.assertEquals;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.testresults.model.TestResult;
import com.brivitra.patientengagement.testresults.model.TestResultList;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * The test results job through the module's request provider against the portal server
 * replacement (the list screen and its adapter are not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultsTest {

    private PortalServer.Handle server;

    @Before
    public void start() {
        server = PortalServer.start(0);
    }

    @After
    public void stop() {
        SessionStore.getInstance().clear();
        server.stop();
    }

    @Test
    public void thePatientsResultsAreListed() throws Exception {
        PatientContext patient = PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");

        ServiceRequest<TestResultList> request = TestResultsRequestProvider.getInstance()
                .createTestResultsRequest(patient, new com.brivitra.patientengagement.testresults.model.NextLabLink[0], true, false);
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);

        TestResult[] results = ((TestResultList) outcome.get()).getTestList();
        assertEquals("Complete Blood Count", results[0].getName());
        assertEquals(3, results.length);
    }
}
