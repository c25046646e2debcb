/*
 * Maps the provider configuration JSON onto thirteen fields through Gson @SerializedName keys.
 * Most of them are standard discovery entries such as issuer, jwks_uri and the endpoint URLs, plus
 * code and desc. ConfigurationHandler.INSTANCE hands out this model. AuthService reads
 * authorizationEndpoint for the browser URL and tokenEndpoint for each code exchange, and
 * userInfoEndpoint is the third value with a getter. The main constructor requires four fields and
 * accepts null for the rest. equals, hashCode and toString all walk the thirteen fields in
 * declaration order.
 */
package ae.belvatro.libraryuaepass.business.auth.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationModel {

    /**
     * buildAuthorizationUrl appends "?" straight after this value, so it should be a URL without
     * its own query string.
     */
    @SerializedName("authorization_endpoint")
    private final String authorizationEndpoint;
    /**
     * Required by the constructor and compared like every other field, but no getter exposes it.
     */
    @SerializedName("code")
    private final String code;
    /**
     * Holds localized text in two languages. It may be null, and it compares through
     * LocalizedDescription.equals.
     */
    @SerializedName("desc")
    private final LocalizedDescription desc;
    @SerializedName("end_session_endpoint")
    private final String endSessionEndpoint;
    /**
     * This and the other list fields may be null. An empty list is a different value: it is not
     * equal to null, and its hash is 1 rather than 0.
     */
    @SerializedName("id_token_signing_alg_values_supported")
    private final List<String> idTokenSigningAlgValuesSupported;
    @SerializedName("introspection_endpoint")
    private final String introspectionEndpoint;
    @SerializedName("issuer")
    private final String issuer;
    @SerializedName("jwks_uri")
    private final String jwksUri;
    @SerializedName("response_types_supported")
    private final List<String> responseTypesSupported;
    @SerializedName("revocation_endpoint")
    private final String revocationEndpoint;
    @SerializedName("subject_types_supported")
    private final List<String> subjectTypesSupported;
    @SerializedName("token_endpoint")
    private final String tokenEndpoint;
    @SerializedName("userinfo_endpoint")
    private final String userInfoEndpoint;

    public final String getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    /**
     * Read afresh by each exchangeCode call, never cached by AuthService.
     */
    public final String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public final String getUserInfoEndpoint() {
        return userInfoEndpoint;
    }

    /**
     * The checks run in parameter order and stop at the first null among authorizationEndpoint,
     * code, tokenEndpoint and userInfoEndpoint. The other nine values are stored unchecked and may
     * be null.
     */
    public ConfigurationModel(String authorizationEndpoint, String code, LocalizedDescription desc, String endSessionEndpoint, List<String> idTokenSigningAlgValuesSupported, String introspectionEndpoint, String issuer, String jwksUri, List<String> responseTypesSupported, String revocationEndpoint, List<String> subjectTypesSupported, String tokenEndpoint, String userInfoEndpoint) {
        Intrinsics.checkNotNullParameter(authorizationEndpoint, "authorizationEndpoint");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(tokenEndpoint, "tokenEndpoint");
        Intrinsics.checkNotNullParameter(userInfoEndpoint, "userInfoEndpoint");
        this.authorizationEndpoint = authorizationEndpoint;
        this.code = code;
        this.desc = desc;
        this.endSessionEndpoint = endSessionEndpoint;
        this.idTokenSigningAlgValuesSupported = idTokenSigningAlgValuesSupported;
        this.introspectionEndpoint = introspectionEndpoint;
        this.issuer = issuer;
        this.jwksUri = jwksUri;
        this.responseTypesSupported = responseTypesSupported;
        this.revocationEndpoint = revocationEndpoint;
        this.subjectTypesSupported = subjectTypesSupported;
        this.tokenEndpoint = tokenEndpoint;
        this.userInfoEndpoint = userInfoEndpoint;
    }


    /**
     * Bits 4 to 1024 null out desc through subjectTypesSupported, in declaration order. Bits 1 and
     * 2 are ignored, so authorizationEndpoint and code always come from the arguments, as do
     * tokenEndpoint and userInfoEndpoint. For example, mask = 12 (4 | 8) drops desc and
     * endSessionEndpoint.
     */
    public ConfigurationModel(String authorizationEndpoint, String code, LocalizedDescription desc, String endSessionEndpoint, List idTokenSigningAlgValuesSupported, String introspectionEndpoint, String issuer, String jwksUri, List responseTypesSupported, String revocationEndpoint, List subjectTypesSupported, String tokenEndpoint, String userInfoEndpoint, int mask, DefaultConstructorMarker marker) {
        this(authorizationEndpoint, code, (mask & 4) != 0 ? null : desc, (mask & 8) != 0 ? null : endSessionEndpoint, (mask & 16) != 0 ? null : idTokenSigningAlgValuesSupported, (mask & 32) != 0 ? null : introspectionEndpoint, (mask & 64) != 0 ? null : issuer, (mask & 128) != 0 ? null : jwksUri, (mask & 256) != 0 ? null : responseTypesSupported, (mask & 512) != 0 ? null : revocationEndpoint, (mask & 1024) != 0 ? null : subjectTypesSupported, tokenEndpoint, userInfoEndpoint);

    }

    /**
     * Returns true for the same reference; otherwise it compares the thirteen fields in
     * declaration order and returns false at the first mismatch. Strings and desc are compared
     * with Intrinsics.areEqual, which is null-safe. Lists follow List.equals, so ["a","b"] and
     * ["b","a"] differ, and so do null and an empty list.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ConfigurationModel) {
                ConfigurationModel m = (ConfigurationModel) o;
                if (Intrinsics.areEqual(this.authorizationEndpoint, m.authorizationEndpoint)) {
                    if (Intrinsics.areEqual(this.code, m.code)) {
                        if (Intrinsics.areEqual(this.desc, m.desc)) {
                            if (Intrinsics.areEqual(this.endSessionEndpoint, m.endSessionEndpoint)) {
                                if (Intrinsics.areEqual(this.idTokenSigningAlgValuesSupported, m.idTokenSigningAlgValuesSupported)) {
                                    if (Intrinsics.areEqual(this.introspectionEndpoint, m.introspectionEndpoint)) {
                                        if (Intrinsics.areEqual(this.issuer, m.issuer)) {
                                            if (Intrinsics.areEqual(this.jwksUri, m.jwksUri)) {
                                                if (Intrinsics.areEqual(this.responseTypesSupported, m.responseTypesSupported)) {
                                                    if (Intrinsics.areEqual(this.revocationEndpoint, m.revocationEndpoint)) {
                                                        if (Intrinsics.areEqual(this.subjectTypesSupported, m.subjectTypesSupported)) {
                                                            if (Intrinsics.areEqual(this.tokenEndpoint, m.tokenEndpoint)) {
                                                                if (Intrinsics.areEqual(this.userInfoEndpoint, m.userInfoEndpoint)) {
                                                                    return true;
                                                                } else {
                                                                    return false;
                                                                }
                                                            } else {
                                                                return false;
                                                            }
                                                        } else {
                                                            return false;
                                                        }
                                                    } else {
                                                        return false;
                                                    }
                                                } else {
                                                    return false;
                                                }
                                            } else {
                                                return false;
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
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
     * A base-31 polynomial over the thirteen field hashes in declaration order, with null counting
     * as 0 and int overflow wrapping silently. The first field ends up weighted by 31^12 and the
     * last by 1. List fields use List.hashCode, which depends on order: ["a"] hashes to 31*1+97 =
     * 128, while an empty list gives 1 and null gives 0.
     */
    public int hashCode() {
        int authorizationEndpointHash;
        int codeHash;
        int descHash;
        int endSessionEndpointHash;
        int idTokenSigningAlgValuesSupportedHash;
        int introspectionEndpointHash;
        int issuerHash;
        int jwksUriHash;
        int responseTypesSupportedHash;
        int revocationEndpointHash;
        int subjectTypesSupportedHash;
        int tokenEndpointHash;
        // Only this accumulator is pre-set to 0, so the last branch needs no else.
        int userInfoEndpointHash = 0;
        if (authorizationEndpoint != null) {
            authorizationEndpointHash = authorizationEndpoint.hashCode();
        } else {
            authorizationEndpointHash = 0;
        }
        int result = authorizationEndpointHash * 31;
        if (code != null) {
            codeHash = code.hashCode();
        } else {
            codeHash = 0;
        }
        int result2 = (result + codeHash) * 31;
        if (desc != null) {
            descHash = desc.hashCode();
        } else {
            descHash = 0;
        }
        int result3 = (result2 + descHash) * 31;
        if (endSessionEndpoint != null) {
            endSessionEndpointHash = endSessionEndpoint.hashCode();
        } else {
            endSessionEndpointHash = 0;
        }
        int result4 = (result3 + endSessionEndpointHash) * 31;
        if (idTokenSigningAlgValuesSupported != null) {
            idTokenSigningAlgValuesSupportedHash = idTokenSigningAlgValuesSupported.hashCode();
        } else {
            idTokenSigningAlgValuesSupportedHash = 0;
        }
        int result5 = (result4 + idTokenSigningAlgValuesSupportedHash) * 31;
        if (introspectionEndpoint != null) {
            introspectionEndpointHash = introspectionEndpoint.hashCode();
        } else {
            introspectionEndpointHash = 0;
        }
        int result6 = (result5 + introspectionEndpointHash) * 31;
        if (issuer != null) {
            issuerHash = issuer.hashCode();
        } else {
            issuerHash = 0;
        }
        int result7 = (result6 + issuerHash) * 31;
        if (jwksUri != null) {
            jwksUriHash = jwksUri.hashCode();
        } else {
            jwksUriHash = 0;
        }
        int result8 = (result7 + jwksUriHash) * 31;
        if (responseTypesSupported != null) {
            responseTypesSupportedHash = responseTypesSupported.hashCode();
        } else {
            responseTypesSupportedHash = 0;
        }
        int result9 = (result8 + responseTypesSupportedHash) * 31;
        if (revocationEndpoint != null) {
            revocationEndpointHash = revocationEndpoint.hashCode();
        } else {
            revocationEndpointHash = 0;
        }
        int result10 = (result9 + revocationEndpointHash) * 31;
        if (subjectTypesSupported != null) {
            subjectTypesSupportedHash = subjectTypesSupported.hashCode();
        } else {
            subjectTypesSupportedHash = 0;
        }
        int result11 = (result10 + subjectTypesSupportedHash) * 31;
        if (tokenEndpoint != null) {
            tokenEndpointHash = tokenEndpoint.hashCode();
        } else {
            tokenEndpointHash = 0;
        }
        int result12 = (result11 + tokenEndpointHash) * 31;
        if (userInfoEndpoint != null) {
            userInfoEndpointHash = userInfoEndpoint.hashCode();
        }
        return result12 + userInfoEndpointHash;
    }

    /**
     * Prints every field under a fixed label, with lists in their own bracketed form and desc
     * through LocalizedDescription.toString. The result can be long, since it includes every URL.
     */
    public String toString() {
        return "UAEPassConfigurationModel(authorizationEndpoint=" + this.authorizationEndpoint + ", code=" + this.code + ", desc=" + this.desc + ", endSessionEndpoint=" + this.endSessionEndpoint + ", idTokenSigningAlgValuesSupported=" + this.idTokenSigningAlgValuesSupported + ", introspectionEndpoint=" + this.introspectionEndpoint + ", issuer=" + this.issuer + ", jwksUri=" + this.jwksUri + ", responseTypesSupported=" + this.responseTypesSupported + ", revocationEndpoint=" + this.revocationEndpoint + ", subjectTypesSupported=" + this.subjectTypesSupported + ", tokenEndpoint=" + this.tokenEndpoint + ", userInfoEndpoint=" + this.userInfoEndpoint + ")";
    }
}
