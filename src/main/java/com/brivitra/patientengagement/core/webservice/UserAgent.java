package com.brivitra.patientengagement.core.webservice;

import android.os.Build;

/**
 * Builds the user agent string sent to the server from the product name, app version, device model
 * and OS version. The product name defaults to "Epic".
 */
public class UserAgent {
    private String productName;
    private final String deviceModel;
    private final String osVersion;
    private final String appVersion;

    private static UserAgent instance;

    /***
     * Creates a singleton instance of a UserAgent with the users specific appVersion, deviceModel, and
     * an operating system version.
     * @param appVersion The apps version building the UserAgent
     * @param deviceModel The specific device model making the call
     * @param osVersion The version of the operating system on the device
     */
    private UserAgent(String appVersion, String deviceModel, String osVersion) {
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.productName = "Epic";
    }

    /***
     * Returns the current instance of a UserAgent
     */
    public static UserAgent getInstance() {
        if ( instance == null ) {
            // Whitespace becomes "_" because spaces separate the fields of the user agent, and a
            // null value becomes empty. A model of "Model X" is sent as "Model_X".
            String deviceModel = Build.MODEL != null ? Build.MODEL.replaceAll("\\s", "_") : "";
            String osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE.replaceAll("\\s", "_") : "";
            // Device values are read only once, on the first getInstance call, and reused after
            // that.
            String appVersion = "9.8.5";

            instance = new UserAgent(appVersion, deviceModel, osVersion);
        }

        return instance;
    }

    /***
     * Builds the user agent string by following this format:
     * {productName}/{appVersion} model/{deviceModel} OS/{osVersion}
     * @return A formatted UserAgent string
     */
    public String buildUserAgent() {
        // Example: "Epic/9.8.5 model/Model_X OS/13".
        String userAgent = this.productName + "/" + this.appVersion + " model/" + this.deviceModel + " OS/" + this.osVersion;

        return userAgent;
    }

    /***
     * Set the productName
     * @param productName A product name to override the default "Epic"
     */
    public void setProductName(String productName) {
        // Applies to every later buildUserAgent call on the shared instance, and the value is used
        // as given.
        this.productName = productName;
    }
}
