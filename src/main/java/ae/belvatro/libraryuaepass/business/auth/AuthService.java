/*
 * Handles both ends of an authorization code login. The static buildAuthorizationUrl, reached
 * through companion, builds the browser URL from an AccessTokenRequestModel. An instance's
 * exchangeCode then posts the returned code to the token endpoint through the AuthApi requester
 * that the constructor obtains from AuthHttpClient. Both methods read their endpoint from the
 * shared ConfigurationHandler.INSTANCE when they are called, so that model has to be in place
 * before either runs.
 */
package ae.belvatro.libraryuaepass.business.auth;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.auth.model.AuthTokenModel;
import ae.belvatro.libraryuaepass.business.configuration.ConfigurationHandler;
import ae.belvatro.libraryuaepass.network.callback.ResponseCallback;
import ae.belvatro.libraryuaepass.network.service.BaseApiService;
import ae.belvatro.libraryuaepass.utils.UrlProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class AuthService extends BaseApiService {

    /**
     * A shared instance through which callers reach buildAuthorizationUrl without constructing an
     * AuthService.
     */
    public static final Companion companion = new Companion();

    private final Environment environment;
    private final AuthHttpClient client;
    private final AuthApi authApi;

    /**
     * The base URL is resolved from env once, here. clientId and clientSecret go only to the HTTP
     * client; no method of this class puts them in a request itself.
     */
    public AuthService(Environment env, String clientId, String clientSecret) {
        Intrinsics.checkNotNullParameter(env, "env");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(clientSecret, "clientSecret");
        environment = env;
        String baseUrl = UrlProvider.getUrl(env);
        client = new AuthHttpClient(baseUrl, clientId, clientSecret);
        // createRequester returns an Object that is cast to AuthApi, so it must yield an
        // implementation of the interface class it is given.
        Object requester = this.client.createRequester(AuthApi.class);
        Intrinsics.checkNotNullExpressionValue(requester, "client.createRequester(U…ionInterface::class.java)");
        authApi = (AuthApi) requester;

    }

    public final void exchangeCode(String code, String redirectUrl, ResponseCallback<AuthTokenModel> callback) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(redirectUrl, "redirectUrl");
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("grant_type", "authorization_code");
        map.put("redirect_uri", redirectUrl);
        map.put("code", code);
        // This is read on every call, so a new configuration takes effect on the next exchange.
        // Through @Url, an absolute endpoint replaces the client's base URL.
        String tokenEndpoint = ConfigurationHandler.INSTANCE.getConfigurationModel().getTokenEndpoint();
        Map<String, String> body = map;
        Call<AuthTokenModel> call = authApi.requestToken(tokenEndpoint, body);
        enqueue(call, callback);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Appends six percent-encoded values in a fixed order after the configured authorization
         * endpoint. Because "?" is added directly, that endpoint is expected to carry no query
         * string of its own. The environment argument is only null-checked. For example, state "a
         * b" yields "&state=a%20b".
         */
        public final String buildAuthorizationUrl(Environment environment, AccessTokenRequestModel requestModel) {
            Intrinsics.checkNotNullParameter(environment, "environment");
            Intrinsics.checkNotNullParameter(requestModel, "requestModel");
            StringBuilder builder = new StringBuilder();
            builder.append(ConfigurationHandler.INSTANCE.getConfigurationModel().getAuthorizationEndpoint());
            builder.append("?redirect_uri=");
            builder.append(encode(requestModel.getRedirectUrl()));
            builder.append("&client_id=");
            builder.append(encode(requestModel.getClientId()));
            builder.append("&response_type=");
            builder.append(encode(requestModel.getResponseType()));
            builder.append("&state=");
            builder.append(encode(requestModel.getState()));
            builder.append("&scope=");
            builder.append(encode(requestModel.getScope()));
            builder.append("&acr_values=");
            builder.append(encode(requestModel.getAcrValues()));
            String url = builder.toString();
            Intrinsics.checkNotNullExpressionValue(url, "builder.toString()");
            return url;
        }

        private static String encode(Object value) {
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

    }

}
