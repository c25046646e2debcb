package com.brivitra.patientengagement.authentication.login.models;

import com.brivitra.patientengagement.authentication.login.models.methods.LoginFeature;
import com.google.gson.annotations.SerializedName;

/**
 * The organization's banner on the login page: a short text, an optional long text (plain or HTML)
 * or a feature it links to, shown as information or as a warning.
 */
public class Banner {
    public enum BannerType {
        @SerializedName(value = "0", alternate = {"Information", "INFORMATION"})
        INFORMATION,
        @SerializedName(value = "1", alternate = {"Warning", "WARNING"})
        WARNING
    }

    @SerializedName(value = "Type")
    private BannerType type;

    @SerializedName(value = "ShortText")
    private String shortText;

    @SerializedName(value = "LongText")
    private String longText;

    @SerializedName(value = "IsHtml")
    private boolean html;

    @SerializedName(value = "Feature")
    private LoginFeature feature;

    public BannerType getType() {
        return type == null ? BannerType.INFORMATION : type;
    }

    public String getShortText() {
        return shortText;
    }

    public String getLongText() {
        return longText;
    }

    public boolean isHtml() {
        return html;
    }

    public LoginFeature getFeature() {
        return feature;
    }
}
