/*
 * Builds the request that fetches homepage menus and returns it unsent for the caller to run.
 * getApi creates one shared implementation on the first call and returns that same instance
 * afterward. The URL comes from the caregiver's Interconnect address when one is present,
 * otherwise from the registry, with a fixed suffix and endpoint path. Authorization, headers, JSON
 * formatting and response parsing are set from the user context, and the shortcut count and
 * supported applications are added as parameters.
 */
package com.brivitra.patientengagement.homepage.menu.webservice;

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

public class GeneratedMenuWebServiceAPI {

    private static IMenuWebServiceAPI _instance;

    public static IMenuWebServiceAPI getApi()
    {
        if (_instance == null) {
            _instance = new MenuWebServiceImpl();
        }
        return _instance;
    }

    private static class MenuWebServiceImpl implements IMenuWebServiceAPI
    {
        @Override
        public ServiceRequest<GetMenusResponse> getMenus(UserContext userContext, int totalShortcutButtons, List<String> supportedApplications) {
            ServiceRequest<GetMenusResponse> serviceRequest = new BaseWebServiceRequest<GetMenusResponse>(true);

            // path starts null, so the blank check in the next condition always passes and only
            // the caregiver's presence decides.
            String path = null;

            if (userContext != null && StringUtils.isBlankText(path) && userContext.getCaregiver() != null) {
                path = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }

            // Also covers a caregiver that returns a blank URL.
            if (StringUtils.isBlankText(path)) {
                path = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            Uri.Builder baseUrlBuilder = new Uri.Builder();
            // The suffix joins the base path directly and the endpoint follows after a separator:
            // base path P becomes P_2019/homepage/getmenus.
            baseUrlBuilder.encodedPath(path + "_2019");
            baseUrlBuilder.appendEncodedPath("homepage/getmenus");

            serviceRequest.setUrl(baseUrlBuilder.build().toString());
            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());

            // From here on, userContext, its caregiver and its organization are dereferenced
            // unchecked, so all three must be non-null, even though the URL lookup above tolerates
            // a missing caregiver.
            serviceRequest.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));

            serviceRequest.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            serviceRequest.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            serviceRequest.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into GetMenusResponse, with userContext handed to the
            // parser.
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, GetMenusResponse.class, userContext));

            // Both values go out as named parameters, formatted by the JSON request formatter set
            // above.
            serviceRequest.addParameter("TotalShortcutButtons", totalShortcutButtons);
            serviceRequest.addParameter("SupportedApplications", supportedApplications);
            return serviceRequest;
        }
    }

}
