package ae.belvatro.libraryuaepass.business;

/**
 * The sign-in service environment a request is sent to. Each environment names its setting in
 * UrlProvider's settings and the URL scheme of the digital ID app that serves it.
 */
public enum Environment {

    PRODUCTION("production", "uaepass");

    private final String settingName;
    private final String appScheme;

    Environment(String settingName, String appScheme) {
        this.settingName = settingName;
        this.appScheme = appScheme;
    }

    /**
     * The middle part of this environment's keys, as in "uaepass.production.baseUrl".
     */
    public final String getSettingName() {
        return settingName;
    }

    /**
     * The scheme of the digital ID app's deep links for this environment.
     */
    public final String getAppScheme() {
        return appScheme;
    }
}
