package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * Pairs an appointment with a flag fixed at construction. The appointment field stays publicly
 * reassignable.
 */
public class AppointmentWithFlag
{
    public Appointment appointment;
    private boolean flagged;

    /**
     * constructor
     * @param appointment - original appointment object
     * @param flagged - whether the appointment is flagged
     */
    public AppointmentWithFlag(Appointment appointment, boolean flagged) {
        this.appointment = appointment;
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
