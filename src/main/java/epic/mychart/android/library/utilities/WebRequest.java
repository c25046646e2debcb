package epic.mychart.android.library.utilities;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.analytics.AnalyticsConfig;
import epic.mychart.android.library.custominterfaces.MutablePatient;
import epic.mychart.android.library.custominterfaces.RequestBodyWriter;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.SslConfig;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.general.AuthRequest;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.AuditLog;
import epic.mychart.android.library.general.BrandingConfigLoader;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.DeviceAuthRequest;
import epic.mychart.android.library.general.PasswordAuthRequest;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.general.TermsConditionsEnum;
import epic.mychart.android.library.general.TokenAuthRequest;
import epic.mychart.android.library.personalize.Personalization;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.SpringboardManager;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class that handles the network communication with the MyChart web services.
 * The outcome of every request is stored in the ServiceError object of this instance.
 *
 * For requests that require the authorization header, pass true for useAuth when calling readUrl(URL, boolean).
 */
public final class WebRequest
{
    // Initialize the ServiceError object.
    private final ServiceError serviceError = new ServiceError();

    /**
     * Constructor which sets the server URL in the service error.
     * @param serverUrl Server url which is set in the service error.
     */
    public WebRequest(String serverUrl)
    {
        // The server URL is recorded in the service error before any request runs.
        serviceError.setServerUrl(serverUrl);
    }

    /**
     * Makes a request to the specified URL using the given timeout.
     * If the response is good, it processes it.
     * If the response is bad, it stores the reason in the object.
     * @param url The URL of the request.
     * @param requiresAuth Whether or not the request should have an authorization header.
     * @param timeout Time in milliseconds to timeout this request.
     */
    private void readUrlWithTimeout(URL url, boolean requiresAuth, int timeout) {
        if (url == null) {
            return;
        }

        // A negative timeout selects the 30000 ms default; fetchUrl(String) passes -1 for this.
        // Zero is not replaced, and HttpURLConnection treats 0 as no timeout.
        if (timeout < 0) timeout = 30 * 1000; // default to 30 seconds

        HttpURLConnection connection = createConnectionWithTimeout(url, requiresAuth, timeout);
        if (connection == null)
        {
            return;
        }

        try
        {
            connection.setDoInput(true);
            // No output keeps this a GET.
            connection.setDoOutput(false);

            processResponse(connection);
        }
        catch (Throwable e)
        {
            // Any Throwable is recorded rather than thrown; callers read the outcome from
            // serviceError.
            serviceError.setException(e);
        }
        finally
        {
            // Disconnect runs on both success and failure; the connection is non-null here because
            // of the earlier null check.
            connection.disconnect();
        }
    }

    /**
     * Creates a HttpURLConnection with the default timeout value.
     * The HttpURLConnection is used to make a network request.
     * @param url The URL of the request.
     * @param useAuth Whether or not an authorization header will be required.
     */
    private HttpURLConnection createConnection(URL url, boolean useAuth)
    {
        return createConnectionWithTimeout(url, useAuth, 30 * 1000); // default value of 30 seconds
    }

    /**
     * Creates a HttpURLConnection with the provided timeout time.
     * @param url The URL that we use to create the connection
     * @param useAuth Whether or not we need an authorization header.
     * @param timeout Length of time before timing out.
     * @return The newly created HttpURLConnection.
     */
    private HttpURLConnection createConnectionWithTimeout(URL url, boolean useAuth, int timeout) {
        HttpURLConnection connection = null;
        try
        {
            // The cast holds for http and https URLs; any other scheme throws, and that is
            // recorded below. A null url also ends here and yields a null connection.
            connection = (HttpURLConnection)url.openConnection();
            // The socket factory must be set before the connection is opened, so this comes before
            // anything that connects.
            applySslConfig(connection);
            // The same value bounds both connecting and each read, so a slow request can take
            // longer than the timeout in total.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            if (useAuth) {
                addAuthAndDefaultHeaders(connection);
            }
            else
            {
                addDefaultHeaders(connection);
            }
        }
        catch(Throwable e)
        {
            // On failure the exception is recorded. The returned connection is null if
            // openConnection itself threw.
            serviceError.setException(e);
        }

