package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a feed card's post action.
 */
public class FastPassRequestResponse {
    @SerializedName("Success")
    private boolean success;

    @SerializedName("Message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
