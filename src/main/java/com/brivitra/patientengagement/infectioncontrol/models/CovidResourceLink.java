package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link the COVID screens show: its text and the web address it opens.
 */
public class CovidResourceLink implements Serializable {
    @SerializedName("Title")
    private String title;
    @SerializedName("Url")
    private String url;

    public CovidResourceLink() {
    }

    public CovidResourceLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
