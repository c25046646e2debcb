/*
 * Holds one configuration model, shared process-wide in a static field, and builds the authorize,
 * token and user-info endpoint URLs for three server types. Each URL is a fixed path appended to a
 * base URL that the caller passes in. Set the model before you read it: while the field is null,
 * the getter throws an uninitialized-property exception. The URL builders keep no state and depend
 * on the enum's declaration order, because they branch on ordinal().
 */
package ae.belvatro.libraryuaepass.business.configuration;

import ae.belvatro.libraryuaepass.business.auth.model.ConfigurationModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationHandler {

    /**
     * Public and static, so any code can assign it directly without the setter's null check; every
     * caller shares this one value.
     */
    public static ConfigurationModel configurationModel;
    public static final ConfigurationHandler INSTANCE = new ConfigurationHandler();

    private ConfigurationHandler() {
    }

    /**
     * Copies the static field into a local so the null test and the return see the same value. On
     * null it throws, so the final throw statement is never reached.
     */
    public final ConfigurationModel getConfigurationModel() {
        ConfigurationModel configurationModel = ConfigurationHandler.configurationModel;
        if (configurationModel != null) {
            return configurationModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configurationModel");
            throw null;
        }
    }

    public final void setConfigurationModel(ConfigurationModel configurationModel) {
        Intrinsics.checkNotNullParameter(configurationModel, "<set-?>");
        ConfigurationHandler.configurationModel = configurationModel;
    }

    /**
     * Joins the strings with no separator, so baseURL must end in a slash. For IDS_HUB, "a/" gives
     * "a/idshub/authorize", but "a" gives "aidshub/authorize".
     */
    public final String getAuthorizeUrl(String baseURL, ServerType serverType) {
        String url;
        Intrinsics.checkNotNullParameter(baseURL, "baseURL");
        Intrinsics.checkNotNullParameter(serverType, "serverType");
        // Ordinals 0, 1 and 2 are TX, N6 and IDS_HUB in declaration order. Reordering or inserting
        // constants would change the path each type gets, here and in the token and user-info
        // builders.
        int ordinal = serverType.ordinal();
        if (ordinal == 0) {
            url = baseURL + "trustedx-authserver/oauth/main-as/";
        } else if (ordinal == 1) {
            url = baseURL + "oauth2/authorize/";
        } else if (ordinal == 2) {
            url = baseURL + "idshub/authorize";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return url;
    }

    /**
     * Same ordinal mapping and trailing-slash rule as getAuthorizeUrl. For IDS_HUB, "a/" gives
     * "a/idshub/token".
     */
    public final String getTokenUrl(String baseURL, ServerType serverType) {
        String url;
        Intrinsics.checkNotNullParameter(baseURL, "baseURL");
        Intrinsics.checkNotNullParameter(serverType, "serverType");
        int ordinal = serverType.ordinal();
        if (ordinal == 0) {
            url = baseURL + "trustedx-authserver/oauth/main-as/token";
        } else if (ordinal == 1) {
            url = baseURL + "oauth2/token";
        } else if (ordinal == 2) {
            url = baseURL + "idshub/token";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return url;
    }

    /**
     * Same mapping again. For TX, "a/" gives "a/trustedx-resources/openid/v1/users/me", which uses
     * a different path root from the TX authorize and token URLs.
     */
    public final String getUserInfoUrl(String baseURL, ServerType serverType) {
        String url;
        Intrinsics.checkNotNullParameter(baseURL, "baseURL");
        Intrinsics.checkNotNullParameter(serverType, "serverType");
        int ordinal = serverType.ordinal();
        if (ordinal == 0) {
            url = baseURL + "trustedx-resources/openid/v1/users/me";
        } else if (ordinal == 1) {
            url = baseURL + "oauth2/userinfo";
        } else if (ordinal == 2) {
            url = baseURL + "idshub/userinfo";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return url;
    }

    /**
     * The declaration order here sets the ordinal each URL builder branches on.
     */
    public enum ServerType {
        TX,
        N6,
        IDS_HUB
    }
}
