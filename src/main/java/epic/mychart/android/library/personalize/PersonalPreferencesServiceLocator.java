/*
 * Supplies a lazily created PersonalPreferencesService whose default implementation builds the
 * save request for personal preferences. The request combines a base URL with a suffix and a fixed
 * path, adds the MyChart token, locale, device and website headers, and carries the changed items
 * as one JSON parameter. The callers set the listeners and run the request.
 */
package epic.mychart.android.library.personalize;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.List;

/**
 * Locator for the {@link PersonalPreferencesService}.
 */
public class PersonalPreferencesServiceLocator {
    private static PersonalPreferencesService service;

    public static PersonalPreferencesService getService() {
        // Created on the first call and reused for every later call.
        if (service == null) {
            service = new DefaultPersonalPreferencesService();
        }
        return service;
    }

    private static class DefaultPersonalPreferencesService implements PersonalPreferencesService{
        @Override
        public ServiceRequest<PersonalPreferencesResponse> buildSaveRequest(UserContext userContext, List<SettingsFragment> list) {
            ServiceRequest<PersonalPreferencesResponse> request = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();
            String url = null;
            // The caregiver's Interconnect URL is preferred; if it is blank, the registry's
            // Interconnect URL is used instead.
            if (userContext != null && StringUtils.isBlankText(url) && userContext.getCaregiver() != null) {
                url = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            url = !StringUtils.isBlankText(url) ? url : UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            // The suffix goes onto whichever base was chosen. For a base X, the final URL becomes
            // X_2019/Preferences/SavePersonalPreferences.
            url = url + "_2019";

            builder.encodedPath(url);
            builder.appendEncodedPath("Preferences/SavePersonalPreferences");
            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on, userContext, its caregiver and its organization are dereferenced
            // directly, so each must be non-null.
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The response is parsed as JSON into PersonalPreferencesResponse with the same
            // userContext.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, PersonalPreferencesResponse.class, userContext));
            // The whole list is sent under a single key and serialized by the JSON request
            // formatter.
            request.addParameter("UpdatedPersonalPreferencesList", list);
            return request;
        }
    }
}
