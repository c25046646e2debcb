/*
 * Stores a restricted access token, with its username and organization id, through a reference
 * component fetched from the ComponentRegistry. The three values are kept under separate keys, and
 * each key is built from a fixed prefix plus the token type's value. When the component is not
 * registered, getTokens returns null, hasValidToken returns false, and the save and clear methods
 * write nothing. clearTokens also clears the shared AuthenticationSessionManager session before it
 * checks for the component.
 */
package com.brivitra.patientengagement.authentication.utilities;

import android.content.Context;

import com.brivitra.patientengagement.authentication.session.RestrictedAccessToken;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Reads, saves and clears restricted access tokens.
 */
public class RestrictedAccessTokens {
    private static final String RESTRICTED_ACCESS_TOKENS = "com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokenUtilities.#restricted_access_tokens#";
    private static final String RESTRICTED_ACCESS_TOKEN_ORG_ID = "com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokenUtilities.#restricted_access_token_orgid#";
    private static final String RESTRICTED_ACCESS_TOKEN_USERNAME = "com.brivitra.patientengagement.authentication.utilities.RestrictedAccessTokenUtilities.#restricted_access_token_username#";

    public static RestrictedAccessToken getTokens(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType) {
        RestrictedAccessToken restrictedAccessTokens = null;
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI == null){
            return restrictedAccessTokens;
        }

        // The token is read with the flag true and the username and org id with false, matching
        // the flags saveTokens uses when it writes each value.
        String token = myChartRefComponentAPI.formatReferenceText(getTokenKey(tokensType), true);
        String userName = myChartRefComponentAPI.formatReferenceText(getUsernameKey(tokensType), false);
        String orgId = myChartRefComponentAPI.formatReferenceText(getOrgIdKey(tokensType), false);
        // A token object is built only when all three values are non-blank; if any one is missing
        // the method returns null.
        if (!StringUtils.isBlankText(token) && !StringUtils.isBlankText(userName) && !StringUtils.isBlankText(orgId)) {
            restrictedAccessTokens = new RestrictedAccessToken(tokensType, token, userName, orgId);
        }

        return restrictedAccessTokens;
    }

    public static void saveTokens(Context context, IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType,
                                  String token, String username, String orgId) {
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI == null) {
            return;
        }
        // resetReference runs before the three values are written.
        myChartRefComponentAPI.resetReference(context);
        myChartRefComponentAPI.saveReference(token, getTokenKey(tokensType), true);
        myChartRefComponentAPI.saveReference(username, getUsernameKey(tokensType), false);
        myChartRefComponentAPI.saveReference(orgId, getOrgIdKey(tokensType), false);
    }

    /**
     * A blank tokenKey accepts any token that reports itself valid. Otherwise the token's device
     * id must equal tokenKey, compared with equalsNullable.
     */
    public static boolean hasValidToken(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType, String tokenKey) {
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI == null) {
            return false;
        }

        RestrictedAccessToken restrictedAccessTokens = getTokens(tokensType);
        if(restrictedAccessTokens != null && restrictedAccessTokens.isValid()){
            if (StringUtils.isBlankText(tokenKey)) {
                return true;
            }
            return StringUtils.equalsNullable(restrictedAccessTokens.getDeviceId(), tokenKey);
        }
        return false;
    }

    /**
     * For a type whose getValue() is V, the key is the token prefix followed by V and "#". Each
     * type therefore has its own set of three keys.
     */
    private static String getTokenKey(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType){
        return RESTRICTED_ACCESS_TOKENS + tokensType.getValue() + "#";
    }

    private static String getOrgIdKey(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType){
        return RESTRICTED_ACCESS_TOKEN_ORG_ID + tokensType.getValue() + "#";
    }

    private static String getUsernameKey(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType){
        return RESTRICTED_ACCESS_TOKEN_USERNAME + tokensType.getValue() + "#";
    }

    public static void clearTokens(IAuthenticationComponentAPI.RestrictedAccessTokenType tokensType) {
        // The session is cleared first, so it is cleared even when the reference component is not
        // registered.
        AuthenticationSessionManager.getInstance().clearSession();
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if(myChartRefComponentAPI == null) {
            return;
        }
        // setReferenceCategory is called once for each of the three keys that saveTokens writes
        // for this type.
        myChartRefComponentAPI.setReferenceCategory(getTokenKey(tokensType));
        myChartRefComponentAPI.setReferenceCategory(getUsernameKey(tokensType));
        myChartRefComponentAPI.setReferenceCategory(getOrgIdKey(tokensType));
    }
}
