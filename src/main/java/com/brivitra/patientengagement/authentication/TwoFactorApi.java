/*
 * Declares the two-factor and restricted-access-token calls, each returning a ServiceRequest typed
 * by its parsed response and leaving sending to the caller. AuthServiceLocator.getInstance
 * supplies the implementation, which builds every request against the Interconnect web service
 * using the caregiver and organization in the given UserContext.
 */
package com.brivitra.patientengagement.authentication;

import com.brivitra.patientengagement.authentication.session.DeviceInfo;
import com.brivitra.patientengagement.authentication.session.SendCodeResponse;
import com.brivitra.patientengagement.authentication.session.SuccessResponse;
import com.brivitra.patientengagement.authentication.session.TokenResponse;
import com.brivitra.patientengagement.authentication.session.TwoFactorErrorResult;
import com.brivitra.patientengagement.authentication.session.TwoFactorOptInResponse;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.authentication.session.ValidateCodeResponse;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.List;

public interface TwoFactorApi {

    ServiceRequest<TwoFactorOptInResponse> updateOptInStatus(UserContext userContext);

    ServiceRequest<SendCodeResponse> sendCode(UserContext userContext, String destination, String appId, boolean resendCode);

    ServiceRequest<TokenResponse> getRestrictedAccessToken(UserContext userContext, String deviceName, int tokenType, String appId);

    /**
     * The legacy variants, validateCodeLegacy and sendCodeLegacy, target the older _2015 endpoints
     * in the implementation, while their counterparts use _2019.
     */
    ServiceRequest<ValidateCodeResponse> validateCodeLegacy(UserContext userContext, String twoFactorCode, boolean isTrusted, DeviceInfo deviceInfo);

    /**
     * The implementation sends skipPreviouslyUseCodeCheck to the server as IsForReauthentication.
     */
    ServiceRequest<ValidateCodeResponse> validateCode(UserContext userContext, String twoFactorCode, boolean isTrusted, DeviceInfo deviceInfo, boolean skipPreviouslyUseCodeCheck);

    /**
     * tokenType is the same plain int that getRestrictedAccessToken takes, and excludedTokenList
     * is sent as Tokens.
     */
    ServiceRequest<SuccessResponse> removeRestrictedAccessTokens(UserContext userContext, String deviceID, List<String> excludedTokenList, int tokenType);

    ServiceRequest<TwoFactorSettings> getInfo(UserContext userContext, boolean isUsedInOnboarding);

    ServiceRequest<SendCodeResponse> sendCodeLegacy(UserContext userContext, String destination, String appId, String deviceId, boolean resendCode);

    ServiceRequest<TwoFactorErrorResult> verifyContactInfo(UserContext userContext, String email, String phone, String password, boolean isForEnrollment);
}
