package com.brivitra.patientengagement.core.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * WebUtil is a utility class to help with several common web-related tasks, like actions depending on the current network state,
 * reading parts out of a URL, and appending parameters to URLs.
 */
public final class WebUtil {

    /**
     * Appends query parameters and values to a url.
     *
     * @param url   The url to append to.
     * @param key   The key of the representative parameter.
     * @param value The value associated with the parameter key.
     * @return Updated String representing url with the provided parameter key-value pair appended to the url.
     */
    public static String appendQueryParam(String url, String key, String value) {
        // Key and value are appended as given, with no encoding. Example: "a.com/p" becomes
        // "a.com/p?k=v", and "a.com/p?x=1" becomes "a.com/p?x=1&k=v".
        if (url.contains("?")) {
            url += "&" + key + "=" + value;
        } else {
            url += "?" + key + "=" + value;
        }
        return url;
    }

    /**
     * Checks a given URL against a single host (pass in just the host name, not the full URL)
     *
     * @param baseUrl The URL whose host you want to check
     * @param host    The host name to check the given URL against
     * @return the result of {@link #isHostAllowed(String, List)} for this single host, i.e. false if the hostname of
     * baseUrl equals host or is a subdomain of it, and true otherwise.
     */
    public static boolean isHostMatch(String baseUrl, String host) {
        List<String> hosts = new ArrayList<>(1);
        hosts.add(host.toLowerCase(Locale.US));
        return isHostAllowed(baseUrl, hosts);
    }

    /**
     * Checks the host of a given URL against the hosts of a list of base URLs.
     *
     * @param baseUrl         The URL whose host you want to check
     * @param allowedBaseUrls The base URLs to check the baseUrl against. Hosts will automatically
     *                        be extracted from these URLs (i.e. users don't have to extract the host portion
     *                        themselves, just pass the entire URL)
     * @return false if baseUrl is null, is a YouTube embed URL or has no host, or if its host equals the host of an
     * entry in allowedBaseUrls or is a subdomain of it; true otherwise.
     * Note that this method returns true for any other non-null URL if allowedBaseUrls is null or empty.
     */
    public static boolean isHostAllowed(String baseUrl, List<String> allowedBaseUrls) {
        if (baseUrl == null) {
            return false;
        }

        // YouTube /embed URLs are always rejected
        if (isYouTubeEmbed(baseUrl)) {
            return false;
        }

        //Default behavior is to allow everything if the list is null or empty
        if (allowedBaseUrls == null || allowedBaseUrls.size() == 0) {
            return true;
        }

        String host = getHost(baseUrl);
        // A URL with no readable host can't match any entry, so it is rejected outright.
        if (StringUtils.isBlankText(host)) {
            return false;
        }
        for (String tempAllowedBaseUrl : allowedBaseUrls) {
            String allowedHost = getHost(tempAllowedBaseUrl);
            // An entry with no readable host is skipped rather than ending the check.
            if (StringUtils.isBlankText(allowedHost)) {
                continue;
            }
            //An exact host match returns false
            if (host.equalsIgnoreCase(allowedHost)) {
                return false;
            }

            //If the host has more parts than the allowed host, check its parent domain against the allowed host
            String[] hostParts = host.split("\\.");
            if (hostParts.length > allowedHost.split("\\.").length) {
                String childDomain = parentDomain(hostParts);
                List<String> parentDomain = new ArrayList<>();
                parentDomain.add(allowedHost);

                if (!isHostAllowed(childDomain, parentDomain)) {
                    return false;
                }
            }

        }

        // Reached only when no entry matched the host or any of its parent domains.
        return true;
    }

    //Drops hostParts[0] and joins the remaining parts, or returns null if there are fewer than two parts
    // (Example: host = "foo.bar.baz" --> "bar.baz")
    private static String parentDomain(String[] hostParts) {
        if (hostParts == null || hostParts.length < 2) {
            return null;
        }

        StringBuilder strBuilder = new StringBuilder();
        for (int i = 1; i < hostParts.length; i++) {
            strBuilder.append(hostParts[i]);
            if (i < hostParts.length - 1) {
                strBuilder.append(".");
            }
        }

        return strBuilder.toString();
    }

