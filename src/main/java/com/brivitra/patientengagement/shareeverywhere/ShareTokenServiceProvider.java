/*
 * Provides the process-wide ShareTokenService that builds the request asking the server for a
 * share token. The default service takes the base URL from the patient context's proxy, then from
 * its caregiver, and then from the URL registry. It adds a fixed suffix and a path carrying the
 * patient index, then sets authorization, headers, JSON formatters and the accessor name
 * parameter. The request is only built and returned; the caller sets its listeners and runs it.
 */
package com.brivitra.patientengagement.shareeverywhere;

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

public class ShareTokenServiceProvider {
    private static class DefaultShareTokenService implements ShareTokenService {

        @Override
        public ServiceRequest<ShareTokenInfo> createTokenRequest(PatientContext patientContext, String accessorId) {
            ServiceRequest<ShareTokenInfo> serviceRequest = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            // Each later source is tried only while the URL is still blank.
            String baseUrl = null;
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    baseUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && patientContext.getCaregiver() != null) {
                    baseUrl = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            // Fall back to the registered URL.
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }

            // Build the URL
            final String slug = "_2017";
            // The suffix is joined to the base URL with no separator in between.
            builder.encodedPath(baseUrl + slug);
            String path = "{PatientIndex}/ShareEverywhere/GetShareToken";
            // If the proxy does not implement PatientIndexed, the placeholder stays in the path as
            // written; for a patient index of 3, the path becomes 3/ShareEverywhere/GetShareToken.
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                path = path.replace("{PatientIndex}", "" + ((PatientIndexed) patientContext.getProxy()).getPatientIndex());
            }
            builder.appendEncodedPath(path);
            serviceRequest.setUrl(builder.build().toString());
            serviceRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());

            // Set the headers.
            serviceRequest.setAuthorization("MyChart " + patientContext.getCaregiver().getToken(TokenType.MyChart));
            serviceRequest.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
            serviceRequest.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            serviceRequest.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getOrganizationName());

            // Set the formatters.
            serviceRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON response is parsed into ShareTokenInfo, and the patient context is passed
            // to the parser.
            serviceRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ShareTokenInfo.class, patientContext));

            // Set the parameters.
            serviceRequest.addParameter("AccessorName", accessorId);

            return serviceRequest;
        }

    }

    /**
     * Created on the first getService call and returned for every later call.
     */
    private static ShareTokenService instance;

    /**
     * Gets an instance of the @ShareTokenService interface
     * @return the service
     */
    public static ShareTokenService getService() {
        if(instance == null) {
            instance = new DefaultShareTokenService();
        }

        return instance;
    }
}
