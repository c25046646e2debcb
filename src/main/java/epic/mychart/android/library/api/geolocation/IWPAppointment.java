package epic.mychart.android.library.api.geolocation;

/**
 * An appointment watched for the patient's arrival at its location.
 */
public interface IWPAppointment {

    /**
     * How an arrival check-in ended.
     */
    enum WPAppointmentArrivalStatus {
        /**
         * The patient was checked in for the appointment.
         */
        CHECKED_IN,
        /**
         * The patient signed in at the location; staff finish the check-in.
         */
        SIGNED_IN,
        /**
         * The check-in failed.
         */
        ERROR
    }
}
