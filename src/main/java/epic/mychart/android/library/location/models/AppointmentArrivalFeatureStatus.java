package epic.mychart.android.library.location.models;

/**
 * Where the patient stands with arrival monitoring: not offered by the server, not set up yet on
 * this device (or turned off), or on.
 */
public enum AppointmentArrivalFeatureStatus {
    NOT_AVAILABLE,
    DISABLED,
    ENABLED
}
