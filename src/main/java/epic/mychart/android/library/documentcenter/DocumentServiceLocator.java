/*
 * Supplies the DocumentService that builds requests for the getDocument endpoint. getService
 * lazily creates one DefaultDocumentService and hands back that instance on later calls. Its
 * fetchDocument picks a base Interconnect URL from the patient context, with a registry fallback,
 * and appends the patient index path. It then sets authorization, locale, device and website
 * headers, JSON formatting and parsing, and the document parameters; the caller runs the returned
 * request.
 */
package epic.mychart.android.library.documentcenter;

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

/**
 * Used to create a DocumentService that is able to fetch an endpoint for a specific document.
 */
public class DocumentServiceLocator {

    /**
     * Stays null until the first getService call.
     */
    private static DocumentService service = null;

    /**
     * The default DocumentService that is able to access the /Document/getDocument.
     */
    private static class DefaultDocumentService implements DocumentService {
        @Override
        public ServiceRequest<AttachmentResponse> fetchDocument(PatientContext patientContext, String dcsId,
                                                                String orgId, boolean isExternal) {
            BaseWebServiceRequest<AttachmentResponse> request =
                    new BaseWebServiceRequest<>(false);

            // Determine the base URL from the patient context.
            String baseUrl = null;
            // Base URL order: the proxy's Interconnect URL, then the user's if that is blank, then
            // the registry default.
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    baseUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }

                if (StringUtils.isBlankText(baseUrl) && patientContext.getUser() != null) {
                    baseUrl = patientContext.getUser().getWebServiceUrl(UrlType.Interconnect);
                }
            }

            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The suffix is added to whichever base was chosen, so all three sources end up with
            // the same suffix.
            baseUrl += "_2019";

            // Build the Uri string to the endpoint
            Uri.Builder builder = new Uri.Builder();
            // encodedPath and appendEncodedPath take the text as already encoded, so the URL
            // string is not escaped again.
            builder.encodedPath(baseUrl);
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                // For a PatientIndexed proxy with index 2, the path becomes 2/Document/getDocument
                // under the base.
                builder.appendEncodedPath("{PatientIndex}/Document/getDocument".replace("{PatientIndex}",
                        "" + ((PatientIndexed)patientContext.getProxy()).getPatientIndex()));
            }
            else {
                // Without a PatientIndexed proxy, the {PatientIndex} placeholder is kept literally
                // in the URL.
                builder.appendEncodedPath("{PatientIndex}/Document/getDocument");
            }
            request.setUrl(builder.build().toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());

            // We will use patient context to build the webservice.
            request.setAuthorization("MyChart " + patientContext.getUser().getToken(TokenType.MyChart));
            // These headers, like the MyChart token in the authorization above, need a non-null
            // context with a user and an organization.
            request.addHeader("X-Epic-Locale", patientContext.getUser().getLocale());
            request.addHeader("X-Epic-DeviceID", patientContext.getUser().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, AttachmentResponse.class, patientContext));

            // orgId is sent as given, blank for documents that are not external, next to the
            // IsExternal flag that fetchAttachment derives from it.
            request.addParameter("DcsId", dcsId);
            request.addParameter("OrgID", orgId);
            request.addParameter("IsExternal", isExternal);
            return request;
        }
    }

    /**
     * Returns the DocumentService used to fetch documents.
     *
     * @return An DocumentService that can fetch documents.
     */
    public static DocumentService getService() {
        // The first call builds the default service, and later calls return the same object.
        if (service == null) {
            service = new DefaultDocumentService();
        }
        return service;
    }
}
