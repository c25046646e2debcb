/*
 * Builds the service request for fetching a patient's screenings, through one shared request
 * source that is created on first use. The default source first picks the base URL: the proxy's
 * Interconnect URL, then the user's, then the registry's. It then adds a fixed suffix and a
 * patient-indexed path. Authorization, locale and device headers are added only when the context
 * has a user. The website-name header is added whenever a context is given. Callers pass the
 * context to buildRequest each time; the source itself keeps no per-patient state.
 */
package epic.mychart.android.library.screenings;

import android.net.Uri;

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

import epic.mychart.android.library.healthsummary.ScreeningsResponse;

public class ScreeningsRequestSourceHolder {
    /**
     * Set lazily by getInstance and then reused for every later call.
     */
    private static ScreeningsRequestSource instance;

    public static ScreeningsRequestSource getInstance() {
        if (instance == null) {
            instance = new DefaultScreeningsRequestSource();
        }
        return instance;
    }

    private static class DefaultScreeningsRequestSource implements ScreeningsRequestSource {

        @Override
        public ServiceRequest<ScreeningsResponse> buildRequest(PatientContext context) {
            ServiceRequest<ScreeningsResponse> request = new BaseWebServiceRequest<>(false);

            // URL
            String domain = null;
            // Each fallback runs only when the earlier choice left the domain blank, so a proxy
            // URL always wins over the user's.
            if(context != null) {
                if (context.getProxy() != null) {
                    domain = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlankText(domain) && context.getUser() != null) {
                    domain = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // The registry URL is also what a null context ends up with.
            if (StringUtils.isBlankText(domain)) {
                domain = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Example: a domain of "base" gives the path "base_2019".
            String endpoint = domain + "_2019";
            Uri.Builder uriBuilder = new Uri.Builder();
            // encodedPath puts the string into the path as given, without percent-encoding it.
            uriBuilder.encodedPath(endpoint);

            String idPath = "{PatientIndex}/Screenings"; // The placeholder is only filled in when the proxy has a patient index.
            if (context != null) {
                PatientIndexed patientIndexedProxy = context.getProxy() instanceof PatientIndexed ? (PatientIndexed)context.getProxy() : null;
                // instanceof is false for a null proxy too, so then the path keeps the literal
                // "{PatientIndex}" text. With index 3 the path becomes "3/Screenings".
                idPath = patientIndexedProxy == null ? idPath : idPath.replace("{PatientIndex}", patientIndexedProxy.getPatientIndex() + "");
            }

            // appendEncodedPath adds a separating slash, so the URL becomes, for example,
            // "base_2019/3/Screenings".
            uriBuilder.appendEncodedPath(idPath);
            request.setUrl(uriBuilder.build().toString());

            // User Agent
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());

            // The token, locale and device ID all come from the user, so none of these three is
            // sent without one.
            if (context != null && context.getUser() != null) {
                // Authorization
                request.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));

                // Headers
                request.addHeader("X-Epic-Locale", context.getUser().getLocale());
                request.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
            }
            if (context != null) {
                request.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            }

            // Parsers
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The context is passed to the parser as well as being used to build the URL, so the
            // parsed response is tied to the same session.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON,
                    ScreeningsResponse.class, context));

            return request;
        }
    }
}
