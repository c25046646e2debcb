package ae.belvatro.libraryuaepass.business.auth.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gson target for the provider configuration document. Most keys follow OpenID Connect discovery
 * metadata names, plus "code" and "desc". Only the authorization, token and user-info endpoints
 * have getters.
 */
public final class ConfigurationModel {

    @SerializedName("authorization_endpoint")
    private final String authorizationEndpoint;
    @SerializedName("code")
    private final String code;
    @SerializedName("desc")
    private final LocalizedDescription desc;
    @SerializedName("end_session_endpoint")
    private final String endSessionEndpoint;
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

    public final String getTokenEndpoint() {
        return tokenEndpoint;
    }

    public final String getUserInfoEndpoint() {
        return userInfoEndpoint;
    }

    /**
     * authorizationEndpoint, code, tokenEndpoint and userInfoEndpoint are required, and every
     * other field may be null. Gson can fill the fields without calling this constructor, which is
     * why equals and hashCode still handle null for these four.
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
     * tokenEndpoint and userInfoEndpoint. For example, i = 12 (4 | 8) drops desc and
     * endSessionEndpoint.
     */
    public ConfigurationModel(String authorizationEndpoint, String code, LocalizedDescription desc, String endSessionEndpoint, List idTokenSigningAlgValuesSupported, String introspectionEndpoint, String issuer, String jwksUri, List responseTypesSupported, String revocationEndpoint, List subjectTypesSupported, String tokenEndpoint, String userInfoEndpoint, int i, DefaultConstructorMarker marker) {
        this(authorizationEndpoint, code, (i & 4) != 0 ? null : desc, (i & 8) != 0 ? null : endSessionEndpoint, (i & 16) != 0 ? null : idTokenSigningAlgValuesSupported, (i & 32) != 0 ? null : introspectionEndpoint, (i & 64) != 0 ? null : issuer, (i & 128) != 0 ? null : jwksUri, (i & 256) != 0 ? null : responseTypesSupported, (i & 512) != 0 ? null : revocationEndpoint, (i & 1024) != 0 ? null : subjectTypesSupported, tokenEndpoint, userInfoEndpoint);

    }

    /**
     * Compares fields in declaration order and stops at the first difference. desc is compared
     * through LocalizedDescription.equals. Lists use List equality, so the same values in a
     * different order are unequal.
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
     * A thirteen-term polynomial in base 31, in the same order as equals, with null fields
     * counting as 0. Overflow wraps silently, which only changes the hash value.
     */
    public int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int i10;
        int i11;
        int i12;
        // Stays 0 when userInfoEndpoint is null, so the last step adds nothing.
        int i13 = 0;
        if (authorizationEndpoint != null) {
            i = authorizationEndpoint.hashCode();
        } else {
            i = 0;
        }
        int result = i * 31;
        if (code != null) {
            i2 = code.hashCode();
        } else {
            i2 = 0;
        }
        int result2 = (result + i2) * 31;
        if (desc != null) {
            i3 = desc.hashCode();
        } else {
            i3 = 0;
        }
        int result3 = (result2 + i3) * 31;
        if (endSessionEndpoint != null) {
            i4 = endSessionEndpoint.hashCode();
        } else {
            i4 = 0;
        }
        int result4 = (result3 + i4) * 31;
        if (idTokenSigningAlgValuesSupported != null) {
            i5 = idTokenSigningAlgValuesSupported.hashCode();
        } else {
            i5 = 0;
        }
        int result5 = (result4 + i5) * 31;
        if (introspectionEndpoint != null) {
            i6 = introspectionEndpoint.hashCode();
        } else {
            i6 = 0;
        }
        int result6 = (result5 + i6) * 31;
        if (issuer != null) {
            i7 = issuer.hashCode();
        } else {
            i7 = 0;
        }
        int result7 = (result6 + i7) * 31;
        if (jwksUri != null) {
            i8 = jwksUri.hashCode();
        } else {
            i8 = 0;
        }
        int result8 = (result7 + i8) * 31;
        if (responseTypesSupported != null) {
            i9 = responseTypesSupported.hashCode();
        } else {
            i9 = 0;
        }
        int result9 = (result8 + i9) * 31;
        if (revocationEndpoint != null) {
            i10 = revocationEndpoint.hashCode();
        } else {
            i10 = 0;
        }
        int result10 = (result9 + i10) * 31;
        if (subjectTypesSupported != null) {
            i11 = subjectTypesSupported.hashCode();
        } else {
            i11 = 0;
        }
        int result11 = (result10 + i11) * 31;
        if (tokenEndpoint != null) {
            i12 = tokenEndpoint.hashCode();
        } else {
            i12 = 0;
        }
        int result12 = (result11 + i12) * 31;
        if (userInfoEndpoint != null) {
            i13 = userInfoEndpoint.hashCode();
        }
        return result12 + i13;
    }

    /**
     * Prints every field. The nested desc appears through LocalizedDescription.toString as
     * "Desc(ar=..., en=...)".
     */
    public String toString() {
        return "UAEPassConfigurationModel(authorizationEndpoint=" + this.authorizationEndpoint + ", code=" + this.code + ", desc=" + this.desc + ", endSessionEndpoint=" + this.endSessionEndpoint + ", idTokenSigningAlgValuesSupported=" + this.idTokenSigningAlgValuesSupported + ", introspectionEndpoint=" + this.introspectionEndpoint + ", issuer=" + this.issuer + ", jwksUri=" + this.jwksUri + ", responseTypesSupported=" + this.responseTypesSupported + ", revocationEndpoint=" + this.revocationEndpoint + ", subjectTypesSupported=" + this.subjectTypesSupported + ", tokenEndpoint=" + this.tokenEndpoint + ", userInfoEndpoint=" + this.userInfoEndpoint + ")";
    }
}
