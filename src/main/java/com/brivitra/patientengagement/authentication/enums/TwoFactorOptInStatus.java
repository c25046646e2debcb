package com.brivitra.patientengagement.authentication.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Enum of possible results from a two-factor opt-in request to the web service.
 */
public enum TwoFactorOptInStatus {
    @SerializedName("0")
    Error,

    @SerializedName("1")
    OptedIn,

    @SerializedName("2")
    OptedOut,

    @SerializedName("3")
    Unset;
}
