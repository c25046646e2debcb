package ae.belvatro.libraryuaepass.business.profile.model;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bundles the values for reading the signed-in user's profile. They are the values of the
 * sign-in request itself, since reading the profile may first have to sign the user in.
 */
public final class ProfileRequestModel {

    private final Environment environment;
    private final String clientId;
    private final String clientSecret;
    private final String scheme;
    private final String failureHost;
    private final String successHost;
    private final String redirectUrl;
    private final String scope;
    private final String responseType;
    private final String acrValues;
    private final String state;

    /**
     * All eleven values are required, in the order of AccessTokenRequestModel.
     */
    public ProfileRequestModel(Environment environment, String clientId, String clientSecret, String scheme, String failureHost, String successHost, String redirectUrl, String scope, String responseType, String acrValues, String state) {
        Intrinsics.checkNotNullParameter(environment, "environment");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(clientSecret, "clientSecret");
        Intrinsics.checkNotNullParameter(scheme, "scheme");
        Intrinsics.checkNotNullParameter(failureHost, "failureHost");
        Intrinsics.checkNotNullParameter(successHost, "successHost");
        Intrinsics.checkNotNullParameter(redirectUrl, "redirectUrl");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(responseType, "responseType");
        Intrinsics.checkNotNullParameter(acrValues, "acrValues");
        Intrinsics.checkNotNullParameter(state, "state");
        this.environment = environment;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scheme = scheme;
        this.failureHost = failureHost;
        this.successHost = successHost;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.responseType = responseType;
        this.acrValues = acrValues;
        this.state = state;
    }

    public final Environment getEnvironment() {
        return environment;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getClientSecret() {
        return clientSecret;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * The sign-in request with the same values, for when no authorization code is at hand yet.
     */
    public final AccessTokenRequestModel toAccessTokenRequestModel() {
        return new AccessTokenRequestModel(environment, clientId, clientSecret, scheme, failureHost, successHost, redirectUrl, scope, responseType, acrValues, state);
    }
}
