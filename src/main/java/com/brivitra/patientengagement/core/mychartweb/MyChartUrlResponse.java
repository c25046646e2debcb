/*
 * Gson-mapped reply to a GetMyChartUrl request: the redirect URL, the hosts the web view may
 * visit, and whether to open outside the app. Fields missing from the JSON keep their initial
 * values: an empty list, an empty URL and false.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyChartUrlResponse {

    @SerializedName("AllowedHosts")
    private final List<String> allowedHosts = new ArrayList<>();

    @SerializedName("RedirectURL")
    private String redirectUrl = "";

    @SerializedName("LaunchOutsideApp")
    private boolean launchOutsideApp = false;

    public List<String> getAllowedHosts() {
        return allowedHosts;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isLaunchOutsideApp() {
        return launchOutsideApp;
    }
}
