/*
 * Builds, but does not send, the web request that lists the patients a user may open. Callers get
 * the one shared instance from getInstance and call buildPatientAccessesRequest with the current
 * UserContext. The server root comes from the caregiver's Interconnect URL, or from UrlRegistry
 * when that is missing or blank. Authorization and the identifying headers are added only for the
 * parts of the context that are present.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.net.Uri;

import com.brivitra.patientengagement.authentication.login.models.PatientAccessList;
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

/**
 * Builds the request for the patients a logged-in user may open (their own record and those they
 * have proxy access to): {@code <server>_2019/PatientAccesses}, answered with a JSON list of
 * PatientAccess.
 */
public class PatientAccessesRequestProvider {
    private static PatientAccessesRequestProvider instance;

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    PatientAccessesRequestProvider() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment still end up sharing
     * one instance.
     */
    public static synchronized PatientAccessesRequestProvider getInstance() {
        if (instance == null) {
            instance = new PatientAccessesRequestProvider();
        }
        return instance;
    }

    public ServiceRequest<PatientAccessList> buildPatientAccessesRequest(UserContext userContext) {
        BaseWebServiceRequest<PatientAccessList> request = new BaseWebServiceRequest<PatientAccessList>(false);

        String rootPath = null;
        if (userContext != null && userContext.getCaregiver() != null) {
            rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
        }
        String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
        Uri.Builder fullUrlBuilder = new Uri.Builder();
        fullUrlBuilder.encodedPath(serverUrl + "_2019");
        fullUrlBuilder.appendEncodedPath("PatientAccesses");
        request.setUrl(fullUrlBuilder.build().toString());

        request.setUserAgent(UserAgent.getInstance().buildUserAgent());
        // With a null context or no caregiver, no Authorization, locale or device headers are set,
        // and the request goes out with only the user agent.
        if (userContext != null && userContext.getCaregiver() != null) {
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
        }
        if (userContext != null && userContext.getOrganization() != null) {
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
        }

        request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
        // The parser gets the same userContext, which may be null here.
        request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, PatientAccessList.class, userContext));
        return request;
    }
}
