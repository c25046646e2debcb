/*
 * Builds the home-page feed web service requests: getService hands out one shared FeedWebService
 * whose methods each assemble a BaseWebServiceRequest (URL, user agent, authorization, headers,
 * JSON formatter and parser) and return it unrun. Callers attach their own listeners and call run,
 * as FeedLiveModel's DefaultFeedRequests does for fetchFeedSubjects and fetchAccount. Every URL is
 * the Interconnect base URL with "_2019" appended, followed by a "homepage" path in which a
 * patient index, or "-1" when none is known, can fill the {PatientIndex} slot.
 */
package com.brivitra.patientengagement.homepage.itemfeed.feed;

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

public class FeedServiceProvider {
    /**
     * Created on the first getService call and then reused, so every caller gets the same
     * instance.
     */
    private static FeedWebService service;

    public static FeedWebService getService() {
        if (service == null) {
            service = new DefaultFeedServiceApi();
        }
        return service;
    }

    /**
     * No method here runs its request; each only configures and returns it.
     */
    private static class DefaultFeedServiceApi implements FeedWebService {
        private static final String HOMEPAGE = "homepage/";
        /**
         * Fills {PatientIndex} whenever the context carries no PatientIndexed proxy.
         */
        private static final String DEFAULT_RESOURCE_ID = "-1";
        @Override
        public ServiceRequest<FastPassResponse> fetchFastPassItem(PatientContext context, String queryString) {

            BaseWebServiceRequest<FastPassResponse> request = new BaseWebServiceRequest<>(true);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            // The base URL is taken from the proxy first, then the caregiver, then the global
            // UrlRegistry, moving on whenever the previous source gives blank text.
            if(context != null) {
                if (context.getProxy() != null) {
                    baseUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && context.getCaregiver() != null) {
                    baseUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)){
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // "_2019" is glued onto the base URL text itself rather than added as a separate
            // segment.
            builder.encodedPath(baseUrl + "_2019");
            String relativePath = "homepage/{PatientIndex}/{actionAndQuerystring}";
            // The query string goes in as given; appendEncodedPath below does not escape it again,
            // so any "?" or "&" it holds stays part of the final URL.
            relativePath = relativePath.replace("{actionAndQuerystring}", queryString);
            // For example, a proxy with patient index 3 and query "act?x=1" gives
            // "homepage/3/act?x=1"; without a PatientIndexed proxy the next line turns it into
            // "homepage/-1/act?x=1".
            if(context != null && context.getProxy() instanceof PatientIndexed){
                relativePath = relativePath.replace("{PatientIndex}", String.valueOf(((PatientIndexed)context.getProxy()).getPatientIndex()));
            }
            // Runs unconditionally; when the slot was already filled above, no placeholder is left
            // and this does nothing.
            relativePath = relativePath.replace("{PatientIndex}", DEFAULT_RESOURCE_ID);
            builder.appendEncodedPath(relativePath);

            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on, context, its caregiver and its organization must be non-null, even
            // though the URL steps above allow a null context.
            request.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", context.getCaregiver().getSessionId());
            request.addHeader("X-Epic-DeviceID", context.getCaregiver().getDepartment());
            request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));

            // The parser is handed the context so the parsed response can be tied to the patient
            // it was requested for.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, FastPassResponse.class, context));
            return request;
        }

