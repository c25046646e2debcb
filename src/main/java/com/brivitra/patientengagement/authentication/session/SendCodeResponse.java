/*
 * Gson model for the send-code reply, mapping the JSON field SendCodeStatus onto a
 * TwoFactorDeliveryStatus value.
 */
package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryStatus;
import com.google.gson.annotations.SerializedName;

public class SendCodeResponse {
    @SerializedName("SendCodeStatus")
    private TwoFactorDeliveryStatus sendCodeStatus;

    /**
     * Null when the field is absent or its value names no enum constant, since Gson yields null
     * for both.
     */
    public TwoFactorDeliveryStatus getSendCodeStatus() {
        return sendCodeStatus;
    }
}
