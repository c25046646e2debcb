/*
 * Assembles, without sending, the JSON authenticate request for a login: URL, user agent, an
 * optional device header, body parameters and the two listeners. createLoginRequest reads the
 * login request and its optional config, and getPath maps the auth type to the last path segment.
 * The factory keeps no state between calls, so one shared instance serves every caller.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.net.Uri;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

/**
 * Builds the authenticate request of a login. The kind of credential picks the call: a password
 * goes to "authenticate", an organization token to "token/authenticate" and a restricted-access
 * (device) token to "auth/device/authenticate". The request is built, not sent.
 */
public class LoginRequestFactory {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final LoginRequestFactory instance = new LoginRequestFactory();

    public static LoginRequestFactory getInstance() {
        return instance;
    }

    /**
     * The server is the login config's, else the Interconnect URL of the registry. The answer is
     * read as an AuthenticateResponse and handed to callback; transport and parsing failures go to
     * errorListener.
     */
    public ServiceRequest<AuthenticateResponse> createLoginRequest(IAuthenticationComponentAPI.LoginRequest loginRequest,
                                                                   WebServiceCallback<AuthenticateResponse> callback,
                                                                   WebServiceErrorListener errorListener) {
        IAuthenticationComponentAPI.LoginConfig config = loginRequest.getConfig();
        BaseWebServiceRequest<AuthenticateResponse> request = new BaseWebServiceRequest<AuthenticateResponse>(true);

        String rootPath = config == null ? null : config.getServerUrl();
        String serverUrl = StringUtils.isBlankText(rootPath) ? UrlRegistry.getInstance().getUrl(UrlType.Interconnect) : rootPath;
        Uri.Builder fullUrlBuilder = new Uri.Builder();
        fullUrlBuilder.encodedPath(serverUrl + "_2019");
        fullUrlBuilder.appendEncodedPath(getPath(loginRequest.getAuthType()));
        request.setUrl(fullUrlBuilder.build().toString());

        String userAgent = config == null ? null : config.getUserAgent();
        // A blank or missing user agent in the config is replaced by the one UserAgent builds.
        request.setUserAgent(StringUtils.isBlankText(userAgent) ? UserAgent.getInstance().buildUserAgent() : userAgent);
        // The device header is added only when there is a config and it carries a device id.
        if (config != null && config.getDeviceId() != null) {
            request.addHeader("X-Epic-DeviceID", config.getDeviceId());
        }

        request.setRequestFormatter(WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
        request.setResponseParser(WebServiceFormats.createResponseParser(ResponseFormat.JSON, AuthenticateResponse.class));
        request.addParameter("Username", loginRequest.getUsername());
        // Every auth type other than PASSWORD, null included, sends the same secret from
        // getPassword under the name Token.
        if (loginRequest.getAuthType() == IAuthenticationComponentAPI.LoginRequest.AuthType.PASSWORD) {
            request.addParameter("Password", loginRequest.getPassword());
        } else {
            request.addParameter("Token", loginRequest.getPassword());
        }
        // Without a config the ClientId parameter is left out entirely.
        if (config != null) {
            request.addParameter("ClientId", config.getClientId());
        }
        request.addParameter("RememberLogin", loginRequest.isRememberLogin());

        request.setCompleteListener(callback);
        request.setErrorListener(errorListener);
        return request;
    }

    /**
     * DEVICE_TOKEN and TOKEN have their own paths; PASSWORD, any other type and null all use
     * "authenticate".
     */
    private static String getPath(IAuthenticationComponentAPI.LoginRequest.AuthType authType) {
        if (authType == IAuthenticationComponentAPI.LoginRequest.AuthType.DEVICE_TOKEN) {
            return "auth/device/authenticate";
        }
        if (authType == IAuthenticationComponentAPI.LoginRequest.AuthType.TOKEN) {
            return "token/authenticate";
        }
        return "authenticate";
    }
}
