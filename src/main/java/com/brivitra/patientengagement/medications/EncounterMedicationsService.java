/*
 * Contract for producing a ready-to-run web service request that fetches the medications tied to a
 * single encounter context.
 */
package com.brivitra.patientengagement.medications;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.medications.models.response.EncounterMedications;

public interface EncounterMedicationsService {
    ServiceRequest<EncounterMedications> buildRequest(EncounterContext encounterContext);
}
