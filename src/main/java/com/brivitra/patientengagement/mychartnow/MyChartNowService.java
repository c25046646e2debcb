package com.brivitra.patientengagement.mychartnow;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.mychartnow.models.NowBadge;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;

/**
 * Contract for loading MyChart Now data; each call returns a request that the caller must give a
 * complete listener and then run.
 */
public interface MyChartNowService {
    ServiceRequest<NowEncounterInfo> loadNowInfo(PatientContext nowPatientContext,
                                                 boolean isPostDischarge);

    /**
     * The activity fragment passes an activity descriptor string plus the encounter's identifier
     * and name, which are its CSN and UCI.
     */
    ServiceRequest<NowBadge> loadActivityBadge(String activityName,
                                               EncounterContext encounterContext, String encounterCsn, String encounterUci);
}
