/*
 * Fetches login-screen configuration from the web service in two ways. fetchLoginInfo sends a
 * query-string request to the URL exactly as given and parses the XML reply with
 * LoginInfoResponseParser into a LoginConfigParser. fetchLoginInformation sends JSON to the base
 * URL plus "_2021/getLoginInformation" and parses a LoginConfig. Both get their request from the
 * lazily created shared instance, attach completion and error listeners, and then call run. A null
 * parse result is reported as a failure: onFailure for LoginCallback, or a ResponseParsingError
 * for the WebServiceErrorListener path.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.util.Xml;

import com.brivitra.patientengagement.authentication.login.models.LoginConfig;
import com.brivitra.patientengagement.authentication.login.models.LoginConfigParser;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType;
import com.brivitra.patientengagement.core.webservice.transport.AuthenticatedResponseParser;
import com.brivitra.patientengagement.core.webservice.transport.JsonRequestBody;
import com.brivitra.patientengagement.core.webservice.transport.QueryStringBody;
import com.brivitra.patientengagement.core.webservice.transport.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for retrieving information from WebService for displaying on login screen.
 */
public class LoginInfoApi {

    /**
     * Created on the first getInstance call and reused for every later request.
     */
    private static LoginInfoApi instance;

    LoginInfoApi() {}

    private static LoginInfoApi getInstance() {
        if (instance == null) {
            instance = new LoginInfoApi();
        }
        return instance;
    }

    /**
     * Fetches the login info from the WebServer
     */
    public static void fetchLoginInfo(final String url, final LoginCallback listener) {
        final BaseWebServiceRequest<LoginConfigParser> request = getInstance().createLoginInfoRequest(url);
        request.setCompleteListener(new WebServiceCallback<LoginConfigParser>() {
            @Override
            public void onWebServiceComplete(LoginConfigParser loginConfigParser) {
                // LoginInfoResponseParser returns null on XML or IO errors, and a null result
                // arriving here is reported as onFailure.
                if (loginConfigParser == null) {
                    listener.onFailure();
                } else {
                    listener.onLoginInfoReceived(loginConfigParser);
                }
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                // The exception is dropped; LoginCallback callers only learn that the fetch
                // failed.
                listener.onFailure();
            }
        });
        // Both listeners are attached before run so that any outcome reaches the caller.
        request.run();
    }

    /**
     * Fetches the login information using the provided url and callback and error listeners.
     * @param urlString base request URL, "_2021/getLoginInformation" is appended to it
     * @param websiteName "org.sampleId"
     * @param cb webServiceCallback onWebServiceComplete
     * @param wsErrListener webServiceErrorListener onWebServiceError
     */
    public static void fetchLoginInformation(final String urlString, final String websiteName, final WebServiceCallback<LoginConfig> cb, final WebServiceErrorListener wsErrListener) {
        final BaseWebServiceRequest<LoginConfig> request = getInstance().createLoginInformationRequest(urlString);
        request.setCompleteListener(new WebServiceCallback<LoginConfig>() {
            @Override
            public void onWebServiceComplete(LoginConfig response) {
                if (response == null) {
                    // A null LoginConfig is turned into a ResponseParsingError, so callers only
                    // ever get a non-null config through cb.
                    wsErrListener.onWebServiceError(new WebServiceException(WebServiceExceptionType.ResponseParsingError));
                } else {
                    cb.onWebServiceComplete(response);
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                wsErrListener.onWebServiceError(ex);
            }
        });
        // Sends the list built by getSupportedApplications.
        request.addParameter("SupportedApplications", getSupportedApplications());
        // The website-name header is added only for non-blank names.
        if (!StringUtils.isBlankText(websiteName)) {
            request.addHeader("X-Epic-WebsiteName", websiteName);
        }

        IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        // The locale header is added only when that component is registered. Its value is the
        // reference title fetched with true.
        if (api != null) {
            request.addHeader("X-Epic-Locale", api.getReferenceTitle(true));
        }
        request.run();
    }

    /**
     * Get all the "Supported Applications" to communicate to the App Api
     */
    public static List<String> getSupportedApplications() {
        // Always starts with the two fixed application names. When the Application component gives
        // a non-blank session token, the token is added as a third entry; otherwise the list has
        // two entries.
        List<String> supportedApps = new ArrayList<>();
        supportedApps.add("MYCHART");
        supportedApps.add("MYCHART ANDROID");
        SessionComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        String sessionToken = null;
        if (api != null) {
            sessionToken = api.getSessionToken();
        }
        if (!StringUtils.isBlankText(sessionToken)) {
            supportedApps.add(sessionToken);
        }
        return supportedApps;
    }

    /**
     * Creates a request for the login screen information
     */
    BaseWebServiceRequest<LoginConfigParser> createLoginInfoRequest(String urlString) {
        //Constructing request to get the information needed to build out the login screen
        final BaseWebServiceRequest<LoginConfigParser> request = new BaseWebServiceRequest<>(true);
        // The URL is used as given, unlike createLoginInformationRequest, which appends a path.
        request.setUrl(urlString);
        request.setUserAgent(UserAgent.getInstance().buildUserAgent());
        request.setRequestFormatter(new QueryStringBody());
        request.setResponseParser(new LoginInfoResponseParser());
        return request;
    }

    /**
     * Creates a request to get the login information
     * @param urlString base request URL, "_2021/getLoginInformation" is appended to it
     */
    BaseWebServiceRequest<LoginConfig> createLoginInformationRequest(String urlString) {
        BaseWebServiceRequest<LoginConfig> request = new BaseWebServiceRequest<>(true);
        request.setUrl(urlString + "_2021/getLoginInformation");
        request.setUserAgent(UserAgent.getInstance().buildUserAgent());
        request.setRequestFormatter(new JsonRequestBody());
        // The reply is deserialized into LoginConfig by AuthenticatedResponseParser.
        request.setResponseParser(new AuthenticatedResponseParser<LoginConfig>(LoginConfig.class));
        return request;
    }

    /**
     * Class for processing response data from the WebRequest
     */
    class LoginInfoResponseParser implements ResponseParser<LoginConfigParser> {

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public LoginConfigParser parse(InputStream stream, Map<String, List<String>> headers) {
            try {
                // The pull parser is set up without namespace processing. The null encoding lets
                // the parser work out the input encoding itself.
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(stream, null);
                // Moves to the root start tag so that LoginConfigParser.parse begins at the first
                // element.
                parser.nextTag();
                LoginConfigParser parsedResponse = new LoginConfigParser();
                parsedResponse.parse(parser);
                return parsedResponse;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed on every path, including after a parse error.
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * fetchLoginInfo reports through these methods: onLoginInfoReceived with a non-null parser, or
     * onFailure for a null result or a web service error.
     */
    public interface LoginCallback {
        void onLoginInfoReceived(LoginConfigParser loginConfigParser);
        void onFailure();
    }
}
