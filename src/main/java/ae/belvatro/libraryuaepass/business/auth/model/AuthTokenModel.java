/*
 * Maps the token endpoint's JSON reply onto four fields through Gson @SerializedName keys.
 * AuthService.exchangeCode delivers an instance of it to the caller's callback. Only the access
 * token has a getter. Equality, hashing and the string form cover all four fields.
 */
package ae.belvatro.libraryuaepass.business.auth.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthTokenModel {

    @SerializedName("scope")
    private String scope;

    /**
     * The only field exposed, and the value a caller takes from a successful exchange.
     */
    public final String getAccessToken() {
        return accessToken;
    }

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * If the reply has no expires_in key, this keeps the 0 set by the no-argument constructor.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    public AuthTokenModel() {
        // Every field takes its default: three nulls and 0.
        this(null, null, null, 0);
    }

    /**
     * The three strings are compared null-safely through Intrinsics.areEqual and expiresIn with
     * ==. A mismatch in any one of them, a null or another type gives false.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AuthTokenModel) {
                AuthTokenModel m = (AuthTokenModel) o;
                if (Intrinsics.areEqual(this.scope, m.scope) && Intrinsics.areEqual(this.accessToken, m.accessToken) && Intrinsics.areEqual(this.tokenType, m.tokenType)) {
                    if (expiresIn == m.expiresIn) {
                        return true;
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
     * A base-31 polynomial in the order scope, accessToken, tokenType, expiresIn, with null
     * strings counting as 0. For example, all strings null and expiresIn 3600 give 0, then 0, then
     * 0*31+3600 = 3600. The "+ 0" term changes nothing.
     */
    public int hashCode() {
        int scopeHash;
        int tokenTypeHash;
        if (this.scope != null) {
            scopeHash = this.scope.hashCode();
        } else {
            scopeHash = 0;
        }
        int result = ((scopeHash + 0) * 31) + (this.accessToken != null ? this.accessToken.hashCode() : 0);
        if (this.tokenType != null) {
            tokenTypeHash = this.tokenType.hashCode();
        } else {
            tokenTypeHash = 0;
        }
        return (((result * 31) + tokenTypeHash) * 31) + this.expiresIn;
    }

    public String toString() {
        return "AuthTokenModel(scope=" + this.scope + ", accessToken=" + this.accessToken + ", tokenType=" + this.tokenType + ", expiresIn=" + this.expiresIn + ")";
    }

    /**
     * Assigns the values as given, with no null checks, unlike the other models here.
     */
    public AuthTokenModel(String scope, String accessToken, String tokenType, int expiresIn) {
        this.scope = scope;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    /**
     * Each set bit in mask discards its argument: 1 scope, 2 accessToken, 4 tokenType, 8
     * expiresIn, which becomes 0.
     */
    public AuthTokenModel(String scope, String accessToken, String tokenType, int expiresIn, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : scope, (mask & 2) != 0 ? null : accessToken, (mask & 4) != 0 ? null : tokenType, (mask & 8) != 0 ? 0 : expiresIn);
    }
}
