package com.brivitra.patientengagement.infectioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.infectioncontrol.models.CovidBarcodeResponse;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusState;
import com.brivitra.patientengagement.infectioncontrol.models.DetectionResult;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;
import com.brivitra.patientengagement.testing.PortalPatientSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubs.portalserver.PortalServer;

/**
 * The COVID status job through the module's web service against the portal server replacement:
 * the record with its doses, test and QR code, and the empty record of a patient without any.
 * (The status screens themselves are not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CovidStatusTest {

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
    public void covidStatusAndItsBarcodeAreFetched() throws Exception {
        PatientContext patient = PortalPatientSession.signIn(server.url(), "ahmed", "Secret#123");

        CovidStatus status = run(InfectionControlWebServiceFactory.getInstance().getCovidStatus(patient, "Android", false));
        assertEquals("Aisha Rahman", status.getPatientName());
        assertEquals(CovidStatusState.Completed, status.getVaccinationState());
        assertFalse(status.getVaccines().isEmpty());
        assertEquals(1, status.getVaccines().get(0).getDoseNumber());
        assertEquals(DetectionResult.NotDetected, status.getTestResultDetection());

        CovidBarcodeResponse barcodes = run(InfectionControlWebServiceFactory.getInstance()
                .getCovidBarcode(patient, true, false, null, false, null));
        assertEquals(1, barcodes.getVaccinationBarcodes().size());
        assertTrue(new String(barcodes.getVaccinationBarcodes().get(0), StandardCharsets.UTF_8).startsWith("SHC:/"));
    }

    @Test
    public void aPatientWithoutCovidRecordsGetsTheEmptyState() throws Exception {
        PatientContext patient = PortalPatientSession.signIn(server.url(), "twofactor", "Test@1234");

        CovidStatus status = run(InfectionControlWebServiceFactory.getInstance().getCovidStatus(patient, "Android", false));
        assertTrue(status.isEmpty());
        assertEquals(CovidStatusState.NotStarted, status.getVaccinationState());
        assertEquals(DetectionResult.Unknown, status.getTestResultDetection());

        CovidBarcodeResponse barcodes = run(InfectionControlWebServiceFactory.getInstance()
                .getCovidBarcode(patient, true, false, null, false, null));
        assertTrue(barcodes.getVaccinationBarcodes().isEmpty());
        assertTrue(barcodes.getTestResultBarcodes().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(ServiceRequest<T> request) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.setCompleteListener(outcome::set).setErrorListener(outcome::set);
        request.run();
        PortalPatientSession.waitFor(() -> outcome.get() != null);
        if (outcome.get() instanceof Exception) {
            throw new AssertionError(outcome.get());
        }
        return (T) outcome.get();
    }
}
