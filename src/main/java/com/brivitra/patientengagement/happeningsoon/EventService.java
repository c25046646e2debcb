/*
 * Declares the calls that prepare, but do not send, service requests for an inpatient encounter's
 * schedule and for the details of a single event on it. Each call is typed by the response it
 * parses into. The five detail calls share one signature: the context, the current encounter's two
 * identifiers and an event ID. They differ only in their response type, while getSchedule takes a
 * start and end date in place of an event ID.
 */
package com.brivitra.patientengagement.happeningsoon;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.happeningsoon.model.AppointmentDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonResponse;
import com.brivitra.patientengagement.happeningsoon.model.MedAdminDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.SurgeryDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventResponse;
import com.brivitra.patientengagement.happeningsoon.model.UserEventDetailsResponse;

import java.util.Date;

public interface EventService {
    ServiceRequest<ScheduleEventResponse> getTaskEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID);

    ServiceRequest<AppointmentDetailsResponse> getAppointmentEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID);

    ServiceRequest<SurgeryDetailsResponse> getSurgeryEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID);

    ServiceRequest<MedAdminDetailsResponse> getMedAdminEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID);

    ServiceRequest<UserEventDetailsResponse> getUserEventDetails(EncounterContext context, String nowEncounterCsn, String nowEncounterUci, String eventID);

    /**
     * The two dates are forwarded unchanged as the Start and End parameters of the schedule
     * request.
     */
    ServiceRequest<HappeningSoonResponse> getSchedule(EncounterContext context, String csn, String uci, Date scheduledStartDate, Date scheduledEndDate);
}
