/*
 * Builds the HTTP requests for two-factor and restricted-access-token calls and hands them back
 * unsent as ServiceRequest objects. Callers reach the single DefaultTwoFactorApi through
 * getInstance, which creates it on first use. Every method follows the same steps. It picks the
 * Interconnect root URL from the caregiver or the UrlRegistry, adds a dated suffix and an endpoint
 * path, and sets the user agent, MyChart authorization and the locale, device and website headers
 * from the UserContext. It then attaches a JSON request formatter and a response parser for the
 * result type, and adds the call's parameters. No state is shared between calls apart from the
 * cached instance.
 */
package com.brivitra.patientengagement.authentication;

import android.net.Uri;

import com.brivitra.patientengagement.authentication.session.DeviceInfo;
import com.brivitra.patientengagement.authentication.session.SendCodeResponse;
import com.brivitra.patientengagement.authentication.session.SuccessResponse;
import com.brivitra.patientengagement.authentication.session.TokenResponse;
import com.brivitra.patientengagement.authentication.session.TwoFactorErrorResult;
import com.brivitra.patientengagement.authentication.session.TwoFactorOptInResponse;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.authentication.session.ValidateCodeResponse;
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

/**
 * Entry point for obtaining the TwoFactorApi implementation; it holds no state besides the cached
 * instance.
 */
public class AuthServiceLocator {

    /**
     * Null until the first getInstance call creates it, then reused for every later call.
     */
    private static TwoFactorApi instance;

    /**
     * Returns the same DefaultTwoFactorApi on every call after the first, so there is one
     * implementation for the whole process.
     */
    public static TwoFactorApi getInstance() {
        if (instance == null) {
            instance = new DefaultTwoFactorApi();
        }
        return instance;
    }

    /**
     * Each method creates a new BaseWebServiceRequest per call and returns it without running it,
     * so the caller decides when to send it and handles the parsed response. The methods differ
     * only in URL suffix, endpoint path, result type and parameters, so a change to the shared
     * header or URL steps has to be repeated in each one.
     */
    private static class DefaultTwoFactorApi implements TwoFactorApi {

        /**
         * Adds no parameters of its own, so the endpoint sees only the URL, headers and
         * authorization built here.
         */
        @Override
        public ServiceRequest<TwoFactorOptInResponse> updateOptInStatus(UserContext userContext) {
            BaseWebServiceRequest<TwoFactorOptInResponse> request = new BaseWebServiceRequest<TwoFactorOptInResponse>(false);

            String rootPath = null;
            // The caregiver's own Interconnect URL is preferred when one is set; a null context or
            // caregiver leaves rootPath null.
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            // A blank caregiver URL falls back to the app-wide UrlRegistry entry, so the request
            // still gets a root when the caregiver has none.
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            // The whole root URL is set as the encoded path with no scheme or authority on the
            // builder, so toString returns it as written. The suffix is glued onto the root's last
            // segment, and appendEncodedPath then inserts a slash before the endpoint: for a root
            // R this gives R_2019/TwoFactorAuthentication/UpdateOptInStatus.
            fullUrlBuider.encodedPath(serverUrl + "_2019");
            fullUrlBuider.appendEncodedPath("TwoFactorAuthentication/UpdateOptInStatus");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            // These header lines read the caregiver and organization without null checks, so the
            // context passed in must have both set.
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            // The class given to the parser must match the request's generic type, here
            // TwoFactorOptInResponse, or the parsed result will not fit the returned
            // ServiceRequest.
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, TwoFactorOptInResponse.class, userContext));

