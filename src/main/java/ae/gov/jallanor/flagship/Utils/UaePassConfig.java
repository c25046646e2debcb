/*
 * Builds the request models that the UAE PASS library needs for its sign-in and profile calls, all
 * set to the production environment. A static initializer fills the client secret once, when the
 * class loads, and the nonce is generated once per process, so every model built afterwards shares
 * both. Both factory methods choose the authentication flow by whether the ae.uaepass.mainapp
 * package is installed.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.utils.RandomStringGenerator;

import android.content.Context;
import android.content.pm.PackageManager;

public class UaePassConfig {

    private static final Environment environment = ae.belvatro.libraryuaepass.business.Environment.PRODUCTION;

    /**
     * Generated once, as 24 random characters, when the class loads, so it stays the same for
     * every request in the same process.
     */
    private static final String nonce = RandomStringGenerator.INSTANCE.generate(24);


    /**
     * Keeps its initial value if decryption throws; the exception is only printed and class
     * loading goes on.
     */
    private static String clientSecret = "";

    static {

        try {
            clientSecret = AesDecryptor.decrypt("ADE64118FB88CCECBCC25652EC488390");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel createAuthConfig(Context context) {

        // With the app installed the on-device mobile flow is requested; otherwise the low-level
        // authentication policy string is used.
        String userType = isUaePassInstalled(context.getPackageManager()) ?
                "urn:digitalid:authentication:flow:mobileondevice" :
                "urn:safelayer:tws:policies:authentication:level:low";

        return new ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel(
                environment,
                "YOUR_UAEPASS_CLIENT_ID",
                clientSecret,
                "changeme",
                "failure",
                "success",
                "dhaflagshipapp://uaePassSuccess",
                "urn:uae:digitalid:profile:general",
                "code",
                userType,
                nonce);
    }

    /**
     * Takes the same arguments in the same order as createAuthConfig, but returns the profile
     * request model.
     */
    public static ae.belvatro.libraryuaepass.business.profile.model.ProfileRequestModel createUaePassConfig(Context context) {

        String userType = isUaePassInstalled(context.getPackageManager()) ?
                "urn:digitalid:authentication:flow:mobileondevice" :
                "urn:safelayer:tws:policies:authentication:level:low";

        return new ae.belvatro.libraryuaepass.business.profile.model.ProfileRequestModel(
                environment,
                "YOUR_UAEPASS_CLIENT_ID",
                clientSecret,
                "changeme",
                "failure",
                "success",
                "dhaflagshipapp://uaePassSuccess",
                "urn:uae:digitalid:profile:general",
                "code",
                userType,
                nonce);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is mapped
     * to false; the result also depends on whether the package is visible to this app.
     */
    public static boolean isUaePassInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("ae.uaepass.mainapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Same check as isUaePassInstalled, for the package com.google.android.apps.fitness.
     */
    public static boolean isFitnessAppInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.google.android.apps.fitness", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
