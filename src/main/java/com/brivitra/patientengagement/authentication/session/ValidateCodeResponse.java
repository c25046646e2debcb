/*
 * Gson model that maps the JSON field ValidateCodeStatus onto a TwoFactorAuthenticationStatus
 * value.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.enums.TwoFactorAuthenticationStatus;
import com.google.gson.annotations.SerializedName;

public class ValidateCodeResponse {
    @SerializedName("ValidateCodeStatus")
    private TwoFactorAuthenticationStatus validateCodeStatus;
    /**
     * Null when the reply lacks the field or holds a name that matches no enum constant.
     */
    public TwoFactorAuthenticationStatus getValidateCodeStatus() {
        return validateCodeStatus;
    }
}
