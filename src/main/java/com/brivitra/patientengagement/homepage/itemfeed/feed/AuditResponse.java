package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the server recorded an audit.
 */
public class AuditResponse {
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
