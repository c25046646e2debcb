package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * A restricted-access token kept on the device (see RestrictedAccessTokens): the token, the user
 * it was made for and the organization (device id of the login config) it belongs to.
 */
public class RestrictedAccessToken implements IAuthenticationComponentAPI.RestrictedAccessToken {

    private final IAuthenticationComponentAPI.RestrictedAccessTokenType tokenType;
    private final String accessToken;
    private final String username;
    private final String deviceId;

    public RestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType tokenType, String accessToken, String username, String deviceId) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.username = username;
        this.deviceId = deviceId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The organization the token was made for, compared with the login config's device id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /** The user the token was made for (callers compare it with the signed-in user). */
    @Override
    public String getToken() {
        return username;
    }

    /** The organization the token belongs to (callers compare it with the organization's id). */
    @Override
    public String getTokenType() {
        return deviceId;
    }

    /**
     * Usable only with a token, a user and an organization.
     */
    @Override
    public boolean isValid() {
        return !StringUtils.isBlankText(accessToken) && !StringUtils.isBlankText(username) && !StringUtils.isBlankText(deviceId);
    }
}
