/*
 * Holds a share token string and its expiration Date as read by Gson from the JSON fields named in
 * the annotations; it exposes getters only.
 */
package com.brivitra.patientengagement.shareeverywhere;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Share Everywhere token and its expiration
 */
public class ShareTokenInfo {

    @SerializedName("Expiration")
    private Date expiration;

    @SerializedName("ShareEverywhereToken")
    private String shareToken;

    public Date getExpiration() {
        return expiration;
    }

    public String getShareToken() {
        return shareToken;
    }
}
