package com.brivitra.patientengagement.authentication.login.models.methods;

import com.google.gson.annotations.SerializedName;

/**
 * A feature linked from the login page before login (e.g. sign-up, pay as guest): a label, an icon
 * and the URL it opens.
 */
public class LoginFeature {
    @SerializedName(value = "Label")
    private String label;

    @SerializedName(value = "Url")
    private String url;

    @SerializedName(value = "ImageUrl")
    private String imageUrl;

    public LoginFeature() {
    }

    public LoginFeature(String label, String url, String imageUrl) {
        this.label = label;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
