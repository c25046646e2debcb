/*
 * Holds an access token together with the user and patient ids it belongs to. It counts as valid
 * only when all three strings are non-blank.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public class AuthenticationRestrictedAccessToken implements IAuthenticationComponentAPI.RestrictedAccessToken {
    private String accessToken;
    private String userId;
    private String patientId;
    public AuthenticationRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType restrictedAccessTokenType, String token, String userId, String patientId){
        this.accessToken = token;
        this.userId = userId;
        this.patientId = patientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getToken() {
        return userId;
    }

    @Override
    public boolean isValid() {
        // A blank or null value in any of the three fields makes the token invalid.
        return !StringUtils.isBlankText(accessToken)&&!StringUtils.isBlankText(userId)&&!StringUtils.isBlankText(patientId);
    }

    @Override
    public String getTokenType() {
        return patientId;
    }
}
