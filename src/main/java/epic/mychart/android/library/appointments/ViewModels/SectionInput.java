package epic.mychart.android.library.appointments.ViewModels;

import epic.mychart.android.library.appointments.Models.Appointment;

/**
 * What the sections of an appointment's details are built from: the appointment and whether the
 * app may use the device's location (for arrival and directions).
 */
public class SectionInput extends AppointmentContainer {
    public final boolean hasLocationAccess;

    public SectionInput(Appointment appointment, boolean hasLocationAccess) {
        super(appointment);
        this.hasLocationAccess = hasLocationAccess;
    }
}
