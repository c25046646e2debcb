package epic.mychart.android.library.appointments.Models;

/**
 * How the patient schedules appointments: not at all, in the app's own screens, or in the
 * server's scheduling web page.
 */
public enum SchedulingType {
    NONE,
    NATIVE,
    WEB
}
