/*
 * Lazily creates one shared ExtensibilityLinkService whose default implementation builds, but does
 * not send, a JSON request for an extensible link parsed as WebUrl. Each method first resolves an
 * Interconnect base URL, trying the most specific context object first and falling back to
 * UrlRegistry. It then adds a suffix and a patient-indexed path, and finally attaches the user
 * agent, a MyChart token and the locale, device and website headers taken from the context.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import android.net.Uri;

import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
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

public class ExtensibilityLinkProvider {

    /**
     * Cached service, created on the first getInstance call; nothing here clears it again.
     */
    private static ExtensibilityLinkService instance;

    public static ExtensibilityLinkService getInstance() {
        if (instance == null) {
            instance = new DefaultLinkService();
        }
        return instance;
    }

    private static class DefaultLinkService implements ExtensibilityLinkService {

        @Override
        public ServiceRequest<WebUrl> getLinkForEncounter(EncounterContext e) {
            boolean batchable = false;
            BaseWebServiceRequest<WebUrl> request = new BaseWebServiceRequest<>(batchable);
            Uri.Builder uriBuilder = new Uri.Builder();
            String url = null;
            // Lookup order is encounter, then proxy, then user; each later step runs only while
            // the URL is still null or empty, so the most specific non-empty URL wins.
            if (e != null) {
                if (e.getEncounter() != null) {
                    url = e.getEncounter().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isEmptyString(url) && e.getProxy() != null) {
                    url = e.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isEmptyString(url) && e.getUser() != null) {
                    url = e.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // Used when e is null or every context source gave an empty URL.
            url = StringUtils.isEmptyString(url) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : url;
            // The suffix is glued directly onto the base string, so a base ending in Interconnect
            // becomes Interconnect_2016; encodedPath applies no further escaping.
            uriBuilder.encodedPath(url + "_2016");
            // When the proxy is PatientIndexed, the placeholder is replaced by its index, so index
            // 3 gives 3/Extensibility/GetExtensibleLink; otherwise the literal {PatientIndex} text
            // stays in the path.
            String path = e == null || !(e.getProxy() instanceof PatientIndexed) ? "{PatientIndex}/Extensibility/GetExtensibleLink" : "{PatientIndex}/Extensibility/GetExtensibleLink".replace("{PatientIndex}", "" + ((PatientIndexed) e.getProxy()).getPatientIndex());
            uriBuilder.appendEncodedPath(path);
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // From here on, e, its user and its organization are dereferenced without checks, so a
            // non-null context with a user and an organization is required even though the URL
            // lookup tolerates null.
            request.setAuthorization("MyChart " + e.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", e.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", e.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", e.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser gets e as its context, with WebUrl as the target type.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, WebUrl.class, e));
            return request;
        }

        @Override
        public ServiceRequest<WebUrl> getLinkForPatient(PatientContext p) {
            boolean batchable = false;
            BaseWebServiceRequest<WebUrl> request = new BaseWebServiceRequest<>(batchable);
            Uri.Builder uriBuilder = new Uri.Builder();
            String url = null;
            if (p != null) {
                if (p.getProxy() != null) {
                    url = p.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isEmptyString(url) && p.getUser() != null) {
                    url = p.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            url = StringUtils.isEmptyString(url) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : url;
            uriBuilder.encodedPath(url + "_2016");
            String path = p == null || !(p.getProxy() instanceof PatientIndexed) ? "{PatientIndex}/Extensibility/GetExtensibleLink" : "{PatientIndex}/Extensibility/GetExtensibleLink".replace("{PatientIndex}", ""+((PatientIndexed) p.getProxy()).getPatientIndex());
            uriBuilder.appendEncodedPath(path);
            request.setUrl(uriBuilder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // As in the encounter variant, p, its user and its organization must be non-null here.
            request.setAuthorization("MyChart " + p.getUser().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", p.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", p.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", p.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, WebUrl.class, p));
            return request;
        }
    }
}
