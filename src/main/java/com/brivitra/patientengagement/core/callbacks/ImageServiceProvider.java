package com.brivitra.patientengagement.core.callbacks;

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
 * 
 * A singleton factory to create requests for provider images via the Interconnect web services
 *
 */
public class ImageServiceProvider
{
    /**
     * Created lazily on first call to getInstance, and every caller then shares this one
     * requester.
     */
    private static ProviderPhotoRequester instance;

    /**
     * Returns the shared requester, creating the default implementation on the first call.
     */
    public static ProviderPhotoRequester getInstance(){
        if (instance == null) {
            instance = new DefaultProviderPhotoRequester();
        }
        return instance;
    }

    private static class DefaultProviderPhotoRequester implements ProviderPhotoRequester {
        /**
         * Crafts a request for provider photo image
         *
         * @param serId     provider id
         * @param orgId     org id
         * @param isExt     is external
         * @param isSerIdEncrypted is serId encrypted
         * @return a base web service request to fetch the provider photo
         */
        @Override
        public ServiceRequest<ProviderPhotoResponse> createProviderPhotoRequest(PatientContext patientContext, String serId, String orgId, boolean isExt, boolean isSerIdEncrypted) {
            ServiceRequest<ProviderPhotoResponse> request = new BaseWebServiceRequest<>(false);

            Uri.Builder uriBuilder = new Uri.Builder();
            String webServiceUrl = null;
            // The base URL comes from the proxy's Interconnect URL first, then from the user
            // context's, then from the global registry. Each later source is used only when the
            // earlier ones gave a blank value.
            if (patientContext != null) {
                if (patientContext.getProxy() != null) {
                    webServiceUrl = patientContext.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(webServiceUrl) && patientContext.getCaregiver() != null) {
                    //Check for user url if proxy url does not exist.
                    webServiceUrl = patientContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if(StringUtils.isBlankText(webServiceUrl)){
                webServiceUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The whole base URL is set as the path, and appendEncodedPath then adds a "/" before
            // each segment. A base of "<base>" with patient index 3 yields
            // "<base>_2016/3/Shared/GetProviderBlobPhoto".
            uriBuilder.encodedPath(webServiceUrl + "_2016");

            String pathSegment;
            // Only a proxy that implements PatientIndexed supplies an index. Otherwise the path
            // template is used unchanged.
            if (patientContext != null && patientContext.getProxy() instanceof PatientIndexed) {
                pathSegment = "{PatientIndex}/Shared/GetProviderBlobPhoto".replace("{PatientIndex}",
                        String.valueOf(((PatientIndexed) patientContext.getProxy()).getPatientIndex()));
            }
            else {
                pathSegment = "{PatientIndex}/Shared/GetProviderBlobPhoto";
            }
            uriBuilder.appendEncodedPath(pathSegment);

            Uri uri = uriBuilder.build();

            request.setUrl(uri.toString());
            request.setUserAgent(UserAgent.getInstance().buildUserAgent());

            // When a user context is present, the request is authorized with its MyChart token,
            // prefixed by the "MyChart " scheme.
            if (patientContext != null && patientContext.getCaregiver() != null) {
                String mychartToken = patientContext.getCaregiver().getToken(TokenType.MyChart);
                request.setAuthorization("MyChart "+mychartToken);

                request.addHeader("X-Epic-Locale", patientContext.getCaregiver().getLocale());
                request.addHeader("X-Epic-DeviceID", patientContext.getCaregiver().getDeviceId());
            }
            if (patientContext != null && patientContext.getOrganization() != null) {
                request.addHeader("X-Epic-WebsiteName", patientContext.getOrganization().getWebsiteName());
            }

            //Build form formatter and parser and add to request
            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The JSON body is parsed into ProviderPhotoResponse, and the patient context is
            // handed to the parser.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ProviderPhotoResponse.class,patientContext));

            //set SerID param
            request.addParameter("SerID", serId);
            //set OrganizationID param
            request.addParameter("OrganizationID", orgId);
            //set external param
            request.addParameter("IsExternal", isExt);
            //set if provider field is encrypted
            request.addParameter("IsSerIdEncrypted", isSerIdEncrypted);

            return request;
        }
    }

}
