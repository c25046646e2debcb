package epic.mychart.android.library.appointments.Services;

import epic.mychart.android.library.customobjects.ServiceError;

/**
 * Told the outcome of a check-in request (Visits/CheckInAppointment).
 */
public interface CheckInCallback {

    /**
     * The server answered; the text is the CheckInAppointmentResponse XML.
     */
    void onCheckInResponse(String xmlResponse);

    /**
     * The request failed.
     */
    void onCheckInError(ServiceError error);
}
