package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the server recorded the explore-more view audit.
 */
public class ExploreMoreViewResponse {
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
