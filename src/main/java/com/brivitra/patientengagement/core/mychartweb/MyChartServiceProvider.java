/*
 * Builds JSON web-service requests that ask the server for MyChart login tokens or MyChart page
 * URLs. A user context acts through its caregiver, and a patient context acts through its user and
 * proxy. Each method picks an Interconnect base URL from the context and falls back to the
 * app-wide UrlRegistry. It then appends a versioned service path and sets the user agent, MyChart
 * token authorization, locale, device and website headers, a JSON formatter, a context-bound
 * parser and the body parameters. getService lazily creates the one default implementation that
 * callers then share.
 */
package com.brivitra.patientengagement.core.mychartweb;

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

import java.util.List;

public class MyChartServiceProvider {
    /**
     * Shared implementation, created on the first getService call and reused afterwards.
     */
    private static MyChartWebService mMyChartWebService;

    public static MyChartWebService getService() {
        if (mMyChartWebService == null) {
            mMyChartWebService = new DefaultMyChartService();
        }
        return mMyChartWebService;
    }

    /**
     * Each method returns a configured ServiceRequest; none of these methods runs it.
     */
    private static class DefaultMyChartService implements MyChartWebService {

        /**
         * Requests a MyChart login token for a user context. The base URL is the caregiver's
         * Interconnect URL, or the registry's if that is blank. It gets _2018 and then the
         * GetMyChartLoginTokenForNpp segment, so a base ending in .../api gives
         * .../api_2018/GetMyChartLoginTokenForNpp. The headers and token are read from the
         * caregiver and organization, so both must be non-null.
         */
        @Override
        public ServiceRequest<MyChartLoginResponse> startWorkflow(UserContext context, String workflowName, List<Parameter> parameters, String websiteUrl, String app, boolean admin, String licenseNumber) {
            ServiceRequest<MyChartLoginResponse> urlRequest = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if (null != context) {
                if (StringUtils.isBlankText(baseUrl) && (null != context.getCaregiver())) {
                    baseUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // The suffix is joined to the base string itself, not added as a new path segment.
            builder.encodedPath(baseUrl + "_2018");
            builder.appendEncodedPath("GetMyChartLoginTokenForNpp");

            urlRequest.setUrl(builder.build().toString());
            urlRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The authorization value is the word MyChart, a space, then the caregiver's MyChart
            // token.
            urlRequest.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            urlRequest.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            urlRequest.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            urlRequest.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            urlRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            urlRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, MyChartLoginResponse.class, context));
            // Body mapping: Mode carries the workflow name, Access the website URL, WebsiteName
            // the app argument, IsExternal the admin flag and OrgID the license number.
            urlRequest.addParameter("Mode", workflowName);
            urlRequest.addParameter("Parameters", parameters);
            urlRequest.addParameter("Access", websiteUrl);
            urlRequest.addParameter("WebsiteName", app);
            urlRequest.addParameter("IsExternal", admin);
            urlRequest.addParameter("OrgID", licenseNumber);
            return urlRequest;
        }


