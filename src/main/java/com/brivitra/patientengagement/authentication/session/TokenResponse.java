/*
 * Gson model for a reply carrying a UserId and a Token; each getter returns null when its field is
 * absent from the JSON.
 */
package com.brivitra.patientengagement.authentication.session;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("UserId")
    private String userId;
    @SerializedName("Token")
    private String token;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
