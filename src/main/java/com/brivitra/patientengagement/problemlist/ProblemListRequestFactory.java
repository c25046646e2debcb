/*
 * Contract for building the request that loads an encounter's problem list;
 * EncounterProblemListProvider supplies the implementation.
 */
package com.brivitra.patientengagement.problemlist;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.problemlist.models.ProblemListResponse;

public interface ProblemListRequestFactory {
    ServiceRequest<ProblemListResponse> createRequest(EncounterContext encounterContext);
}
