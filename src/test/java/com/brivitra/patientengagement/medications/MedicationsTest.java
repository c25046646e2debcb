package com.brivitra.patientengagement.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.medications.models.response.EncounterMedications;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * The medications job through the module's service against the portal server replacement (the
 * list screen needs its adapter, which is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {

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
    public void theEncountersMedicationsAreListed() throws Exception {
        PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");
        EncounterContext encounter = PortalPatientSession.currentEncounter("CSN1");

        ServiceRequest<EncounterMedications> request = MedicationsServiceHolder.getInstance().buildRequest(encounter);
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);

        EncounterMedications meds = (EncounterMedications) outcome.get();
        assertTrue(meds.hasMedications());
        assertEquals("Salbutamol 100 mcg inhaler", meds.getMedications().get(0).getName());
        assertEquals("2 puffs every 4-6 hours as needed", meds.getMedications().get(0).getInstructions());
    }
}
