package epic.mychart.android.library.pushnotifications;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

/**
 * Only builds the request; the caller attaches the listeners and runs it.
 */
public interface PushNotificationDetailsService
{
    /**
     * Creates the push notification details request against the server.
     *
     * @param userContext The current user context.
     * @param PNID The push notification id to fetch the details with.
     */
    ServiceRequest<PushNotificationResponse> createDetailsRequest(UserContext userContext, String PNID);
}
