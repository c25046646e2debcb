/*
 * Declares how extensible-link requests returning WebUrl are built, from an encounter or from a
 * patient context.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

public interface ExtensibilityLinkService {

    ServiceRequest<WebUrl> getLinkForEncounter(EncounterContext e);

    ServiceRequest<WebUrl> getLinkForPatient(PatientContext p);
}
