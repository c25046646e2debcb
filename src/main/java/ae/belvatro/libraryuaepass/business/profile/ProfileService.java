package ae.belvatro.libraryuaepass.business.profile;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.configuration.ConfigurationHandler;
import ae.belvatro.libraryuaepass.network.callback.ResponseCallback;
import ae.belvatro.libraryuaepass.network.service.BaseApiService;
import ae.belvatro.libraryuaepass.utils.UrlProvider;

import com.google.gson.JsonObject;

/**
 * Reads the signed-in user's profile from the user-info endpoint. Like AuthService it needs the
 * configuration loaded first.
 */
public final class ProfileService extends BaseApiService {

    private final ProfileApi profileApi;

    public ProfileService(Environment env) {
        client = new ProfileHttpClient(UrlProvider.getUrl(env));
        profileApi = client.createRequester(ProfileApi.class);
    }

    /**
     * Sends the access token as a bearer token; the callback gets the user-info JSON.
     */
    public final void requestProfile(String accessToken, ResponseCallback<JsonObject> callback) {
        String userInfoEndpoint = ConfigurationHandler.INSTANCE.getConfigurationModel().getUserInfoEndpoint();
        enqueue(profileApi.requestProfile(userInfoEndpoint, "Bearer " + accessToken), callback);
    }
}
