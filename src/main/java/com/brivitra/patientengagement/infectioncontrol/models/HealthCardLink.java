package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link the COVID screens show: its text and the web address it opens.
 */
public class HealthCardLink implements Serializable {
    @SerializedName("Text")
    private String text;
    @SerializedName("Url")
    private String url;

    public HealthCardLink() {
    }

    public HealthCardLink(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
