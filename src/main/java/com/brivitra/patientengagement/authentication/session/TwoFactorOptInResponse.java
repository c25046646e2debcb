package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.enums.TwoFactorOptInStatus;
import com.google.gson.annotations.SerializedName;

/**
 * Object representing the results of an opt-in/opt-out request to the web service
 */
public class TwoFactorOptInResponse {

    @SerializedName("OptInStatus")
    private TwoFactorOptInStatus optInStatus;
}