            return request;
        }

        /**
         * Asks the server to send a two-factor code to destination; resendCode is passed through
         * unchanged as the ResendCode flag.
         */
        @Override
        public ServiceRequest<SendCodeResponse> sendCode(UserContext userContext, String destination, String appId, boolean resendCode) {
            BaseWebServiceRequest<SendCodeResponse> request = new BaseWebServiceRequest<SendCodeResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2019");
            fullUrlBuider.appendEncodedPath("TwoFactorAuthentication/SendCode");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, SendCodeResponse.class, userContext));
            // The server reads parameter keys exactly as written, and their casing differs between
            // calls (AppID here, AppId in getRestrictedAccessToken), so keys must not be
            // normalized.
            request.addParameter("Destination", destination);
            request.addParameter("AppID", appId);
            request.addParameter("ResendCode", resendCode);

            return request;
        }

        /**
         * Uses the _2020 suffix and a lowercase auth path, unlike the TwoFactorAuthentication
         * calls that sit under _2019.
         */
        @Override
        public ServiceRequest<TokenResponse> getRestrictedAccessToken(UserContext userContext, String deviceName, int tokenType, String appId) {
            BaseWebServiceRequest<TokenResponse> request = new BaseWebServiceRequest<TokenResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2020");
            fullUrlBuider.appendEncodedPath("auth/getRestrictedAccessToken");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, TokenResponse.class, userContext));
            request.addParameter("DeviceName", deviceName);
            // tokenType goes out as a raw int with no range check here.
            request.addParameter("TokenType", tokenType);
            request.addParameter("AppId", appId);

            return request;
        }

        /**
         * Older form of validateCode that targets _2015 with auth/twofactor/validatecode and sends
         * no IsForReauthentication flag.
         */
        @Override
        public ServiceRequest<ValidateCodeResponse> validateCodeLegacy(UserContext userContext, String twoFactorCode, boolean isTrusted, DeviceInfo deviceInfo) {
            BaseWebServiceRequest<ValidateCodeResponse> request = new BaseWebServiceRequest<ValidateCodeResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2015");
            fullUrlBuider.appendEncodedPath("auth/twofactor/validatecode");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ValidateCodeResponse.class, userContext));
            request.addParameter("Code", twoFactorCode);
            request.addParameter("TrustThisDevice", isTrusted);
            // The whole DeviceInfo object is passed as the single Device parameter value.
            request.addParameter("Device", deviceInfo);

            return request;
        }

        /**
         * Current code validation under _2019; it carries the same Code, TrustThisDevice and
         * Device parameters as the legacy call plus one extra flag.
         */
        @Override
        public ServiceRequest<ValidateCodeResponse> validateCode(UserContext userContext, String twoFactorCode, boolean isTrusted, DeviceInfo deviceInfo, boolean skipPreviouslyUseCodeCheck) {
            BaseWebServiceRequest<ValidateCodeResponse> request = new BaseWebServiceRequest<ValidateCodeResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2019");
            fullUrlBuider.appendEncodedPath("TwoFactorAuthentication/ValidateCode");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, ValidateCodeResponse.class, userContext));
            request.addParameter("Code", twoFactorCode);
            request.addParameter("TrustThisDevice", isTrusted);
            request.addParameter("Device", deviceInfo);
            // The skipPreviouslyUseCodeCheck argument is sent under the key IsForReauthentication,
            // so the Java name and the wire name differ.
            request.addParameter("IsForReauthentication", skipPreviouslyUseCodeCheck);

            return request;
        }

        /**
         * The only call here that puts a patient index into the path, and it also uses the _2020
         * suffix.
         */
        @Override
        public ServiceRequest<SuccessResponse> removeRestrictedAccessTokens(UserContext userContext, String deviceID, List<String> excludedTokenList, int tokenType) {
            BaseWebServiceRequest<SuccessResponse> request = new BaseWebServiceRequest<SuccessResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2020");
            // The {PatientIndex} placeholder is the first path segment after the suffix and must
            // be replaced before the path is appended.
            String pathTemplate = "{PatientIndex}/auth/removeRestrictedAccessTokens";
            String urlPartN = pathTemplate;
            // Both the context and its proxy must pass the instanceof tests for the real index to
            // be used. For example, a PatientContext whose proxy is PatientIndexed with index 3
            // yields 3/auth/removeRestrictedAccessTokens. Any other context keeps the placeholder,
            // which the replace below then turns into -1.
            if (userContext != null && userContext instanceof PatientContext) {
                if (((PatientContext) userContext).getProxy() instanceof PatientIndexed) {
                    int index = ((PatientIndexed) (((PatientContext) userContext).getProxy())).getPatientIndex();
                    urlPartN = pathTemplate.replace("{PatientIndex}", String.valueOf(index));
                }
            }
            // Falls back to -1 when no patient index is available
            fullUrlBuider.appendEncodedPath(urlPartN.replace("{PatientIndex}", "-1"));
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, SuccessResponse.class, userContext));
            request.addParameter("DeviceId", deviceID);
            // excludedTokenList is sent under the plain key Tokens.
            request.addParameter("Tokens", excludedTokenList);
            request.addParameter("TokenType", tokenType);

            return request;
        }

        /**
         * Reads the two-factor settings under _2019 and parses them into TwoFactorSettings.
         */
        @Override
        public ServiceRequest<TwoFactorSettings> getInfo(UserContext userContext, boolean isUsedInOnboarding) {
            BaseWebServiceRequest<TwoFactorSettings> request = new BaseWebServiceRequest<TwoFactorSettings>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2019");
            fullUrlBuider.appendEncodedPath("TwoFactorAuthentication/GetInfo");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, TwoFactorSettings.class, userContext));
            // isUsedInOnboarding is sent under the key ReloadDuringWorkflow, so the Java name and
            // the wire name differ.
            request.addParameter("ReloadDuringWorkflow", isUsedInOnboarding);

            return request;
        }

        /**
         * Older form of sendCode that targets _2015 with auth/twofactor/sendcode. It also puts
         * deviceId in the body as DeviceID, separate from the X-Epic-DeviceID header taken from
         * the caregiver.
         */
        @Override
        public ServiceRequest<SendCodeResponse> sendCodeLegacy(UserContext userContext, String destination, String appId, String deviceId, boolean resendCode) {
            BaseWebServiceRequest<SendCodeResponse> request = new BaseWebServiceRequest<SendCodeResponse>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2015");
            fullUrlBuider.appendEncodedPath("auth/twofactor/sendcode");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, SendCodeResponse.class, userContext));
            request.addParameter("Destination", destination);
            request.addParameter("AppID", appId);
            request.addParameter("DeviceID", deviceId);
            request.addParameter("ResendCode", resendCode);

            return request;
        }

        /**
         * The response is parsed as TwoFactorErrorResult rather than a success type. Email, phone,
         * password and the IsForEnrollment flag are all added as parameters of the one request.
         */
        @Override
        public ServiceRequest<TwoFactorErrorResult> verifyContactInfo(UserContext userContext, String email, String phone, String password, boolean isForEnrollment) {
            BaseWebServiceRequest<TwoFactorErrorResult> request = new BaseWebServiceRequest<TwoFactorErrorResult>(false);

            String rootPath = null;
            if (userContext != null && StringUtils.isBlankText(rootPath) && userContext.getCaregiver() != null) {
                rootPath = userContext.getCaregiver().getWebServiceUrl(UrlType.Interconnect);
            }
            String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
            Uri.Builder fullUrlBuider = new Uri.Builder();
            fullUrlBuider.encodedPath(serverUrl + "_2019");
            fullUrlBuider.appendEncodedPath("TwoFactorAuthentication/VerifyContactInfo");
            request.setUrl(fullUrlBuider.build().toString());

            request.setUserAgent(UserAgent.getInstance().buildUserAgent());
            request.setAuthorization("MyChart " + userContext.getCaregiver().getToken(TokenType.MyChart));
            request.addHeader("X-Epic-Locale", userContext.getCaregiver().getLocale());
            request.addHeader("X-Epic-DeviceID", userContext.getCaregiver().getDeviceId());
            request.addHeader("X-Epic-WebsiteName", userContext.getOrganization().getWebsiteName());

            request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
            request.setResponseParser(WebServiceFormats.createContextResponseParser(ResponseFormat.JSON, TwoFactorErrorResult.class, userContext));
            request.addParameter("Email", email);
            request.addParameter("Phone", phone);
            request.addParameter("Password", password);
            request.addParameter("IsForEnrollment", isForEnrollment);

            return request;
        }
    }

}