        return connection;
    }

    /**
     * Builds the url out of the pieces provided.
     */
    private URL buildUrl(String path, int org, String[] parameters, CustomAsyncTask.Namespace namespace)
    {
        return createUrl(null, path, org, parameters, namespace);
    }

    /**
     * Fetches data from the given URL as a string.
     * Does not use a Authorization header.
     */
    private void fetchUrl(String url)
    {
        // -1 selects the 30000 ms default.
        fetchUrl(url, -1);
    }

    /**
     * Adds an authorization header to the given connection. The header is created using
     * information from the session.
     */
    private void addAuthorizationHeader(HttpURLConnection connection)
    {
        // Without a token no Authorization header is added, and the request still goes out.
        if (Session.getTicket() != null)
        {
            // Resulting header value: "MyChart <clientId>:<token>:<authMethod>".
            connection.setRequestProperty("Authorization", "MyChart " + this.getAuthorizationHeader());
        }
    }

    /**
     * Tries each of the URLs until one of them produces a valid result.
     * @param urls Array of URL strings to try.
     */
    private void tryUrls(String[] urls)
    {
        // If there are no Urls to try, just return.
        if (urls == null) return;

        // The loop always tries the first entry, and stops at the first success or after the last
        // URL. The state left behind belongs to the last URL tried.
        int index = 0;
        do
        {
            // Reset previous error.
            serviceError.reset();

            String testUrl = urls[index];
            fetchUrl(testUrl);
            index++;
        } while (!serviceError.isSuccess() && index < urls.length);
    }

    /**
     * Tries to fetch orgInfo from the specified URL
     * or if no URL is specified, tries the default
     * addresses in order until it has a result.
     * @param organizationUrl The user specified URL.
     */
    @SuppressWarnings("SameParameterValue")
    private void fetchOrgInfo(String organizationUrl)
    {
        // If organization URL was not provided.
        String[] orgInfoUrls;

        // If the URL is not provided, use the default addresses.
        if (StringUtils.isBlankText(organizationUrl))
        {
            // These are tried in this order.
            orgInfoUrls = new String[]{"https://orginfo2.example/directory/orginfo.xml", "https://orginfo1.example/directory/orginfo.xml"};
        }
        else
        {
            // Otherwise, attempt to use the user defined URL.
            orgInfoUrls = new String[]{organizationUrl};
        }

        // Try every URL until we have a result.
        tryUrls(orgInfoUrls);
    }

    /**
     * Adds default headers to HttpURLConnection.
     * @param connection The HttpURLConnection to add the headers.
     */
    private void addDefaultHeaders(HttpURLConnection connection)
    {
        // These headers go on every request, with or without authorization.
        connection.setRequestProperty("User-Agent", AppModeUtil.getUserAgent());
        connection.setRequestProperty("X-Epic-Copyright", "The contents of this message are copyrighted and confidential. Any use or reproduction of this message other than with ExampleCo's PatientApp is strictly prohibited.");
        connection.setRequestProperty("X-Epic-Locale", LocaleUtil.getLocaleCode());
        connection.setRequestProperty("X-Epic-WebsiteName", Session.getWebsiteName());
    }

    /**
     * Processes the response from the server.
     * Makes a string out of the response and sets the ServiceError object.
     */
    private void processResponse(HttpURLConnection connection)
    {
        serviceError.readResponse(connection, true);
    }

    /**
     * A method containing the logic used to determine the reason for a login failure based on the results of the login request.
     * @return LoginResult specifying the reason for the login failure .
     */
    private AuthenticationService.LoginResult getLoginFailure()
    {
        AuthenticationService.LoginResult loginResult;

        // A security exception takes precedence over the status code, so it wins even when the
        // response is 429.
        if (serviceError.isSecurityException())
        {
            loginResult = AuthenticationService.LoginResult.SecurityException;
        }
        else if (serviceError.getResponseCode() == 429) // too many requests
        {
            // HTTP 429 maps to ServerOverload; any other failure maps to LoginServerError.
            loginResult = AuthenticationService.LoginResult.ServerOverload;
        }
        else
        {
            loginResult = AuthenticationService.LoginResult.LoginServerError;
        }

        return loginResult;
    }

    /**
     * If this HTTP request is going to an HTTPS server, apply the global SSL config.
     * @param connection The connection to which to apply the SSL config.
     */
    private void applySslConfig(HttpURLConnection connection)
    {
        // Plain http connections are left untouched. A null SslConfig leaves the platform default
        // socket factory in place.
        if(connection instanceof HttpsURLConnection)
        {
            SslConfig sslConfig = SslConfig.getInstance();
            if (sslConfig != null)
            {
                ((HttpsURLConnection)connection).setSSLSocketFactory(sslConfig);
            }
        }
    }

    /**
     * Returns a boolean based on if the phonebook used is stale.
     * @return True if the phonebook is stale, false if it's not.
     */
    private boolean isPhonebookStale()
    {
        PreferenceUtil.loadString("Preference_Phonebook_URL");
        // The stored value is an expiry instant in milliseconds, written by loadPhonebook as the
        // fetch time plus 3600000 (one hour). The default of 0 is the epoch, so the phonebook
        // counts as stale when nothing was ever cached.
        long nPhoneBookInst = PreferenceUtil.getLong("Preference_Phonebook_Inst", (long) 0);
        Date now = new Date();
        Date cacheDate = new Date(nPhoneBookInst);
        return now.after(cacheDate);
    }

    /**
     * Saves settings from the loaded phonebook. Called at the end of loadPhonebook().
     */
    private void savePhonebookSettings()
    {
        //Load report address.
        String sReportAddress = "";
        @SuppressWarnings("unchecked")
        HashMap<String, String> allProperties = ((WebServerResult) serviceError.getResult()).getProperties();
        if (allProperties.containsKey("ReportAddress"))
            sReportAddress = allProperties.get("ReportAddress");
        // A missing or blank ReportAddress falls back to the default report address.
        if (StringUtils.isBlankText(sReportAddress))
            sReportAddress = "https://orginfo2.example/directory/web/Report";
        PreferenceUtil.putString("Preference_Report_Address", sReportAddress);
        // Resulting timeout: a missing key gives 500, an unparsable value such as "abc" gives 500,
        // and "750" gives 750. A parsed value of -1 is also replaced by 500 below.
        int timeout = -1;
        if (allProperties.containsKey("ConnectionTestTimeout")) {
            // fall back to 500 if the server value cannot be parsed
            timeout = 500;
            try {
                String timeoutValue = allProperties.get("ConnectionTestTimeout");
                timeout = Integer.parseInt(timeoutValue);
            }
            catch (Exception ignore) {}
        }
        if (timeout == -1) {
            timeout = 500;
        }
        PreferenceUtil.putInt("ConnectionTestTimeout", timeout);
    }

    // To differentiate server account tokens from authentication tokens, use the auth method as well.
    public static String getAuthorizationHeader()
    {
        String token = Session.getTicket();
        String authMethod = Session.getAuthMethod();
        // A null auth method is formatted as the text "null". Without a token the result is null.
        if(token != null) {
            return String.format("%s:%s:%s",Session.getClientId(), token, authMethod);
        }
        return null;
    }

    /**
     * Builds the correct url string to call to get information from the MyChart WebService
     * @param host The URL of the webserver.
     * @param webServiceName The name of the web service (ex: patientInformation).
     * @param locallyMappedOrganizationId The locally mapped id representing the user.
     *                                    Used to determine if the data is being grabbed from the
     *                                    user's local interconnect or remote server.
     * @param namespace Version of WebService to call. This is determined based off
     *                  of the version of MyChart installed on the server.
     * @return The fully qualified URL to call to get information from MyChart.
     */
    private String formatUrl(String host, String webServiceName, int locallyMappedOrganizationId, CustomAsyncTask.Namespace namespace)
    {
        String url;

        // The namespace is a path segment of its own, so the host ends with a separator.
        if (host != null && !host.isEmpty() && !host.endsWith("/"))
        {
            host = host + "/";
        }

        // With org 3 and service "patientInformation" this gives host + namespace +
        // "/3/patientInformation"; with org -1 it gives host + namespace + "/patientInformation".
        // The host ends with the separator added above. Locale.US keeps the digits ASCII on
        // any device locale.
        if (locallyMappedOrganizationId > -1)
        {
            url = String.format(Locale.US, "%s%s/%d/%s", host, namespace.get(), locallyMappedOrganizationId, webServiceName);
        }
        else
        {
            url = String.format(Locale.US, "%s%s/%s", host, namespace.get(), webServiceName);
        }
        return url;
    }

    /**
     * Formats locales to add to the URL
     *
     * @param locales A string array containing all the locales to use for the request.
     *                Can be null for single locale requests.
     * @return extra path data for each locale to be added to the URL.
     */
    private String joinPath(String[] locales)
    {
        String url = "";

        //If there's extra paths specified, add them.
        if (locales != null)
        {
            StringBuilder strUrl = new StringBuilder();
            for (String locale : locales)
            {
                // Skip empty entries.
                if (locale.length() > 0)
                {
                    strUrl.append("/").append(locale);
                }
            }
            url = strUrl.toString();
        }
        return url;
    }

    /**
     * Builds the url out of the pieces provided.
     */
    private URL createUrl(String urlString, String path, int org, String[] parameters, CustomAsyncTask.Namespace namespace)
    {
        // A null or empty base means the web services URL from MyChartManager is used: the one for
        // org when org is 0 or more, otherwise the local user's.
        if(StringUtil.isNullOrEmpty(urlString))
        {
            if (org > -1) {
                urlString = MyChartManager.getUrlForWebServices(org);

            } else {
                urlString = MyChartManager.getUrlForWebServices();
            }
        }

        URL url = null;
        String formattedUrlString = formatUrl(urlString, path, org, namespace);
        // The recorded URL excludes the locale segments and is set before parsing, so a malformed
        // URL still shows up in the error.
        serviceError.setUrl(formattedUrlString);

        String paramPath = joinPath(parameters);
        try
        {
            url = new URL(formattedUrlString + paramPath);
        }
        catch (MalformedURLException e)
        {
            // A malformed URL makes this return null. The request methods then stop without a
            // connection, with this exception already recorded.
            serviceError.setException(e);
        }
        return url;
    }

    /**
     * Saves login session data in the session using the specified AuthenticateResponse and sets the result in the service error.
     * @param response the AuthenticateResponse object used to store session data
     * @param samlLogin the SAML login string
     */
    private void saveLoginSession(AuthenticateResponse response, String samlLogin)
    {
        Session.setValue("login_status", response.getLoginResult());
        Session.getUser().setExpired(false);
        Session.setValue("keep_sTicket", response.getTicket());
        // The server value is uppercased with Locale.US so device locale rules do not change the
        // letters. It must name a TermsConditionsEnum constant, or valueOf throws.
        Session.setValue("keep_login_termsconditions", TermsConditionsEnum.valueOf(response.getTermsConditions().toUpperCase(Locale.US)));
        Session.setValue("Keep_allowRxRefill", response.isRxRefillAllowed());
        Session.setValue("keep_features2011", response.getFeatures2011());
        Session.setValue("keep_features2012", response.getFeatures2012());
        Session.setValue("keep_features2013", response.getFeatures2013());
        Session.setValue("keep_features2014", response.getFeatures2014());
        Session.setValue("keep_features2015", response.getFeatures2015());
        Session.setValue("keep_features2016", response.getFeatures2016());
        Session.setValue("keep_features2017", response.getFeatures2017());
        Session.setValue("keep_features2018", response.getFeatures2018());
        Session.setValue("keep_features2019", response.getFeatures2019());
        Session.setValue("keep_features2020", response.getFeatures2020());
        Session.setValue("keep_features2021", response.getFeatures2021());
        Session.setValue("keep_showNonProductionWarning", response.shouldShowNonProductionWarning());
        Session.setValue("keep_finlandEnv", response.isFinlandEnvironment());
        Session.setValue("keep_isUsingBluetoothBeacons", response.isUsingBluetoothBeacons());

        // These three keys are only written when a status is present; otherwise they are left as
        // they were.
        if(response.getStatus() != null)
        {
            Session.setValue("keep_status", response.getStatus());
            Session.setValue("keep_allowed", response.getAllowed());
            Session.setValue("keep_trusted", response.getTrusted());
        }

        if(response.getTicketEncryptionMethod() != null)
        {
            Session.setValue("keep_selectedMethod", String.valueOf(response.getTicketEncryptionMethod().getValue()));
        }
        else
        {
            // if there is no value in the authResponse, assume no encryption
            Session.setValue("keep_selectedMethod", String.valueOf(com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.TicketEncryptionMethod.NO_ENCRYPTION.getValue()));
        }

        Analytics.configure(response.getAnalyticsSettings());

        AnalyticsConfig.configure(response.getTrackingSettings());

        SpringboardManager.refresh();

        AlertManager.getInstance().refresh();

        CustomAsyncTask.Namespace namespace;
        String[] locales = null;
        // A locale path segment is only sent with the 2011 namespace; otherwise the 2010 namespace
        // is used without locales.
        if (LocaleUtil.shouldSendLocale())
        {
            namespace = CustomAsyncTask.Namespace.MyChart_2011_Service;
            locales = new String[]{LocaleUtil.getLocaleCode()};
        }
        else
        {
            namespace = CustomAsyncTask.Namespace.MyChart_2010_Service;
        }

        if (!StringUtils.isBlankText(response.getBrandingLocation()))
        {
            // The reset keeps state from the login request from carrying into the branding and
            // strings steps.
            serviceError.reset();
            String brandingPath = response.getBrandingLocation();
            String apiBasePath = Session.getFeaturePath(AuthenticateResponse.Available2020Features.BRANDING_PATHS_LOOKUP);
            Session.setBrandingConfiguration(
                BrandingConfigLoader.loadBrandingConfiguration(brandingPath, apiBasePath != null, LocaleUtil.getLocaleCode()));
        }

        // load customized strings
        serviceError.reset();
        loadStrings("customStrings", samlLogin, namespace, locales);

        // Success is set even if the custom strings request failed. Only the result is
        // overwritten; the response or exception from that request stays in serviceError.
        serviceError.setResult(AuthenticationService.LoginResult.Success); // login is successful
    }

    /**
     * A method that is used to parse a ServiceError's response.
     * The response is parsed into an object of the given type, which is stored as the result in the ServiceError.
     * @param type The type of class that the response is being parsed into.
     * @param tagName The tag name within the XML payload that is being parsed for retrieval.
     * @param <T> A MutablePatient type whose instance is stored as a result of the parsing.
     */
    private <T extends MutablePatient> void parseResponse(Class<T> type, String tagName)
    {
        String webResponse = serviceError.getResponse();

        // The result is only set after a successful, non-blank response; otherwise the earlier
        // result is kept.
        if (serviceError.isSuccess() && !StringUtils.isBlankText(webResponse))
        {
            serviceError.setResult(XmlParserUtil.parseObject(webResponse, tagName, type));
        }
    }

    private void decodeImage(String url, int width, int height, BitmapDecoder.DecodeResult decodeResult)
    {
        decodeImageInternal(url, width, height, decodeResult, false);
    }

    /**
     * Decodes the image from the given URL sized to the given width and height.
     * Retries if the bitmap was too big for the targeted height.
     */
    private void decodeImageInternal(String urlString, int width, int height, BitmapDecoder.DecodeResult decodeResult, boolean isRetrying)
    {
        // The URL is recorded before parsing, so a malformed URL still appears in the error.
        serviceError.setUrl(urlString);

        URL url;
        try
        {
            url = new URL(urlString);
        }
        catch (MalformedURLException e)
        {
            serviceError.setException(e);
            return;
        }

        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        try
        {
            connection = (HttpURLConnection)url.openConnection();
            applySslConfig(connection);

            connection.setDoInput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            addDefaultHeaders(connection);
            connection.connect();

            inputStream = new BufferedInputStream(connection.getInputStream(), 1024 * 16);

            decodeResult = BitmapDecoder.decodeSampled(inputStream, width, height, decodeResult);

            // A null decode result is turned into a recorded exception.
            if( decodeResult == null)
            {
                throw new Exception("Image could not be decoded");
            }
            else if( decodeResult.isDecoded() )
            {
                serviceError.setResult(decodeResult.getBitmap());
                serviceError.setResponse("goodResult", true);
            }
        }
        catch (Exception e)
        {
            serviceError.setException(e);
        }
        finally
        {
            AppModeUtil.closeQuietly(inputStream);

            if (connection != null)
            {
                connection.disconnect();
            }
        }

        // A too-large result that was not decoded triggers exactly one retry. The earlier
        // decodeResult is passed back to the decoder. If the second attempt is also too large, an
        // exception is recorded instead of retrying again.
        boolean needsRetry = decodeResult != null && decodeResult.isTooLarge() && !decodeResult.isDecoded();

        if (needsRetry)
        {
            if (isRetrying)
            {
                serviceError.setException(new Exception("Image could not be decoded"));
            }
            else
            {
                decodeImageInternal(urlString, width, height, decodeResult, true);
            }
        }
    }

    /**
     * Calls into the cannonical getFromService that also takes a locale.
     * Passes in a null locale because this is the typical form of the named service.
     */
    private void getFromServiceDefault(String name, int userIndex, CustomAsyncTask.Namespace namespace)
    {
        getFromService(name, userIndex, null, namespace);
    }

    /**
     * Adds an Authorization and User-Agent header to the connection.
     */
    private void addAuthAndDefaultHeaders(HttpURLConnection connection)
    {
        addAuthorizationHeader(connection);
        addDefaultHeaders(connection);
    }

    /**
     * Sends a POST web request. The body of the post is given directly as a string.
     */
    private void postXml(URL url, String postBody, boolean requiresAuth, Map<String, String> headers)
    {
        postXmlWithTimeout(url, postBody, requiresAuth, headers, 30 * 1000); // default timeout of 30 seconds
    }

    /**
     * Sends a POST web request with the given timeout value.
     * The body of the post is given directly as a string.
     * @param url The URL for the POST.
     * @param postBody Body of the POST request.
     * @param requiresAuth Whether or not an Authorization header needs to be added to the request.
     * @param headers Extra headers for this POST.
     * @param timeout The given timeout for this request.
     */
    private void postXmlWithTimeout(URL url, String postBody, boolean requiresAuth, Map<String, String> headers, int timeout)
    {
        HttpURLConnection connection = createConnectionWithTimeout(url, requiresAuth, timeout);

        if (connection == null) {
            return;
        }

        DataOutputStream dataOutputStream = null;
        try
        {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Chunk length 0 selects the default chunk size, so the body is streamed without a
            // Content-Length.
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("Content-Type", "text/xml");
            // Extra headers are applied after Content-Type and the default headers, so they can
            // replace either.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The method must be set before getOutputStream connects.
            connection.setRequestMethod("POST");

            dataOutputStream = new DataOutputStream(connection.getOutputStream());

            byte [] postEncoded = (postBody == null ? new byte[0] : postBody.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            dataOutputStream.write(postEncoded);

            // The response is read before the output stream is closed in finally.
            processResponse(connection);
        }
        catch (Throwable e)
        {
            serviceError.setException(e);
        }
        finally
        {
            AppModeUtil.closeQuietly(dataOutputStream);
            // connection is non-null here because of the early return above.
            connection.disconnect();
        }
    }

    /**
     * Whether or not the web request should log an exception and stop immediately.
     * @param abortOnError True to turn on, false to turn off.
     */
    public void setAbortOnError(boolean abortOnError)
    {
        serviceError.setAbortOnError(abortOnError);
    }

    /**
     * @return The service error object
     */
    public ServiceError getServiceError()
    {
        return serviceError;
    }

    /**
     * Sends a POST web request. The body of the post is given directly as a string.
     * The body is sent to the result of appending the given parameters to the base MyChart URL for the given organization.
     */
    final void postXmlToService(String name, String postBody, int userIndex, CustomAsyncTask.Namespace namespace)
    {
        postXmlToUrl(name, postBody, null, userIndex, namespace);
    }

    /**
     * Loads all PatientAccesses that the current user can act as. This is
     * a base PatientAccess for the user themself and all proxies for the user.
     */
	public final void loadPatientAccesses()
	{
		List<PatientAccess> patientAccesses = new ArrayList<>();


        // Must be logged in (we get our info from the already loaded Session User2).
        AuthenticateResponse response = Session.getUser();

        // something was clearly wrong if we got here
        if (response == null)
        {
            serviceError.setResponse("NULLACCESS", true);
            serviceError.setResult(AuthenticationService.LoginResult.LoginServerError);
            return;
        }

		// if user is also a patient
		if (response.isPatient())
		{
			// The user's own access goes in before any proxies, so when the user is a patient it
			// sits at index 0.
			patientAccesses.add(new PatientAccess(response));
		}

        // if proxies exist
        if (response.getSecurityPoints().contains("PROXYACCESS"))
        {
            // serviceError is reset so the proxy request's outcome is judged on its own.
            serviceError.reset();
            // get list of proxies
            getFromServiceDefault("patientAccesses", -1, CustomAsyncTask.Namespace.MyChart_2010_Service);

            if (!serviceError.isSuccess())
            {
                // A failed proxy request ends loading with a login failure, even if the user's own
                // access was found.
                serviceError.setResult(getLoginFailure());
                return;
            }

            String webResponse = serviceError.getResponse();

            if (StringUtils.isBlankText(webResponse))
            {
                serviceError.setResult(AuthenticationService.LoginResult.LoginServerError);
                return;
            }

            // parse the list of PatientAccess objects
            List<PatientAccess> proxies = XmlParserUtil.parseList(webResponse, "PatientAccess", PatientAccess.class).getItems();
            patientAccesses.addAll(proxies);
        }

        // Neither a patient access nor any proxies means the user cannot act for anyone.
        if (patientAccesses.size() == 0)
        {
            serviceError.setResponse("NOACCESS", true); // no access
            serviceError.setResult(AuthenticationService.LoginResult.NoPatientAccess);
            return;
        }

        int userIndex = 0;
        List<String> mychartURLs = new ArrayList<>();
        for (PatientAccess access : patientAccesses)
        {
            // get account id for user
            if (access.getAccountId().length() == 0)
            {
                // The index is stored in the session before the patientInformation request for
                // this access is made.
                Session.setValue("iLocalUserIndex", userIndex);

                serviceError.reset();
                // we need to get the account ID by retrieving a patient information response
                getFromServiceDefault("patientInformation", userIndex, CustomAsyncTask.Namespace.MyChart_2010_Service);

                String webResponse = serviceError.getResponse();

                // if the account id could not be retrieved, use a temporary one
                if (!serviceError.isSuccess() || StringUtils.isBlankText(webResponse))
                {
                    // If the account ID cannot be fetched, it becomes "tempWPR" plus the list
                    // position, for example "tempWPR2" for the third access.
                    String tempUserName = "tempWPR" + userIndex;
                    serviceError.setResponse(tempUserName, true);
                    access.setAccountId(tempUserName);
                }
                else
                {
                    access.setAccountId(XmlParserUtil.getTagValue(webResponse, "AccountID"));
                }
            }

            // save URL to use for API
            mychartURLs.add(StringUtils.isBlankText(access.getHomeUrl()) ? MyChartManager.getUrlForWebServices() : access.getHomeUrl());

            // save user index
            access.setPatientIndex(userIndex);
            userIndex++;

            // Account colours are only assigned when personalization is off.
            if (!Personalization.isEnabled())
            {
                // save color stuff
                access.updateColorIndex(AccountColors.getColorForAccount(access.getAccountId()));
            }
        }

        // save all accesses
        MyChartManager.setHomeUrls(mychartURLs);
        // This overwrites the per-account index set in the loop. A patient gets -1 for their own
        // access; a proxy-only user gets 0, the first proxy access.
        int localUserIndex = Session.isUserPatient()
                ? -1 // user is a patient - the main access is the local user's access
                : 0; // user is not a patient, but rather a proxy - store first access as the local user's access
        Session.setValue("iLocalUserIndex", localUserIndex);
        Session.setValue("keep_sPatientAccess", patientAccesses);

        // Save patient access data in the session store.
        WebServer organization = Session.getWebServer();
        SessionStore.getInstance().setCurrentOrganization(organization);
        List<User2> userList = new ArrayList<>();
        userList.add(Session.getUser());
        SessionStore.getInstance().setUsers(organization, userList);

        List patientAccessList = new ArrayList<>();
        patientAccessList.addAll(patientAccesses);

        //noinspection unchecked
        SessionStore.getInstance().setPatients(organization, Session.getUser(), patientAccessList);
        UrlRegistry.getInstance().setUrl(UrlType.Interconnect, MyChartManager.getUrlForWebServices());

        serviceError.setResponse("SUCCESS", true); // successful
        serviceError.setResult(AuthenticationService.LoginResult.Success);
    }

    /**
     * Loads a list of all possible MyChart WebServer instances from the phonebook (orginfo.xml).
	 * If this customer is using custom phonebook, use that instead.
     */
	final void loadPhonebook()
	{
        boolean fetchedFromServer = true;
		long expires = 0;

        // using custom server/phonebook?
        String url;
        if (WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            url = PreferenceUtil.getString(MyChartManager.sPrefKeyCustomServer);
        }
        else {
            url = PreferenceUtil.getString(MyChartManager.sPrefKeyPhoneBook);
        }



        // use the cached phonebook if it is still fresh
        if (StringUtils.isBlankText(url) && !isPhonebookStale())
        {
            String phonebook = PreferenceUtil.getString("Preference_Phonebook_XML", "");
            // An empty cached phonebook leaves the response blank, so the check below still
            // fetches from the server.
            serviceError.setResponse(phonebook, true);
            serviceError.setUrl("exampleapp://utilies.example/DataConnector/getPhonebook");
        }

        // cache invalid?
        if (StringUtils.isBlankText(serviceError.getResponse()))
        {
            // run the request
            fetchOrgInfo(url);

            // return early if the request failed
            String phonebook = serviceError.getResponse();
            // On failure, abort or an empty body, nothing is parsed or cached, and the request's
            // own error state is kept.
            if (!serviceError.isSuccess() || serviceError.isAborted() || StringUtil.isNullOrEmpty(phonebook)) {
                return;
            }

            // note the current time so we can cache
            expires = new Date().getTime();
        }
        else
        {
            fetchedFromServer = false;
        }

        // parse instances of web server information from the downloaded or the cached phonebook.
        // The result is saved in the serviceError.
        if (StringUtils.isBlankText(serviceError.getResponse())){
            return;
        }
        try
        {
            String xml = serviceError.getResponse();
            XmlPullParser pullParser = XmlParserUtil.createParser(xml);
            serviceError.setResult(XmlParserUtil.parseArray(pullParser, "WebServer", "ArrayOfWebServer", WebServer.class));
        }
        catch (XmlPullParserException e)
        {
            serviceError.setException(e);
            return;
        }

        // save data from the phonebook file to user settings
        savePhonebookSettings();

        // cache the downloaded phonebook for an hour
        if(fetchedFromServer && StringUtils.isBlankText(url))
        {
            PreferenceUtil.putString("Preference_Phonebook_XML", serviceError.getResponse());
            PreferenceUtil.putLong("Preference_Phonebook_Inst", expires+3600000);
        }
    }

    /**
     * Loads the custom strings, passing the current locale when one should be sent.
     */
    void loadCustomStrings(String locale)
    {
        CustomAsyncTask.Namespace namespace = CustomAsyncTask.Namespace.MyChart_2010_Service;
        String[] locales;
        if (LocaleUtil.shouldSendLocale())
        {
            namespace = CustomAsyncTask.Namespace.MyChart_2011_Service;
            locales = new String[]{LocaleUtil.getLocaleCode()};
        }
        else
        {
            locales = null;
        }
        loadStrings("customStrings", locale, namespace, locales);
    }

    /**
     * Uses the string URL of an image to request the image as a bitmap.
     * If there was a problem, the reason is stored in the object.
     * @param imageUrl The URL of the image to fetch.
     * @param maxWidth The max width the image can be at.
     * @param maxHeight The max height the image can be at.
     */
    final void fetchImage(String imageUrl, int maxWidth, int maxHeight)
    {
        // A null decodeResult starts a fresh decode.
        decodeImage(imageUrl, maxWidth, maxHeight, null);
    }

    final void getFromService(String name, int userIndex, String[] locales, CustomAsyncTask.Namespace namespace)
    {
        URL url = buildUrl(name, userIndex, locales, namespace);
        readUrl(url, true);
    }

    void postWriter(String name, RequestBodyWriter bodyWriter, int userIndex, CustomAsyncTask.Namespace namespace)
    {
        URL url;
        HttpURLConnection connection;

        try
        {
            url = buildUrl(name, userIndex, null, namespace);
            connection = createConnection(url, true);
        }
        catch (Exception e)
        {
            serviceError.setException(e);
            return;
        }

        // A null connection means the failure is already recorded in serviceError.
        if (connection == null) return;

        DataOutputStream dataOutputStream = null;
        try
        {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");

            try
            {
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                // A failure while writing the body is recorded, but the response is still read
                // below.
                bodyWriter.writeTo(dataOutputStream);
            }
            catch (Throwable e)
            {
                serviceError.setException(e);
            }
            finally
            {
                AppModeUtil.closeQuietly(dataOutputStream);
            }

            processResponse(connection);
        }
        catch (Throwable e)
        {
            serviceError.setException(e);
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Calls into getFromService and pulls the dictionary from the response.
     * Takes the keys and the strings and calls into CustomStrings.
     */
    void loadStrings(String name, String locale, CustomAsyncTask.Namespace namespace, String[] locales)
    {
        // -1 requests the strings from the local user's web service URL.
        getFromService(name, -1, locales, namespace);

        String webResponse = serviceError.getResponse();
        // On failure or an empty body, the strings for this locale are left unchanged.
        if (!serviceError.isSuccess() || StringUtils.isBlankText(webResponse)) return;

        XmlParserUtil.parseDictionary("dict", "key", "string", webResponse, CustomStrings.getStrings(locale));
    }

    /**
     * Sends a POST web request. The body of the post is given directly as a string.
     * The body is sent to the result of appending the given parameters to the string.
     * The string can be null, in which case the URL for the local user is used.
     */
    final void postXmlToUrl(String name, String postBody, String urlString, int userIndex, CustomAsyncTask.Namespace namespace)
    {
        URL url = createUrl(urlString, name, userIndex, null, namespace);

        postXml(url, postBody, true, null);
    }

    /**
     * Sends a POST web request. The body of the post is given directly as a string.
     * The body is sent to the result of appending the given parameters to the string.
     * The string can be null, in which case the URL for the local user is used.
     */
    public final void postWithDeviceId(String urlString, String credential, String name, String postBody, CustomAsyncTask.Namespace namespace)
    {
        URL url = createUrl(urlString, name, -1, null, namespace);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Epic-DeviceID", credential);

        // 300 * 1000 is 300000 ms (five minutes). No Authorization header is sent; the device ID
        // header is used instead.
        postXmlWithTimeout(url, postBody, false, headers, 300 * 1000); // longer timeout on this one
    }

    /**
     * Attempts to authenticate the given user against the given organizationUrl
     * using the given user name and password.
     * @param username Username of the user trying to log in.
     * @param password Password the user used to log in.
     * @param organizationUrl Base URL of the organization to authenticate against.
     * @param useHashedPassword If true, use the password authentication service, else use token authentication.
     * @param samlLogin A login can be done using some external vendor, this is the encoded string that this vendor returned.
     *                  If not usual login, then leave this blank.
     * @param skipUpdateAuthEndpoint Skip updating authentication endpoint for user. If this is false, and a new auth endpoint is returned, restart auth to get to the right endpoint.
     */
    public final void authenticate(String username, String password, String organizationUrl, boolean useHashedPassword, String samlLogin, boolean skipUpdateAuthEndpoint)
    {
        authenticateInternal(username, password, organizationUrl, useHashedPassword, samlLogin, skipUpdateAuthEndpoint, false, false);
    }

    public final void authenticateInternal(String username, String password, String organizationUrl, boolean useHashedPassword, String samlLogin, boolean skipUpdateAuthEndpoint, boolean isDeviceAuthV2, boolean useTokenAuthPatientUsername)
    {
        URL url;
        String body;
        try
        {
            AuthRequest request;
            CustomAsyncTask.Namespace namespace;
            String webservice;
            if(useHashedPassword) {
                request = new PasswordAuthRequest(username, password, organizationUrl);
                namespace = CustomAsyncTask.Namespace.MyChart_2010_Service;
                webservice = "authenticate";
            } else {
                if(isDeviceAuthV2) {
                    request = new DeviceAuthRequest(username, password, organizationUrl);
                    namespace = CustomAsyncTask.Namespace.MyChart_2015_Service;
                    webservice = "auth/device/authenticate";
                } else {
                    request = new TokenAuthRequest(username, password, organizationUrl, useTokenAuthPatientUsername);
                    namespace = CustomAsyncTask.Namespace.MyChart_2016_Service;
                    webservice = "token/authenticate";
                }
            }
            body = request.buildBody(namespace);
            url = buildUrl(webservice, -1, null, namespace);
        }
        catch (Exception e)
        {
            // Any failure building the request body or URL is reported as LoginServerError, and
            // nothing is sent.
            serviceError.setResult(AuthenticationService.LoginResult.LoginServerError);
            serviceError.setException(e);
            return;
        }

        // save the organization URL in our session
        Session.setValue("keep_websitename", organizationUrl);
        // Authentication requests never carry an Authorization header.
        postXml(url, body, false, null);

        if (!serviceError.isSuccess())
        {
            serviceError.setResult(getLoginFailure());
            return;
        }

        String webResponse = serviceError.getResponse();

        if (StringUtils.isBlankText(webResponse))
        {
            serviceError.setResult(AuthenticationService.LoginResult.LoginServerError);
            return;
        }

        AuthenticateResponse authResponse = XmlParserUtil.parseObject(webResponse, "AuthenticateResponse", AuthenticateResponse.class);

        if (authResponse == null)
        {
            serviceError.setResult(AuthenticationService.LoginResult.LoginServerError);
            return;
        }

        // A redirect is followed at most once. The retry passes true for skipUpdateAuthEndpoint,
        // so a second RedirectToHome is not followed and falls through to the final else as the
        // result. The retry keeps the isDeviceAuthV2 and useTokenAuthPatientUsername values of
        // this call.
        if (authResponse.getLoginResult() == AuthenticationService.LoginResult.RedirectToHome && !skipUpdateAuthEndpoint)
        {
            // set the auth endpoint so we try again at the new endpoint
            MyChartManager.setRedirectToHomeUrl(authResponse.getRedirectToHomeUrl());
            authenticateInternal(username, password, organizationUrl, useHashedPassword, samlLogin, true, isDeviceAuthV2, useTokenAuthPatientUsername);
        }
        else if (authResponse.getLoginResult() == AuthenticationService.LoginResult.Success || authResponse.getLoginResult() == AuthenticationService.LoginResult.PasswordExpired)
        {
            // PasswordExpired only continues to a session when the PASSWORD_SERVICES bit is set in
            // the 2017 feature mask. Without that bit, PasswordExpired is returned as the result
            // and nothing is saved to the session.
            if (authResponse.getLoginResult() == AuthenticationService.LoginResult.PasswordExpired &&
                (authResponse.getFeatures2017() & AuthenticateResponse.Available2017Features.PASSWORD_SERVICES.getValue()) != AuthenticateResponse.Available2017Features.PASSWORD_SERVICES.getValue())
            {
                // login result is PasswordExpired but password services are not available
                // treat this as a login failure
                serviceError.setResult(authResponse.getLoginResult());
                return;
            }

            if (authResponse.isReadOnlyServer())
            {
                // we cannot login to read-only servers
                serviceError.setResult(AuthenticationService.LoginResult.ReadOnlyServer);
                return;
            }

            // save the auth endpoint so we can use it for the next API call
            if (!skipUpdateAuthEndpoint)
            {
                MyChartManager.setRedirectToHomeUrl(authResponse.getRedirectToHomeUrl());
            }

            // Reset terms and conditions data on login.
            authResponse.resetTermsConditions();
            // Earlier login state is cleared before the new user is stored.
            Session.resetLoginState();

            // Allow refreshing CDS on new login.
            CustomAsyncTask.sHasRefreshedCds = false;

            // save AuthenticateResponse and audit log in the session
            Session.setValue("keep_user", authResponse);
            Session.setValue("keep_auditLog", new AuditLog());

            // Save the parameter patientUsername when it is needed for patient access.
            if (useTokenAuthPatientUsername)
            {
                String patientUsername = authResponse.getPatientUsername();
                if (!StringUtils.isBlankText(patientUsername))
                {
                    Session.setValue("keep_sPatientUsername", patientUsername);
                }
                else
                {
                    Session.setValue("keep_sPatientUsername", username);
                }
            }
            else
            {
                Session.setValue("keep_sPatientUsername", username);
            }

            // Only token authentication, which is neither password nor device auth, is marked as a
            // SAML login.
            Session.setValue("keep_userloggedinwithsaml", !useHashedPassword && !isDeviceAuthV2); // if neither password nor device authentication was used, assume we logged in with saml
            if (Session.isSamlEnabled())
            {
                WebServer.setSamlLogin(samlLogin);
            }
            Session.setValue("keep_communityconsentstatus", authResponse.getCommunityConsentStatus());
            Session.setValue("keep_websitename", organizationUrl);

            // save additional authenticate response data in the session
            saveLoginSession(authResponse, samlLogin);
        }
        else if (authResponse.getLoginResult() == AuthenticationService.LoginResult.Failed)
        {
            // send specialized login failure result based on whether the user or org can reset his/her password
            WebServer org = MyChartManager.getOrganization();
            if (authResponse.isMaxAttemptsExceeded()) // user has used all max attempts
            {
                if(!StringUtils.isBlankText(org.getPasswordResetUrl()))
                {
                    serviceError.setResult(AuthenticationService.LoginResult.MaxAttemptsExceededCanResetPassword);
                }
                else
                {
                    serviceError.setResult(AuthenticationService.LoginResult.MaxAttemptsExceededCannotResetPassword);
                }
            }
            else
            {
                if(authResponse.isPasswordResetUnavailable()) // entered incorrect password and the org can't reset their password
                {
                    serviceError.setResult(AuthenticationService.LoginResult.IncorrectPasswordCannotResetPassword);
                }
                else // user can still retry
                {
                    serviceError.setResult(authResponse.getLoginResult());
                }
            }
        }
        else
        {
            // Any other login result is passed through unchanged.
            serviceError.setResult(authResponse.getLoginResult());
        }
    }

    /**
     * Sends a POST web request to the given URL. The body of the post is given directly as a string.
     * The body is sent to the target URL with no modifications.
     */
    public final void postToUrl(String toUrl, String postData, HashMap<String, String> headers)
    {
        URL url;
        try
        {
            url = new URL(toUrl);
        }
        catch (MalformedURLException e)
        {
            serviceError.setException(e);
            return;
        }
        // No Authorization header is added; the URL is used exactly as given.
        postXml(url, postData, false, headers);
    }

    /**
     * This uses a given tag and get a single instance of a given class from the server.
     * @param messageGroupTag name of the web service to call.
     * @param classType class type to parse the xml response into
     * @param classTag tag name to search for in the xml response.
     * @param userIndex user index to get patient data for.
     */
    public final < T extends MutablePatient > void fetchAndParse(String messageGroupTag,
                                                                 String[] locales,
                                                                 Class< T > classType,
                                                                 String classTag,
                                                                 int userIndex,
                                                                 CustomAsyncTask.Namespace namespace)
    {
        // This sends the web request and saves the response in serviceError.
        getFromService(messageGroupTag, userIndex, locales, namespace);
        parseResponse(classType, classTag);
    }

    public final <T extends MutablePatient> void fetchAndParseChecked(String messageGroupTag, String[] locales,
            Class<T> classType, String classTag, CustomAsyncTask.Namespace namespace, int userIndex)
    {
        // This sends the web request and saves the response in serviceError.
        getFromService(messageGroupTag, userIndex, locales, namespace);
        String webResponse = serviceError.getResponse();
        // Same as fetchAndParse, but parses a list instead of a single object, and only after a
        // successful, non-blank response.
        if (StringUtils.isBlankText(webResponse) || !serviceError.isSuccess()) return;
        serviceError.setResult(XmlParserUtil.parseList(webResponse, classTag, classType));
    }

	/**
	 * Fetches data from the given URL.
	 * @param url The URL to fetch from.
	 * @param useAuth Whether or not an authorization header will be required.
	 *
	 */
	public void readUrl(URL url, boolean useAuth) {
		readUrlWithTimeout(url, useAuth, 30 * 1000); // default timeout of 30 seconds
	}

    /**
     * Fetches data from the given URL as a string with the given timeout.
     * Does not use a Authorization header.
     * @param url String of the URL to fetch.
     * @param timeout The timeout for this particular request.
     */
    void fetchUrl(String url, int timeout)
    {
        URL mURL;
        try
        {
            mURL = new URL(url);
        }
        catch (MalformedURLException e)
        {
            serviceError.setException(e);
            return;
        }
        // A negative timeout falls back to 30000 ms in readUrlWithTimeout.
        readUrlWithTimeout(mURL, false, timeout);
    }

    // region requests set up before they are sent (builder style)

    private URL pendingUrl;
    private String pendingBody;
    private boolean pendingAuth;
    private Map<String, String> pendingHeaders;

    /**
     * Sets a POST of the body to the address (no authorization), sent by {@link #send()}.
     *
     * @param url     the address
     * @param body    the body
     * @param headers extra headers, or null
     */
    public void setBody(String url, String body, Map<String, String> headers)
    {
        try
        {
            pendingUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            pendingUrl = null;
            serviceError.setException(e);
        }
        pendingBody = body;
        pendingAuth = false;
        pendingHeaders = headers;
    }

    /**
     * Sets a GET of the address, sent by {@link #send()}.
     *
     * @param url     the address
     * @param useAuth whether to send the session's authorization
     */
    public void setUrl(URL url, boolean useAuth)
    {
        pendingUrl = url;
        pendingBody = null;
        pendingAuth = useAuth;
        pendingHeaders = null;
    }

    /**
     * Sends the request set with {@link #setBody} or {@link #setUrl} (blocking).
     *
     * @return the outcome
     */
    public ServiceError send()
    {
        serviceError.reset();
        if (pendingUrl == null)
        {
            serviceError.setException(new MalformedURLException("No address was set"));
            return serviceError;
        }
        if (pendingBody != null)
        {
            postXml(pendingUrl, pendingBody, pendingAuth, pendingHeaders);
        }
        else
        {
            readUrl(pendingUrl, pendingAuth);
        }
        return serviceError;
    }

    // endregion

    /**
     * Gets the named service (with its path parameters) from the given address, or from the
     * organization's address when it is null or empty.
     */
    final void getFromUrl(String urlString, String name, int userIndex, String[] parameters, CustomAsyncTask.Namespace namespace)
    {
        URL url = createUrl(urlString, name, userIndex, parameters, namespace);
        readUrl(url, true);
    }

    /**
     * Ends the session at the web server: posts the logout request (with its audit items) with the
     * authorization the session had (it is already cleared locally).
     *
     * @param serverUrl     the organization's web services address
     * @param body          the logout request
     * @param authorization the session's authorization value (user:ticket:method), or null
     */
    final void postLogout(String serverUrl, String body, String authorization)
    {
        URL url = createUrl(serverUrl, "logout", -1, null, CustomAsyncTask.Namespace.MyChart_2018_Service);
        if (url == null)
        {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        if (authorization != null)
        {
            headers.put("Authorization", "MyChart " + authorization);
        }
        postXml(url, body, false, headers);
    }
}
