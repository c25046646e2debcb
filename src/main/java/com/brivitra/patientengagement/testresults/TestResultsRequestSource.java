package com.brivitra.patientengagement.testresults;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.testresults.model.NextLabLink;
import com.brivitra.patientengagement.testresults.model.TestResultList;

/**
 * Builds the web service requests for test lists and results.
 * TestResultsRequestProvider.getInstance supplies the default implementation. Each call returns a
 * new request with its URL, headers, request formatter and response parser already set, and the
 * response is parsed as TestResultList with the given context. The request parameter names listed
 * below are the exact keys the default implementation sends.
 */
public interface TestResultsRequestSource {

    /**
     * Prepares the MyChart web service call for the test list
     *
     * @param patContext PatientContext for the tests
     * @return corresponding MyChart web service call
     */
    ServiceRequest<TestResultList> createTestListRequest(PatientContext patContext);

    /**
     * Prepares the MyChart web service call for the test results
     *
     * @param patContext        PatientContext from which the ServiceRequest is built
     * @param nextLabMaps       sent as the nextLabMaps request parameter
     * @param showExternal      sent as the showExternal request parameter
     * @param loadCachedH2GData sent as the loadCachedH2GData request parameter
     * @return corresponding MyChart web service call
     */
    ServiceRequest<TestResultList> createTestResultsRequest(PatientContext patContext,
                                                            NextLabLink[] nextLabMaps,
                                                            boolean showExternal,
                                                            boolean loadCachedH2GData);

    /**
     * Prepares the MyChart web service call for the test results of an encounter
     *
     * @param encounterContext  EncounterContext from which the ServiceRequest is built
     * @param nextLabMaps       sent as the nextLabMaps request parameter
     * @param showExternal      sent as the showExternal request parameter
     * @param nowEncounterCSN   sent as the NowEncounterCSN request parameter
     * @param nowEncounterUCI   sent as the NowEncounterUCI request parameter
     * @param loadCachedH2GData sent as the loadCachedH2GData request parameter
     * @return corresponding MyChart web service call
     */
    ServiceRequest<TestResultList> createEncounterTestResultsRequest(EncounterContext encounterContext,
                                                                     NextLabLink[] nextLabMaps,
                                                                     boolean showExternal,
                                                                     String nowEncounterCSN,
                                                                     String nowEncounterUCI,
                                                                     boolean loadCachedH2GData);
}
