package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The explore-more content shown to the patient, by encrypted content ids, for the view audit.
 */
public class ExploreMoreViewRequest {
    @SerializedName("EncryptedCctIds")
    private final List<String> encryptedCctIds;

    public ExploreMoreViewRequest(List<String> encryptedCctIds) {
        this.encryptedCctIds = encryptedCctIds;
    }
}
