package com.brivitra.patientengagement.problemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.problemlist.models.ProblemListItem;
import com.brivitra.patientengagement.problemlist.models.ProblemListResponse;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * The problem list job through the module's request provider against the portal server
 * replacement (the list screen needs its adapter, which is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemListTest {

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
    public void theEncountersProblemListIsFetched() throws Exception {
        PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");
        EncounterContext encounter = PortalPatientSession.currentEncounter("CSN1");

        ServiceRequest<ProblemListResponse> request = EncounterProblemListProvider.getInstance().createRequest(encounter);
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);

        ProblemListItem[] problems = ((ProblemListResponse) outcome.get()).getItems();
        assertEquals(2, problems.length);
        assertEquals("Asthma", problems[0].getName());
        assertNotNull(problems[0].getDateNoted());
    }
}
