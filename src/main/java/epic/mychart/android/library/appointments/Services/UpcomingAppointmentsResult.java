/*
 * Bundles the upcoming appointments and wait list entries into one result. The constructor copies
 * both lists into its own, and a null argument becomes an empty list, so neither getter returns
 * null.
 */
package epic.mychart.android.library.appointments.Services;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;

/**
 * The patient's upcoming appointments and wait list entries, as the upcoming-appointments call
 * answered them.
 */
public class UpcomingAppointmentsResult {

    /**
     * Final and created here, so the getters always hand out these same list objects; callers that
     * add to them change this result.
     */
    private final List<Appointment> appointments = new ArrayList<>();
    private final List<WaitListEntry> waitListEntries = new ArrayList<>();

    public UpcomingAppointmentsResult(List<Appointment> appointments, List<WaitListEntry> waitListEntries) {
        if (appointments != null) {
            this.appointments.addAll(appointments);
        }
        if (waitListEntries != null) {
            this.waitListEntries.addAll(waitListEntries);
        }
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public List<WaitListEntry> getWaitListEntries() {
        return waitListEntries;
    }
}
