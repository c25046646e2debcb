/*
 * Holds the eleven values of one authorization request, with value semantics: the constructor
 * rejects any null argument and assigns each field, and getters expose them.
 * AuthService.buildAuthorizationUrl reads six of them (redirect URL, client ID, response type,
 * state, scope and acr values) to form the query string. equals, hashCode and toString each cover
 * all eleven fields in the same declaration order, so any two instances that are equal also hash
 * alike.
 */
package ae.belvatro.libraryuaepass.business.auth.model;

import ae.belvatro.libraryuaepass.business.Environment;

import kotlin.jvm.internal.Intrinsics;

public final class AccessTokenRequestModel {

    public final String getAcrValues() {
        return acrValues;
    }

    /**
     * Sent as the acr_values query parameter, percent-encoded.
     */
    private String acrValues;

    public final String getClientId() {
        return clientId;
    }

    /**
     * Sent as client_id in the authorization URL.
     */
    private String clientId;

    public final String getClientSecret() {
        return clientSecret;
    }

    /**
     * Kept with the other request values and included in equals, hashCode and toString;
     * buildAuthorizationUrl does not send it.
     */
    private String clientSecret;

    public final Environment getEnvironment() {
        return environment;
    }

    private Environment environment;

    public final String getFailureHost() {
        return failureHost;
    }

    private String failureHost;

    /**
     * Returned as-is; buildAuthorizationUrl percent-encodes it as redirect_uri. The same value
     * should later be passed to exchangeCode.
     */
    public final String getRedirectUrl() {
        return redirectUrl;
    }

    private String redirectUrl;

    public final String getResponseType() {
        return responseType;
    }

    /**
     * Sent as response_type; exchangeCode sends grant_type=authorization_code, which goes with a
     * code response.
     */
    private String responseType;

    public final String getScheme() {
        return scheme;
    }

    private String scheme;

    public final String getScope() {
        return scope;
    }

    private String scope;

    public final String getState() {
        return state;
    }

    /**
     * Sent unchanged, after encoding, as the state parameter.
     */
    private String state;

    public final String getSuccessHost() {
        return successHost;
    }

    private String successHost;

    /**
     * Each argument is null-checked before any field is assigned, so a rejected call leaves no
     * partly built object. The checks throw on the first null they meet, in parameter order.
     */
    public AccessTokenRequestModel(Environment environment, String clientId, String clientSecret, String scheme, String failureHost, String successHost, String redirectUrl, String scope, String responseType, String acrValues, String state) {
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

    /**
     * Returns true for the same reference. Otherwise it needs another AccessTokenRequestModel
     * whose eleven fields match pairwise under Intrinsics.areEqual, which compares with equals and
     * treats two nulls as equal. A null or a foreign type falls through to false.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AccessTokenRequestModel) {
                AccessTokenRequestModel m = (AccessTokenRequestModel) o;
                if (Intrinsics.areEqual(this.environment, m.environment) && Intrinsics.areEqual(this.clientId, m.clientId) && Intrinsics.areEqual(this.clientSecret, m.clientSecret) && Intrinsics.areEqual(this.scheme, m.scheme) && Intrinsics.areEqual(this.failureHost, m.failureHost) && Intrinsics.areEqual(this.successHost, m.successHost) && Intrinsics.areEqual(this.redirectUrl, m.redirectUrl) && Intrinsics.areEqual(this.scope, m.scope) && Intrinsics.areEqual(this.responseType, m.responseType) && Intrinsics.areEqual(this.acrValues, m.acrValues) && Intrinsics.areEqual(this.state, m.state)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds a base-31 polynomial over the eleven field hashes in declaration order, with null
     * counting as 0, and lets int arithmetic wrap. The result equals h(environment)*31^10 + ... +
     * h(acrValues)*31 + h(state). So two objects differing only in state differ by exactly the
     * difference of their state hashes.
     */
    public int hashCode() {
        int environmentHash;
        int clientIdHash;
        int clientSecretHash;
        int schemeHash;
        int failureHostHash;
        int successHostHash;
        int redirectUrlHash;
        int scopeHash;
        int responseTypeHash;
        int acrValuesHash;
        // Only this accumulator is pre-set to 0, so the last branch needs no else.
        int stateHash = 0;
        if (environment != null) {
            environmentHash = environment.hashCode();
        } else {
            environmentHash = 0;
        }
        int result = environmentHash * 31;
        if (clientId != null) {
            clientIdHash = clientId.hashCode();
        } else {
            clientIdHash = 0;
        }
        int result2 = (result + clientIdHash) * 31;
        if (clientSecret != null) {
            clientSecretHash = clientSecret.hashCode();
        } else {
            clientSecretHash = 0;
        }
        int result3 = (result2 + clientSecretHash) * 31;
        if (scheme != null) {
            schemeHash = scheme.hashCode();
        } else {
            schemeHash = 0;
        }
        int result4 = (result3 + schemeHash) * 31;
        if (failureHost != null) {
            failureHostHash = failureHost.hashCode();
        } else {
            failureHostHash = 0;
        }
        int result5 = (result4 + failureHostHash) * 31;
        if (successHost != null) {
            successHostHash = successHost.hashCode();
        } else {
            successHostHash = 0;
        }
        int result6 = (result5 + successHostHash) * 31;
        if (redirectUrl != null) {
            redirectUrlHash = redirectUrl.hashCode();
        } else {
            redirectUrlHash = 0;
        }
        int result7 = (result6 + redirectUrlHash) * 31;
        if (scope != null) {
            scopeHash = scope.hashCode();
        } else {
            scopeHash = 0;
        }
        int result8 = (result7 + scopeHash) * 31;
        if (responseType != null) {
            responseTypeHash = responseType.hashCode();
        } else {
            responseTypeHash = 0;
        }
        int result9 = (result8 + responseTypeHash) * 31;
        if (acrValues != null) {
            acrValuesHash = acrValues.hashCode();
        } else {
            acrValuesHash = 0;
        }
        int result10 = (result9 + acrValuesHash) * 31;
        if (state != null) {
            stateHash = state.hashCode();
        }
        return result10 + stateHash;
    }

    /**
     * Lists every field, clientSecret included, under a fixed label that differs from the class
     * name.
     */
    public String toString() {
        return "UAEPassAccessTokenRequestModel(environment=" + this.environment + ", clientId=" + this.clientId + ", clientSecret=" + this.clientSecret + ", scheme=" + this.scheme + ", failureHost=" + this.failureHost + ", successHost=" + this.successHost + ", redirectUrl=" + this.redirectUrl + ", scope=" + this.scope + ", responseType=" + this.responseType + ", acrValues=" + this.acrValues + ", state=" + this.state + ")";
    }
}
