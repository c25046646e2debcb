package epic.mychart.android.library.api.general;

/**
 * How a patient's arrival for an appointment is noticed.
 */
public enum WPAppointmentSelfArrivalMechanism {
    /**
     * The patient starts the arrival check-in.
     */
    USER_INITIATED,
    /**
     * Bluetooth beacons at the location notice the patient's device.
     */
    BLUETOOTH_BEACONS
}
