/*
 * Holds the Gson-mapped reply to a MyChart login-token request: the redirect URL, the hosts a web
 * view may visit, whether to open outside the app, and SSO name/value pairs that getSsoQuery turns
 * into an encoded query string.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyChartLoginResponse {

    @SerializedName("AllowedHosts")
    private List<String> allowedHosts;

    @SerializedName("RedirectURL")
    private String redirectUrl;

    @SerializedName("IsSSOPost")
    private boolean ssoPost;

    @SerializedName("SSOParams")
    private List<Parameter> ssoParams;

    @SerializedName("LaunchOutsideApp")
    private boolean launchOutsideApp = false;

    public List<String> getAllowedHosts() {
        return allowedHosts;
    }

    String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Returns an empty string when no SSO parameters came back; otherwise it encodes each pair in
     * list order, so a=1 and b=2 give a=1&b=2.
     */
    String getSsoQuery() {
        if (ssoParams == null || ssoParams.isEmpty()) {
            return "";
        }

        Uri.Builder ssoParamBuilder = new Uri.Builder();

        for (Parameter p : ssoParams) {
            ssoParamBuilder.appendQueryParameter(p.getName(), p.getValue());
        }

        return ssoParamBuilder.build().getEncodedQuery();
    }

    boolean isSsoPost() {
        return ssoPost;
    }

    public boolean isLaunchOutsideApp() {
        return launchOutsideApp;
    }
}
