/*
 * Maps the int result codes of a code-request call onto constants, which Gson serializes through
 * their string names and fromValue looks up by int.
 */
package com.brivitra.patientengagement.authentication.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing the possible outcomes of a request code API call.
 */

public enum TwoFactorDeliveryStatus {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    CodeDelivered(1),

    @SerializedName("2")
    DeviceTrusted(2),

    @SerializedName("3")
    NoDeliveryMethods(3),

    /**
     * Codes are not contiguous: 99 follows 3, so fromValue(4) returns null.
     */
    @SerializedName("99")
    OtherFailure(99);

    private int _value;
    TwoFactorDeliveryStatus(int val) { _value = val; }

    public static TwoFactorDeliveryStatus fromValue(int value) {
        for (TwoFactorDeliveryStatus v : values())
        {
            if (v.getValue() == value)
            {
                return v;
            }
        }
        return null;
    }

    public int getValue() {
        return _value;
    }
}
