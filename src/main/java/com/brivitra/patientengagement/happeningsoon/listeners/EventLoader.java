/*
 * Contract for loading one schedule event summary within an encounter context.
 */
package com.brivitra.patientengagement.happeningsoon.listeners;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleEventSummary;

public interface EventLoader {
    void load(ScheduleEventSummary eventSummary, EncounterContext encounterContext);
}
