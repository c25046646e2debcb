package com.brivitra.patientengagement.authentication.login.models.methods;

import com.google.gson.annotations.SerializedName;

/**
 * A login method the organization offers besides user name and password (e.g. a SAML identity
 * provider): a button with a label and an icon that opens the method's URL.
 */
public class LoginMethod {
    @SerializedName(value = "Label")
    private String label;

    @SerializedName(value = "Url")
    private String url;

    @SerializedName(value = "ImageUrl")
    private String imageUrl;

    public LoginMethod() {
    }

    public LoginMethod(String label, String url, String imageUrl) {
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
