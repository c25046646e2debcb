/*
 * Builds the web request behind CommunityUpdateStatusApi and hands out one shared instance of it.
 * The request URL comes from the patient context's proxy, then its caregiver, then the global
 * UrlRegistry, always for the Interconnect URL type. Authorization, locale, device and website
 * headers are read from the caregiver and organization of the same context. The DXO ids and
 * feature are sent as JSON parameters, and the JSON reply is parsed into a
 * CommunityUpdateStatusResponse bound to that context.
 */
package epic.mychart.android.library.community;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.PatientContext;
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

public class CommunityUpdateStatusApiProvider {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CommunityUpdateStatusApi instance;

    /**
     * This static method provides this provider's instance
     * @return the instance of this CommunityUpdateStatusApi
     */
    public static CommunityUpdateStatusApi getInstance() {
        // The first call creates the default implementation, and later calls return that same
        // object.
        if (instance == null) {
            instance = new DefaultCommunityUpdateStatusApi();
        }

        return instance;
    }

    /**
     * The only implementation shown here; callers reach it through getInstance, since the class is
     * private.
     */
    private static class DefaultCommunityUpdateStatusApi implements CommunityUpdateStatusApi {
        @Override
        public ServiceRequest<CommunityUpdateStatusResponse> createCommunityUpdateStatusRequest(final PatientContext
                                                                                                        patientContext,
                                                                                                final List<String> dxoIds,
                                                                                                final String feature) {
            final ServiceRequest<CommunityUpdateStatusResponse> request =
                    new BaseWebServiceRequest<>(false);

            final Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;

            // Chooses the base URL in a fixed order: proxy first, caregiver only if the proxy gave
            // a blank value, and the registry as the last fallback.
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    baseUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlankText(baseUrl)
                        && patientContext.getCaregiver() != null) {
                    baseUrl = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            // Also covers a null patientContext, which leaves baseUrl null.
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // The "_2019" suffix is added to the end of the base itself, not as a new segment, so
            // a base B becomes B_2019/getCommunityUpdateStatus.
            builder.encodedPath(baseUrl + "_2019");
            builder.appendEncodedPath("getCommunityUpdateStatus");

            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The token, locale and device id all come from the caregiver, even when the URL came
            // from the proxy.
            request.setAuthorization("MyChart " + patientContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The parser is given patientContext, so the response is read in the same context that
            // produced the request.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, CommunityUpdateStatusResponse.class,
                    patientContext));

            // The list is added as a single parameter, and the JSON formatter set above serializes
            // it with the feature name.
            request.addParameter("DxoIds", dxoIds);
            request.addParameter("Feature", feature);

            return request;
        }
    }
}
