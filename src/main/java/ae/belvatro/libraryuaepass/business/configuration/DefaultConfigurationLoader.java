/*
 * Supplies the configuration model without contacting a server. requestConfiguration builds an
 * IDS_HUB model from the environment's auth base URL and stores it in ConfigurationHandler. It
 * then passes the model to the callback on the caller's thread. The constructor also creates a
 * configuration HTTP client and requester for the environment's configuration URL.
 */
package ae.belvatro.libraryuaepass.business.configuration;

import ae.belvatro.libraryuaepass.utils.UrlProvider;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.auth.model.ConfigurationModel;
import ae.belvatro.libraryuaepass.business.auth.model.LocalizedDescription;
import ae.belvatro.libraryuaepass.network.service.BaseApiService;
import ae.belvatro.libraryuaepass.network.response.ApiResponse;
import ae.belvatro.libraryuaepass.network.callback.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultConfigurationLoader extends BaseApiService
{
    /**
     * Chooses the base URLs in both the constructor and createDefaultConfiguration.
     */
    private final Environment environment;

    public DefaultConfigurationLoader(Environment env)
    {
        Intrinsics.checkNotNullParameter(env, "env");
        this.environment = env;
        String configurationUrl = UrlProvider.INSTANCE.getConfigurationBaseUrl(environment);
        // Stores the new client in the inherited client field, then asks it for a ConfigurationApi
        // requester.
        Object requester = (client = new ConfigurationHttpClient(configurationUrl)).createRequester(ConfigurationApi.class);
        Intrinsics.checkNotNullExpressionValue(requester, "client.createRequester(U\u2026ionInterface::class.java)");
        ConfigurationApi api = (ConfigurationApi) requester;
    }

    /**
     * The three endpoint URLs come from ConfigurationHandler, so the environment's auth base URL
     * must end with a slash for the paths to join correctly.
     */
    private final ConfigurationModel createDefaultConfiguration()
    {
        String baseUrl = UrlProvider.INSTANCE.getAuthBaseUrl(environment);

        // Fixed to IDS_HUB, so the endpoints always take the idshub paths.
        ConfigurationHandler.ServerType serverType = ConfigurationHandler.ServerType.IDS_HUB;

        String authorizeUrl = ConfigurationHandler.INSTANCE.getAuthorizeUrl(baseUrl, serverType);
        String tokenUrl = ConfigurationHandler.INSTANCE.getTokenUrl(baseUrl, serverType);
        String userInfoUrl = ConfigurationHandler.INSTANCE.getUserInfoUrl(baseUrl, serverType);

        // The eight optional arguments stay null.
        return new ConfigurationModel(authorizeUrl, "10", new LocalizedDescription("Default Configuration", "Default Configuration"),
                null, null, null, null, null,
                null, null,null,
                tokenUrl, userInfoUrl);
    }

    /**
     * Calls the callback synchronously before returning, with a new model on each call. clientId
     * is only checked for null.
     */
    public final void requestConfiguration(String clientId, ResponseCallback<ConfigurationModel> callback) {
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(callback, "callback");

        ConfigurationModel configuration = createDefaultConfiguration();

        // Stored before the callback runs, so code in the callback can already read it through
        // ConfigurationHandler.getConfigurationModel().
        ConfigurationHandler.INSTANCE.setConfigurationModel(configuration);
        callback.onResponse(new ApiResponse<ConfigurationModel>(true,0, configuration));

    }
}