        @Override
        public ServiceRequest<FeedAccount> fetchAccount(UserContext userContext, String queryString) {

            BaseWebServiceRequest<FeedAccount> request = new BaseWebServiceRequest<>(true);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if(userContext != null) {
                // Unlike fetchFastPassItem, only the caregiver's URL is tried; a proxy URL is
                // never consulted.
                if (StringUtils.isBlankText(baseUrl) && userContext.getCaregiver() != null) {
                    baseUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)){
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            builder.encodedPath(baseUrl + "_2019");

            String relativePath = "homepage/{PatientIndex}/{actionAndQuerystring}";
            // FeedLiveModel passes the action query with its scheme prefix stripped, or an empty
            // string when the prefix is missing, which yields a path ending in "homepage/-1/" or
            // "homepage/<index>/".
            relativePath = relativePath.replace("{actionAndQuerystring}", queryString);
            // A patient index is only available from a PatientContext; FeedLiveModel builds one
            // when the chosen person is a Patient, otherwise the plain user context falls through
            // to "-1".
            if(userContext != null && userContext instanceof PatientContext) {
                PatientContext patientContext = (PatientContext) userContext;
                if (patientContext.getProxy() != null && patientContext.getProxy() instanceof PatientIndexed) {
                    relativePath = relativePath.replace("{PatientIndex}", String.valueOf(((PatientIndexed) patientContext.getProxy()).getPatientIndex()));
                }
            }
            //Fall back to the default resource id when no patient index is known
            relativePath = relativePath.replace("{PatientIndex}", DEFAULT_RESOURCE_ID);
            builder.appendEncodedPath(relativePath);
            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // Requires userContext and its caregiver to be non-null, the same as the header lines
            // below.
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getSessionId());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDepartment());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, FeedAccount.class, userContext));
            return request;
        }

        @Override
        public ServiceRequest<FastPassRequestResponse> submitFastPassRequest(UserContext userContext, FastPassRequest request) {

            BaseWebServiceRequest<FastPassRequestResponse> serviceRequest = new BaseWebServiceRequest<>(true);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if(userContext != null) {
                if (StringUtils.isBlankText(baseUrl) && userContext.getCaregiver() != null) {
                    baseUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)){
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            builder.encodedPath(baseUrl + "_2019");
            // The action name is fixed here, so only the patient index varies between calls.
            String relativePath = "homepage/{PatientIndex}/AuditFeedItemAction";
            if(userContext != null && userContext instanceof PatientContext) {
                PatientContext patientContext = (PatientContext) userContext;
                if (patientContext.getProxy() != null && patientContext.getProxy() instanceof PatientIndexed) {
                    relativePath = relativePath.replace("{PatientIndex}", String.valueOf(((PatientIndexed) patientContext.getProxy()).getPatientIndex()));
                }
            }
            relativePath = relativePath.replace("{PatientIndex}", DEFAULT_RESOURCE_ID);
            builder.appendEncodedPath(relativePath);
            serviceRequest.setUrl(builder.build().toString());

            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            serviceRequest.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            serviceRequest.addHeader("X-Epic-Locale", userContext.getCaregiver().getSessionId());
            serviceRequest.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDepartment());
            serviceRequest.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, FastPassRequestResponse.class, userContext));

            // The FastPassRequest is sent as the "Request" parameter and serialized by the JSON
            // request formatter set above.
            serviceRequest.addParameter("Request", request);
            return serviceRequest;
        }

        @Override
        public ServiceRequest<FeedSubjectsResponse> fetchFeedSubjects(UserContext userContext, FeedClientInfo clientInfo) {

            final BaseWebServiceRequest<FeedSubjectsResponse> request = new BaseWebServiceRequest<>(true);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if(userContext != null) {
                if (StringUtils.isBlankText(baseUrl) && userContext.getCaregiver() != null) {
                    baseUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(baseUrl)){
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            builder.encodedPath(baseUrl + "_2019");
            // The feed path has no patient index: one call returns the subjects for all accounts,
            // which FeedLiveModel then orders by patient.
            builder.appendEncodedPath(HOMEPAGE + "getmixeditemfeed");

            request.setUrl(builder.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getSessionId());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDepartment());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));

            // FeedLiveModel casts the returned request back to BaseWebServiceRequest so that it
            // can read the linked organizations once the request completes.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, FeedSubjectsResponse.class, userContext));

            // The client info built by FeedLiveModel (passcode and biometric login support,
            // available activities, website name, reference version and lock state) is sent as the
            // "Request" body parameter.
            request.addParameter("Request", clientInfo);
            return request;
        }

    }
}