        /**
         * Requests a MyChart page URL for a user context. The base URL is resolved as in
         * startWorkflow, but the segment is GetMyChartUrl and only Mode, WebsiteName, Access and
         * Parameters are sent.
         */
        @Override
        public ServiceRequest<MyChartUrlResponse> postUserRequest(UserContext context, String mode, String websiteName, String mChartMobileParam, List<Parameter> urlParams) {
            ServiceRequest<MyChartUrlResponse> urlRequest = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;

            if (null != context) {
                if (StringUtils.isBlankText(baseUrl) && (null != context.getCaregiver())) {
                    baseUrl = context.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
                }
            }
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            builder.encodedPath(baseUrl + "_2018");
            builder.appendEncodedPath("GetMyChartUrl");

            urlRequest.setUrl(builder.build().toString());
            urlRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            urlRequest.setAuthorization("MyChart " + context.getCaregiver().getToken(TokenType.MyChart));
            urlRequest.addHeader("X-Epic-Locale", context.getCaregiver().getLocale());
            urlRequest.addHeader("X-Epic-DeviceID", context.getCaregiver().getDeviceId());
            urlRequest.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            urlRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            urlRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, MyChartUrlResponse.class, context));
            urlRequest.addParameter("Mode", mode);
            urlRequest.addParameter("WebsiteName", websiteName);
            // The mChartMobileParam value travels under the Access key.
            urlRequest.addParameter("Access", mChartMobileParam);
            urlRequest.addParameter("Parameters", urlParams);
            return urlRequest;
        }

        /**
         * Patient-context variant of postUserRequest: it uses the same endpoint and parameters,
         * but the base URL and credentials come from the patient side.
         */
        @Override
        public ServiceRequest<MyChartUrlResponse> postPatientRequest(PatientContext context, String mode, String websiteName, String mChartMobileParam, List<Parameter> urlParams) {

            ServiceRequest<MyChartUrlResponse> urlRequest = new BaseWebServiceRequest<>(false);
            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;

            // Base URL priority is proxy, then user, then the registry; a blank proxy URL falls
            // through to the user's.
            if (null != context) {
                if ((null != context.getProxy())) {
                    baseUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && (null != context.getUser())) {
                    baseUrl = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                }

            }
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            builder.encodedPath(baseUrl + "_2018");
            builder.appendEncodedPath("GetMyChartUrl");

            urlRequest.setUrl(builder.build().toString());
            urlRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // The token, locale and device ID come from the user even when the proxy supplied the
            // base URL.
            urlRequest.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
            urlRequest.addHeader("X-Epic-Locale", context.getUser().getLocale());
            urlRequest.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
            urlRequest.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            urlRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            urlRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, MyChartUrlResponse.class, context));
            urlRequest.addParameter("Mode", mode);
            urlRequest.addParameter("WebsiteName", websiteName);
            urlRequest.addParameter("Access", mChartMobileParam);
            urlRequest.addParameter("Parameters", urlParams);
            return urlRequest;
        }


        /**
         * Requests a login token for a patient context through the _2015 service, whose path puts
         * a patient index before the GetMyChartLoginToken segment. The body parameters match
         * startWorkflow.
         */
        @Override
        public ServiceRequest<MyChartLoginResponse> startPatientWorkflow(PatientContext context, String workflowName, List<Parameter> parameters, String websiteUrl, String app, boolean admin, String licenseNumber) {
            ServiceRequest<MyChartLoginResponse> urlRequest = new BaseWebServiceRequest<>(false);

            Uri.Builder builder = new Uri.Builder();
            String baseUrl = null;
            if (null != context) {
                if ((null != context.getProxy())) {
                    baseUrl = context.getProxy().getWebServiceUrl(UrlType.Interconnect);
                }
                if (StringUtils.isBlankText(baseUrl) && (null != context.getUser())) {
                    baseUrl = context.getUser().getWebServiceUrl(UrlType.Interconnect);
                }

            }
            if (StringUtils.isBlankText(baseUrl)) {
                baseUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
            }
            // With a base of .../api this yields .../api_2015, and the indexed segment below is
            // appended to it.
            builder.encodedPath(baseUrl + "_2015");

            // A PatientIndexed proxy fills in its index, so index 3 gives
            // "3/GetMyChartLoginToken". Otherwise the index is -1, as in "-1/GetMyChartLoginToken".
            String path = context != null && context.getProxy() instanceof PatientIndexed
                    ? "{PatientIndex}/GetMyChartLoginToken".replace("{PatientIndex}", "" + ((PatientIndexed) context.getProxy()).getPatientIndex())
                    : "-1/GetMyChartLoginToken";
            builder.appendEncodedPath(path);

            // The URL combines the proxy's patient index with the resolved base, while all
            // credentials below still come from the user.
            urlRequest.setUrl(builder.build().toString());
            urlRequest.setUserAgent(UserAgent.getInstance().buildUserAgent());
            urlRequest.setAuthorization("MyChart " + context.getUser().getToken(TokenType.MyChart));
            urlRequest.addHeader("X-Epic-Locale", context.getUser().getLocale());
            urlRequest.addHeader("X-Epic-DeviceID", context.getUser().getDeviceId());
            urlRequest.addHeader("X-Epic-WebsiteName", context.getOrganization().getWebsiteName());
            urlRequest.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The reply is parsed as MyChartLoginResponse, unlike the two GetMyChartUrl methods,
            // which parse MyChartUrlResponse.
            urlRequest.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, MyChartLoginResponse.class, context));
            urlRequest.addParameter("Mode", workflowName);
            urlRequest.addParameter("Parameters", parameters);
            urlRequest.addParameter("Access", websiteUrl);
            urlRequest.addParameter("WebsiteName", app);
            urlRequest.addParameter("IsExternal", admin);
            urlRequest.addParameter("OrgID", licenseNumber);
            return urlRequest;
        }

    }
}
