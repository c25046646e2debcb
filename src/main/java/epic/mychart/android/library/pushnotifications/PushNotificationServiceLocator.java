/*
 * Supplies the service that builds the push notification details request. getService lazily
 * creates one shared DefaultPushNotificationService. Its createDetailsRequest targets the "_2019"
 * push notification details endpoint and authorises the call with the caregiver's MyChart token.
 * It adds locale, device id and website name headers and parses the JSON response into a
 * PushNotificationResponse.
 */
package epic.mychart.android.library.pushnotifications;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

public class PushNotificationServiceLocator
{
    private static PushNotificationDetailsService service;

    /**
     * Not synchronized: the first caller creates the instance and later calls reuse it.
     */
    public static PushNotificationDetailsService getService()
    {
        if (service == null)
        {
            service = new DefaultPushNotificationService();
        }

        return service;
    }

    private static class DefaultPushNotificationService implements PushNotificationDetailsService
    {
        @Override
        public ServiceRequest<PushNotificationResponse> createDetailsRequest(UserContext context, String pushNotificationId)
        {
            ServiceRequest<PushNotificationResponse> request = new BaseWebServiceRequest<>(false);

            String instanceUrl = null;

            if(context != null)
            {
                // Prefers the caregiver's Interconnect URL; a blank result falls back to the
                // registry's Interconnect URL below.
                if(StringUtils.isBlankText(instanceUrl) && context.getCaregiver() != null){
                    instanceUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            Uri.Builder uriBuilder = new Uri.Builder();
            // "_2019" is appended straight onto the base URL text, then the details path is added
            // as further segments, so a base ending in "/ic" becomes
            // "/ic_2019/pushnotification/pushnotificationDetails".
            uriBuilder.encodedPath((StringUtils.isBlankText(instanceUrl) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : instanceUrl)
            + "_2019");
            uriBuilder.appendEncodedPath("pushnotification/pushnotificationDetails");

            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The token, locale and device id come from the caregiver, and the website name from
            // the organization, so the context must supply both.
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, PushNotificationResponse.class, context));

            // The id is sent as the "PushNotificationID" parameter, formatted by the JSON request
            // formatter set above.
            request.addParameter("PushNotificationID", pushNotificationId);
            return request;
        }
    }
}