    /**
     * Given a URL, returns the host without a leading "www.". If the URL has no scheme, the host is read as if
     * "http://" were prepended.
     *
     * @return the host of the provided URL, or null if it has none.
     * This will also return null if the provided string can't be converted to a URL.
     */
    public static String getHost(String urlString) {
        if (StringUtils.isBlankText(urlString)) {
            return null;
        }
        URI uri = null;
        // URI.create throws IllegalArgumentException on malformed input; that exception is
        // swallowed and null is returned.
        try {
            uri = URI.create(urlString);
        } catch (Exception ignored) {

        }

        if (uri == null) {
            return null;
        }
        String host;
        if (StringUtils.isBlankText(uri.getScheme())) {
            URI schemelessUri = URI.create("http://" + urlString);
            if (schemelessUri != null) {
                host = schemelessUri.getHost();
            } else {
                host = null;
            }
        } else {
            host = uri.getHost();
        }

        if (StringUtils.isBlankText(host)) {
            return null;
        }

        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * Given a URL, returns the path (i.e. a URL "http:/x.com/path/to/page" will result in "/path/to/page"
     *
     * @return the "path" portion of the provided URL, or null if there is none defined. This will also return null if
     * the provided string can't be converted to a URL.
     */
    public static String getPath(String urlString) {
        if (StringUtils.isBlankText(urlString)) {
            return null;
        }

        URI uri = null;
        try {
            uri = URI.create(urlString);
        } catch (Exception ignored) {

        }

        if (uri == null) {
            return null;
        }

        return uri.getPath();

    }

    /**
     * Queries the ConnectivityManager to determine if the network is available
     *
     * @param context The android.content.Context that the check is for
     * @return true if the device has an active network connection that is connected (i.e you can use it), and false
     * otherwise. Note that this won't check whether the network connection is usable, i.e. if the current WiFi network
     * doesn't route to the public internet this method will return true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Both checks must pass, so a network that is available but still connecting counts as
        // unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * Checks if a given URL is a YouTube embed.
     *
     * @param urlString A URL to check whether it's a YouTube embed.
     * @return Returns true if the urlString is a YouTube embed.
     */
    public static boolean isYouTubeEmbed(String urlString) {
        if (urlString == null) return false;
        // Check if URL host is YouTube (youtube.com | youtube-nocookie.com)
        String host = getHost(urlString);
        if (host == null) return false;
        boolean isYouTubeHost = host.equalsIgnoreCase("youtube.com") || host.equalsIgnoreCase("youtube-nocookie.com");
        if (!isYouTubeHost) return false;

        // Check if URL path starts with /embed
        String path = getPath(urlString);
        if (path == null) return false;
        return path.startsWith("/embed");
    }

    /**
     * Open the given URL string in the external browser application to view it. If the given urlString is blank or
     * no intent can be created for it, nothing will happen. If the activity can't be started, a message is shown.
     *
     * @param context The Activity that wants to open a URL
     * @param urlString The URL string to open
     */
    public static void openInExternalBrowser(Activity context, String urlString) {

        if (!StringUtils.isBlankText(urlString)) {
            Intent i = UriIntentFactory.createViewIntent(urlString);
            if (i != null) {
                // setFlags replaces any flags the factory put on the intent rather than adding to
                // them.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    context.startActivity(i);
                }catch (Exception e){
                    //catch the potential ActivityNotFoundException
                    Toast.makeText(context, R.string.wp_generic_missingapplicationbrowser, Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Opens the given URL string in a {@link CustomTabsIntent} with the theme applied to it.
     * Nothing happens if the context is not an AppCompatActivity.
     *
     * @param context   Context to apply theme to browser.
     * @param urlString The url to view in a browser.
     */
    public static void openCustomTab(final Context context, final String urlString, final IPETheme theme) {

        //Setup lifecycle observer to keep track of the lifecycle of the calling activity
        //If the context is not an AppCompatActivity, we return out because we can't observe lifecycle changes
        Lifecycle lifecycle = null;
        if (context instanceof AppCompatActivity) {
            lifecycle = ((AppCompatActivity) context).getLifecycle();
        }
        // Without a lifecycle, CustomTabsListener could never reset the flag, so no tab is opened.
        if (lifecycle == null) {
            return;
        }


        //Resets the flag set before launching the custom tab once the activity resumes
        final class CustomTabsListener implements LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                if (DeviceUtils.isInitialized()) {
                    DeviceUtils.setInitialized(false);
                }
            }
        }

        lifecycle.addObserver(new CustomTabsListener());

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        IPETheme customTabTheme = SessionStore.getTheme(); //use session theme over the given theme
        if (customTabTheme == null){
            customTabTheme = theme;
        }

        // With neither a session theme nor a given theme, the browser's default toolbar color is
        // kept.
        if (customTabTheme != null) {
            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(customTabTheme.getBrandedColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR))
                    .build());
        }

        builder.setShowTitle(false);
        builder.setInstantAppsEnabled(false);
        builder.setUrlBarHidingEnabled(true);

        CustomTabsIntent customTabsInt = builder.build();
        // The flag stays set while the tab is in front; CustomTabsListener clears it on the
        // calling activity's next ON_RESUME.
        DeviceUtils.setInitialized(true);
        // Uri.parse does not validate, so a malformed string reaches the browser unchanged.
        Uri webpage = Uri.parse(urlString);
        customTabsInt.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //Disable add favorites star button
        customTabsInt.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true);
        //Disable download button
        customTabsInt.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true);
        customTabsInt.launchUrl(context, webpage);

    }

    /**
     * @param urlString The url to replace the # symbols in
     * @return urlString with each # symbol replaced with the encoded value %23, or an empty string if urlString is blank
     */
    public static String encodeHashSymbols(final String urlString) {
        if (StringUtils.isBlankText(urlString)) {
            return "";
        }

        // replaceAll takes a regex, but "#" has no special meaning in one. Example: "page#top"
        // becomes "page%23top". Blank input yields "" rather than null.
        return urlString.replaceAll("#", "%23");
    }


}
