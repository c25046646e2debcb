/*
 * Builds the four explore-more audit requests and returns them without running them, through one
 * lazily created shared service. Each method resolves a base path, appends a suffix and a homepage
 * route carrying the patient index, and sets the user agent, the authorization value, the locale,
 * device and website headers, JSON formatting and a context-aware JSON parser. The patient-context
 * methods try the proxy's URL before the caregiver's, while the user-context methods try only the
 * caregiver's. The registry default is used when no context supplies a URL.
 */
package com.brivitra.patientengagement.homepage.itemfeed.model.exploremore;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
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
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditRecord;
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditResponse;
import com.brivitra.patientengagement.homepage.itemfeed.feed.ExploreMoreViewRequest;
import com.brivitra.patientengagement.homepage.itemfeed.feed.ExploreMoreViewResponse;

public class ExploreMoreServiceProvider {
    /**
     * Null until the first getInstance call.
     */
    private static ExploreMoreService instance;

    /**
     * Creates the default implementation on the first call and returns that same object
     * afterwards. The implementation has no fields, so sharing it carries no per-call state.
     */
    public static ExploreMoreService getInstance() {
        if (instance == null)
            instance = new DefaultExploreMoreService();
        return instance;
    }

    /**
     * Each method builds a fresh request from its arguments, the URL registry and the user agent
     * builder alone.
     */
    private static class DefaultExploreMoreService implements ExploreMoreService {
        @Override
        public ServiceRequest<AuditResponse> recordExploreMoreAction(PatientContext patientContext, AuditRecord auditRecord) {
            ServiceRequest<AuditResponse> request = new BaseWebServiceRequest<>(true);

            Uri.Builder uriBuilder = new Uri.Builder();
            // The base path is taken in order from the proxy URL, then the caregiver URL, then the
            // registry default. A blank result, not only a null one, moves on to the next source.
            String basePath = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null)
                    basePath = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                if (StringUtils.isBlankText(basePath) && patientContext.getCaregiver() != null)
                    basePath = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(basePath))
                basePath = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            // The suffix is joined straight onto the base path with no slash, so a base path X
            // becomes X_2019. encodedPath takes the text as already encoded.
            uriBuilder.encodedPath(basePath + "_2019");
            String url = "homepage/{PatientIndex}/AuditExploreMoreAction";
            // Only a proxy implementing PatientIndexed fills the placeholder, so index 3 gives
            // homepage/3/AuditExploreMoreAction. Without one, the next line produces
            // homepage/-1/AuditExploreMoreAction. When the placeholder is already filled, that
            // replace changes nothing.
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed)
                url = url.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            uriBuilder.appendEncodedPath(url.replace("{PatientIndex}", "-1")); // falls back to patient index -1 when none was filled in
            // The builder holds only a path, so the URL string is the suffixed base path, a slash,
            // then the route.
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Unlike the URL steps above, these lines dereference patientContext, its caregiver
            // and its organization without checks, so the caller must supply all three.
            request.setAuthorization("MyChart " + patientContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is built with the same context that supplied the URL and credentials.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, AuditResponse.class, patientContext));
            // The audit record is formatted as JSON under the parameter name Request.
            request.addParameter("Request", auditRecord);
            return request;
        }

        @Override
        public ServiceRequest<AuditResponse> recordExploreMoreActionForUser(UserContext userContext, AuditRecord auditRecord) {
            ServiceRequest<AuditResponse> request = new BaseWebServiceRequest<>(true);
            Uri.Builder uriBuilder = new Uri.Builder();
            String basePath = null;
            if (userContext != null) {
                // basePath is still null at this point, so the blank check always passes and only
                // the caregiver URL is tried. No proxy URL is consulted, even when userContext is
                // a PatientContext.
                if (StringUtils.isBlankText(basePath) && userContext.getCaregiver() != null)
                    basePath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(basePath))
                basePath = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            uriBuilder.encodedPath(basePath + "_2019");
            String url = "homepage/{PatientIndex}/AuditExploreMoreAction";
            // The patient index still comes from the proxy when userContext is a PatientContext
            // whose proxy implements PatientIndexed. Every other context gets -1.
            if (userContext != null && userContext instanceof PatientContext && ((PatientContext) userContext).getProxy() instanceof PatientIndexed)
                url = url.replace("{PatientIndex}", "" + ((PatientIndexed) ((PatientContext) userContext).getProxy()).getPatientIndex());
            uriBuilder.appendEncodedPath(url.replace("{PatientIndex}", "-1")); // falls back to patient index -1 when none was filled in
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The URL steps tolerate a null userContext, but these lines need a non-null context
            // with a caregiver and an organization.
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser receives the user context rather than a patient context.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, AuditResponse.class, userContext));
            request.addParameter("Request", auditRecord);
            return request;
        }

        /**
         * Follows the same steps as recordExploreMoreAction, but targets the AuditExploreMoreView
         * route, parses an ExploreMoreViewResponse and sends the view request as its payload.
         */
        @Override
        public ServiceRequest<ExploreMoreViewResponse> recordExploreMoreView(PatientContext patientContext, ExploreMoreViewRequest exploreMoreViewRequest) {
            ServiceRequest<ExploreMoreViewResponse> request = new BaseWebServiceRequest<>(true);
            Uri.Builder uriBuilder = new Uri.Builder();
            String basePath = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null)
                    basePath = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                if (StringUtils.isBlankText(basePath) && patientContext.getCaregiver() != null)
                    basePath = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(basePath))
                basePath = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            uriBuilder.encodedPath(basePath + "_2019");
            String url = "homepage/{PatientIndex}/AuditExploreMoreView";
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed)
                url = url.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            // For example, a proxy with index 0 gives homepage/0/AuditExploreMoreView, and no
            // indexed proxy gives homepage/-1/AuditExploreMoreView.
            uriBuilder.appendEncodedPath(url.replace("{PatientIndex}", "-1")); // falls back to patient index -1 when none was filled in
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Requires a non-null patientContext with a caregiver and an organization, as in
            // recordExploreMoreAction.
            request.setAuthorization("MyChart " + patientContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ExploreMoreViewResponse.class, patientContext));
            request.addParameter("Request", exploreMoreViewRequest);
            return request;
        }

        /**
         * User-context counterpart of recordExploreMoreView. It tries only the caregiver URL, and
         * it takes a real patient index only from a PatientContext whose proxy implements
         * PatientIndexed.
         */
        @Override
        public ServiceRequest<ExploreMoreViewResponse> recordExploreMoreViewForUser(UserContext userContext, ExploreMoreViewRequest exploreMoreViewRequest) {
            ServiceRequest<ExploreMoreViewResponse> request = new BaseWebServiceRequest<>(true);
            Uri.Builder uriBuilder = new Uri.Builder();
            String basePath = null;
            if (userContext != null) {
                if (StringUtils.isBlankText(basePath) && userContext.getCaregiver() != null)
                    basePath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(basePath))
                basePath = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            uriBuilder.encodedPath(basePath + "_2019");
            String url = "homepage/{PatientIndex}/AuditExploreMoreView";
            if (userContext != null && userContext instanceof PatientContext && ((PatientContext) userContext).getProxy() instanceof PatientIndexed)
                url = url.replace("{PatientIndex}", "" + ((PatientIndexed) ((PatientContext) userContext).getProxy()).getPatientIndex());
            uriBuilder.appendEncodedPath(url.replace("{PatientIndex}", "-1")); // falls back to patient index -1 when none was filled in
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Requires a non-null userContext with a caregiver and an organization, even though
            // the URL steps accept null.
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getOrganizationName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ExploreMoreViewResponse.class, userContext));
            request.addParameter("Request", exploreMoreViewRequest);
            return request;
        }
    }
}
