/*
 * Builds, without sending, requests for three video operations that differ only in endpoint name.
 * Each method resolves a base URL from the context's caregiver, falling back to the shared
 * UrlRegistry, then appends a fixed suffix and a path that embeds the proxy's patient index or -1.
 * It then sets the user agent, authorization, three headers, JSON request and response handling,
 * and the platform and name parameters. The caller must still call run() on the returned request.
 * One implementation is created lazily and returned on every later call.
 */
package com.brivitra.patientengagement.core.webservice;

import android.net.Uri;

import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

public class VideoServiceProvider {
    private static VideoServiceApi instance;

    /**
     * Creates the implementation on the first call and returns that same object afterwards.
     */
    public static VideoServiceApi getInstance() {
        if (instance == null) {
            instance = new VideoServiceProvider.VideoServiceImpl();
        }
        return instance;
    }

    private static class VideoServiceImpl implements VideoServiceApi {
        @Override
        public ServiceRequest<VideoResponse> getVideoLink(UserContext userContext, String platform, String name) {
            ServiceRequest<VideoResponse> serviceRequest = new BaseWebServiceRequest<>(true);
            Uri.Builder urlBuilder = new Uri.Builder();
            String interconnectUrl = null;
            // When a context with a caregiver exists, the caregiver's own web service URL is tried
            // first.
            if (userContext != null && StringUtils.isBlankText(interconnectUrl) && userContext.getCaregiver() != null) {
                interconnectUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            // Falls back to the registry when the caregiver has no URL or a blank one. The
            // registry returns null for a type that was never registered.
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The suffix is concatenated straight onto the base, and encodedPath applies no
            // further encoding, so the base string is used exactly as given.
            urlBuilder.encodedPath(interconnectUrl + "_2020");
            String endpoint = "{PatientIndex}/GetVideoLink";
            // Only a patient context whose proxy carries a patient index fills the placeholder,
            // e.g. index 3 gives 3/GetVideoLink.
            if (userContext != null && userContext instanceof PatientContext) {
                PatientContext patientContext = (PatientContext)userContext;
                if (patientContext.getProxy() instanceof PatientIndexed) {
                    endpoint = "{PatientIndex}/GetVideoLink".replace("{PatientIndex}", "" + ((PatientIndexed)patientContext.getProxy()).getPatientIndex());
                }
            }
            // Any placeholder still unfilled becomes -1, so other contexts request
            // -1/GetVideoLink. A filled endpoint passes through unchanged.
            urlBuilder.appendEncodedPath(endpoint.replace("{PatientIndex}", "-1"));
            serviceRequest.setUrl(urlBuilder.build().toString());
            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on the context, its caregiver and its organization are dereferenced, so
            // all three must be non-null. The authorization value is a fixed scheme word, a space,
            // then the caregiver's token of that type.
            serviceRequest.setAuthorization(String.format("%s %s", "MyChart", userContext.getCaregiver().getToken(TokenType.MyChart)));
            serviceRequest.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            serviceRequest.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            serviceRequest.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            // Uses JSON in both directions; for the JSON response format, the factory returns a
            // parser that also receives the user context.
            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, VideoResponse.class, userContext));
            // Platform and name are added as request parameters; where they end up depends on the
            // formatter set above.
            serviceRequest.addParameter("Platform", platform);
            serviceRequest.addParameter("Name", name);
            // Returned unsent and without listeners, so the caller sets those and then calls
            // run().
            return serviceRequest;
        }

        @Override
        public ServiceRequest<VideoResponse> setVideoHandled(UserContext userContext, String platform, String name) {
            ServiceRequest<VideoResponse> serviceRequest = new BaseWebServiceRequest<>(true);
            Uri.Builder urlBuilder = new Uri.Builder();
            String interconnectUrl = null;
            if (userContext != null && StringUtils.isBlankText(interconnectUrl) && userContext.getCaregiver() != null) {
                interconnectUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            urlBuilder.encodedPath(interconnectUrl + "_2020");
            // Same placeholder handling as getVideoLink, producing e.g. 3/SetVideoHandled for a
            // patient index of 3.
            String endpoint = "{PatientIndex}/SetVideoHandled";
            if (userContext != null && userContext instanceof PatientContext) {
                PatientContext patientContext = (PatientContext)userContext;
                if (patientContext.getProxy() instanceof PatientIndexed) {
                    endpoint = "{PatientIndex}/SetVideoHandled".replace("{PatientIndex}", "" + ((PatientIndexed)patientContext.getProxy()).getPatientIndex());
                }
            }
            // Without a patient index the path ends in -1/SetVideoHandled.
            urlBuilder.appendEncodedPath(endpoint.replace("{PatientIndex}", "-1"));
            serviceRequest.setUrl(urlBuilder.build().toString());
            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The context, caregiver and organization must be non-null here, as in getVideoLink.
            serviceRequest.setAuthorization(String.format("%s %s", "MyChart", userContext.getCaregiver().getToken(TokenType.MyChart)));
            serviceRequest.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            serviceRequest.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            serviceRequest.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, VideoResponse.class, userContext));
            serviceRequest.addParameter("Platform", platform);
            serviceRequest.addParameter("Name", name);
            return serviceRequest;
        }

        @Override
        public ServiceRequest<VideoResponse> logVideoView(UserContext userContext, String platform, String name) {
            ServiceRequest<VideoResponse> serviceRequest = new BaseWebServiceRequest<>(true);
            Uri.Builder urlBuilder = new Uri.Builder();
            String interconnectUrl = null;
            if (userContext != null && StringUtils.isBlankText(interconnectUrl) && userContext.getCaregiver() != null) {
                interconnectUrl = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            if (StringUtils.isBlankText(interconnectUrl)) {
                interconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            urlBuilder.encodedPath(interconnectUrl + "_2020");
            String endpoint = "{PatientIndex}/LogVideoView";
            if (userContext != null && userContext instanceof PatientContext) {
                PatientContext patientContext = (PatientContext)userContext;
                if (patientContext.getProxy() instanceof PatientIndexed) {
                    endpoint = "{PatientIndex}/LogVideoView".replace("{PatientIndex}", "" + ((PatientIndexed)patientContext.getProxy()).getPatientIndex());
                }
            }
            // Without a patient index the path ends in -1/LogVideoView.
            urlBuilder.appendEncodedPath(endpoint.replace("{PatientIndex}", "-1"));
            serviceRequest.setUrl(urlBuilder.build().toString());
            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            serviceRequest.setAuthorization(String.format("%s %s", "MyChart", userContext.getCaregiver().getToken(TokenType.MyChart)));
            serviceRequest.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            serviceRequest.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            serviceRequest.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());
            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, VideoResponse.class, userContext));
            // The same two parameters as the other operations, with the same dependence on the
            // JSON formatter.
            serviceRequest.addParameter("Platform", platform);
            serviceRequest.addParameter("Name", name);
            return serviceRequest;
        }
    }
}
