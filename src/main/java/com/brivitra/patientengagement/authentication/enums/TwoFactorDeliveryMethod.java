/*
 * Maps the string codes of the two-factor delivery channels onto constants; Gson uses the
 * @SerializedName strings, and fromValue finds a constant by the same string code.
 */
package com.brivitra.patientengagement.authentication.enums;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Enum representing the supported delivery methods
 */

public enum TwoFactorDeliveryMethod {
    @SerializedName("0")
    None("0"),

    @SerializedName("1")
    Email("1"),

    @SerializedName("2")
    SMS("2");

    private String _value;
    TwoFactorDeliveryMethod(String val) { _value = val; }


    /**
     * Compares each constant's code through StringUtils.equalsNullable; a code such as "3" matches
     * nothing and returns null.
     */
    public static TwoFactorDeliveryMethod fromValue(String value) {
        for (TwoFactorDeliveryMethod v : values())
        {
            if (StringUtils.equalsNullable(v.getValue(), value))
            {
                return v;
            }
        }
        return null;
    }

    public String getValue() {
        return _value;
    }
}
