package ae.belvatro.libraryuaepass.utils;

import ae.belvatro.libraryuaepass.business.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base URLs of the sign-in service per environment. The value is the setting
 * "uaepass.&lt;environment&gt;.baseUrl": a system property of that name if one is set, otherwise the
 * entry in the library's settings file uaepass.properties (on the class path, next to this
 * library's classes). The URL must end in "/", since ConfigurationHandler appends its paths to
 * it.
 */
public final class UrlProvider {

    public static final UrlProvider INSTANCE = new UrlProvider();

    private static final String SETTINGS_FILE = "/ae/belvatro/libraryuaepass/uaepass.properties";

    private UrlProvider() {
    }

    /**
     * The base URL that the HTTP clients are built on.
     */
    public static String getUrl(Environment env) {
        return INSTANCE.getAuthBaseUrl(env);
    }

    /**
     * The base of the authorize, token and user-info endpoints.
     */
    public final String getAuthBaseUrl(Environment env) {
        return setting("uaepass." + env.getSettingName() + ".baseUrl");
    }

    /**
     * The configuration is served from the same base as the endpoints.
     */
    public final String getConfigurationBaseUrl(Environment env) {
        return getAuthBaseUrl(env);
    }

    private static String setting(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        Properties settings = new Properties();
        try (InputStream in = UrlProvider.class.getResourceAsStream(SETTINGS_FILE)) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        }
        value = settings.getProperty(key);
        if (value == null) {
            throw new IllegalStateException("No setting " + key + " in " + SETTINGS_FILE);
        }
        return value.trim();
    }
}
