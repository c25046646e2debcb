package com.brivitra.patientengagement.core.mychartweb;

import androidx.annotation.Nullable;

/**
 * The kinds of page load that WebSessionManager makes in its hidden WebView. Each mode names the
 * workflow that the session request asks the web server for, the last path segments that mark the
 * load as done, and those of pages passed on the way (a redirect or sign-in page) that are not the
 * end of the load. The direct URL the server hands out for a mode is cached until the session is
 * started again.
 */
public enum WebSessionModeEnum {
    /**
     * Starts the web session for the signed-in user.
     */
    INIT_MODE("initsession", new String[]{"home", "initsession"}, new String[]{"authentication", "login"}),
    /**
     * Keeps the web session alive.
     */
    KEEP_ALIVE("keepalive", new String[]{"keepalive"}, null),
    /**
     * Keeps the session of the older pages of the web site alive.
     */
    KEEP_ALIVE_ASP("keepaliveasp", new String[]{"keepalive.asp", "keepaliveasp"}, null),
    /**
     * Ends the web session.
     */
    LOGOUT("logout", new String[]{"logout", "logoutcomplete"}, null);

    private final String mode;
    private final String[] lastPathSegments;
    private final String[] ignorePathSegments;
    @Nullable
    private String cachedRedirectUrl;

    WebSessionModeEnum(String mode, String[] lastPathSegments, String[] ignorePathSegments) {
        this.mode = mode;
        this.lastPathSegments = lastPathSegments;
        this.ignorePathSegments = ignorePathSegments;
    }

    /**
     * @return The workflow name sent in the session request.
     */
    public String getMode() {
        return mode;
    }

    /**
     * @return The last path segments (compared ignoring case) of a page that ends the load
     * successfully.
     */
    @Nullable
    public String[] getLastPathSegments() {
        return lastPathSegments;
    }

    /**
     * @return The last path segments of pages that are passed on the way and don't end the load,
     * or null.
     */
    @Nullable
    public String[] getIgnorePathSegments() {
        return ignorePathSegments;
    }

    public synchronized boolean hasCachedDirectUrl() {
        return cachedRedirectUrl != null && cachedRedirectUrl.trim().length() > 0;
    }

    @Nullable
    public synchronized String getCachedRedirectURL() {
        return cachedRedirectUrl;
    }

    /**
     * Keeps the direct URL that the server returned for this mode, so the next load of the mode
     * skips the session request.
     */
    public synchronized void cacheDirectUrl(@Nullable String url) {
        cachedRedirectUrl = url;
    }

    /**
     * Forgets the direct URLs of every mode, e.g. when a new session starts.
     */
    public static void clearCachedDirectUrls() {
        for (WebSessionModeEnum mode : values()) {
            mode.cacheDirectUrl(null);
        }
    }
}
