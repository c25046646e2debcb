package epic.mychart.android.library.api.general;

/**
 * The answer of a facade's {@code accessResultFor...()} check: whether the feature can be opened
 * for the logged-in user, and if not, the first reason found.
 */
public enum WPAccessResult {
    /**
     * The feature can be opened.
     */
    ACCESS_ALLOWED,
    /**
     * Nobody is logged in to the library.
     */
    NOT_AUTHENTICATED,
    /**
     * The organization's server does not offer the feature.
     */
    MISSING_SERVER_UPDATE,
    /**
     * The logged-in user lacks the security point the feature needs.
     */
    MISSING_SECURITY,
    /**
     * The feature's component is not in this build of the library.
     */
    MISSING_CLIENT_COMPONENT,
    /**
     * The homepage menus the feature is found through have not been loaded yet.
     */
    MENUS_NOT_LOADED,
    /**
     * The feature is turned off in the organization's settings.
     */
    FEATURE_SETTING_DISABLED,
    /**
     * The app has not been granted a permission the feature needs.
     */
    MISSING_APP_PERMISSION,
    /**
     * The check could not be made.
     */
    UNKNOWN_ERROR
}
