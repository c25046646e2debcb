package epic.mychart.android.library.pushnotifications;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

/**
 * A utility class meant to easily interact with push notification features in the application.
 */
public final class PushNotificationUtil
{
    /**
     * A callback to handle the response of the Push Notification Details to a Push Notification ID query.
     */
    public interface DetailsCallback
    {
        void onDetailsReceived(PushNotificationDetails details);
    }

    /**
     * Fetches the notification details of the push notification from the server in the background.
     *
     * @param PNID The push notification id associated with a requested notification.
     * @param callback The response to complete this asynchronous operation with.
     */
    public static void fetchNotificationDetails(String PNID, final DetailsCallback callback)
    {
        // With no callback the request is never sent.
        if (callback == null)
        {
            return;
        }

        if (!isDeepLinkSupported() || StringUtil.isNullOrEmpty(PNID))
        {
            //Without deep link support or an id there are no details to fetch.
            callback.onDetailsReceived(null);
            return;
        }

        UserContext context = Session.getUserContext();
        ServiceRequest<PushNotificationResponse> request = PushNotificationServiceLocator.getService().createDetailsRequest(context, PNID);
        request.setCompleteListener(new WebServiceCallback<PushNotificationResponse>()
        {
            @Override
            public void onWebServiceComplete(final PushNotificationResponse response)
            {
                // The details can still be null on success, so callbacks must handle null either
                // way.
                callback.onDetailsReceived(response.getPushNotification());
            }
        });
        request.setErrorListener(new WebServiceErrorListener()
        {
            @Override
            public void onWebServiceError(WebServiceException ex)
            {
                // Errors also report null, so callers cannot tell a failure apart from missing
                // details.
                callback.onDetailsReceived(null);
            }
        });
        request.run();
    }

    /**
     * Same as {@link #fetchNotificationDetails(String, DetailsCallback)}.
     */
    public static void getPushNotificationDetails(String deviceId, final DetailsCallback callback)
    {
        fetchNotificationDetails(deviceId, callback);
    }

    /**
     * @param vendor the push service a device id belongs to
     * @return true for the push services the library can receive from (Firebase)
     */
    public static boolean isSupportedVendor(String vendor)
    {
        return vendor != null && (vendor.equalsIgnoreCase("firebase") || vendor.equalsIgnoreCase("fcm") || vendor.equalsIgnoreCase("google"));
    }

    /**
     * Checks if the pending deep link is part of the orgId associated with the notification.
     *
     * @return Whether the current session contains the org id
     */
    public static boolean isCurrentOrgMatch()
    {
        if (!DeepLinkManager.hasAvailableDeepLink())
        {
            return false;
        }

        return matchesServer(NotificationData.getInstance().getOrgId());
    }

    /**
     * True on an exact match, or when the current id is orgId followed by "-" and more: "123"
     * matches "123" and "123-4" but not "1234". The server's organization id must not be null.
     */
    public static boolean matchesServer(String orgId)
    {
        //If there is no current server, this method can never match.
        WebServer server = Session.getServer();
        if (server == null)
        {
            return false;
        }

        String currentOrgId = Session.getServer().getOrganizationId();

        //Check if the current organization id or the current org id matches the org id
        return currentOrgId.equals(orgId) || currentOrgId.startsWith(orgId + "-");
    }

    /**
     * Compares the stored "wprid" parameter with the current account id; that parameter must be
     * present whenever a deep link is available and a patient is selected.
     */
    public static boolean isWprIdForAccount(){
        if (!DeepLinkManager.hasAvailableDeepLink())
        {
            return false;
        }
        if(Session.getCurrentPatientAccess() != null) {
            return NotificationData.getInstance().getWprId().equals(Session.getCurrentPatientAccess().getAccountId());
        }
        return false;
    }

    /**
     * Whether we are on a server which supports push notification details.
     */
    public static boolean isDeepLinkSupported()
    {
        return Session.hasFeature2019(AuthenticateResponse.Available2019Features.PushNotificationDeepLink);
    }
}
