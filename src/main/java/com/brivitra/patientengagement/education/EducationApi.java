/*
 * Declares the education requests for an encounter context and for a patient context. Each method
 * only builds a ServiceRequest, and the caller runs it. The encounter methods also take the
 * nowEncounterCSN and nowEncounterUCI values.
 */
package com.brivitra.patientengagement.education;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.education.models.EducationDetail;
import com.brivitra.patientengagement.education.models.EducationListResult;
import com.brivitra.patientengagement.education.models.EducationStatus;

import java.util.List;

public interface EducationApi {
    ServiceRequest<EducationDetail> getEncounterEducationDetails(String titleId, final EncounterContext activeContext, String nowEncounterCSN, String nowEncounterUCI);
    /**
     * Sends a list of statuses; the typed result carries no data for the caller.
     */
    ServiceRequest<Void> updateEducationStatuses(List<EducationStatus> statuses, final EncounterContext activeContext, String nowEncounterCSN, String nowEncounterUCI);
    ServiceRequest<EducationListResult> getEncounterEducationTitles(EncounterContext activeContext, String nowEncounterCSN, String nowEncounterUCI);
    /**
     * The patient-context methods take no encounter values.
     */
    ServiceRequest<EducationDetail> getPatientEducationDetails(String titleId, PatientContext activeContext);
    ServiceRequest<EducationListResult> getPatientEducationTitles(String titleId, PatientContext activeContext);
}
