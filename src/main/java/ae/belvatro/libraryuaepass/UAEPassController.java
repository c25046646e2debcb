package ae.belvatro.libraryuaepass;

import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.auth.AuthService;
import ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.auth.model.AuthTokenModel;
import ae.belvatro.libraryuaepass.business.configuration.DefaultConfigurationLoader;
import ae.belvatro.libraryuaepass.business.profile.ProfileService;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileRequestModel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The library's entry point. getAccessCode signs the user in (the service's login page in a
 * WebView dialog) and keeps the authorization code it returns; getUserProfile exchanges that code
 * for an access token and reads the user's profile with it; resume carries on a sign-in that went
 * through the digital ID app when that app hands back to this one.
 */
public final class UAEPassController {

    public static final UAEPassController INSTANCE = new UAEPassController();

    /** Reported when the redirect carries no code, or a state other than the request's. */
    public static final String ERROR_INVALID_REDIRECT = "The sign-in response has no authorization code for this request.";

    private DialogBuilderFactory dialog;
    private String pendingCode;

    private UAEPassController() {
    }

    /**
     * Shows the sign-in dialog. The callback gets the code and state from the redirect, or an
     * error; a code is kept for the next getUserProfile. Call on the main thread.
     */
    public void getAccessCode(Context context, AccessTokenRequestModel requestModel, final AuthCallback callback) {
        new DefaultConfigurationLoader(requestModel.getEnvironment()).requestConfiguration(requestModel.getClientId(), response -> { });
        pendingCode = null;
        dialog = new DialogBuilderFactory(context, requestModel, (code, state, error) -> {
            dialog = null;
            if (error == null && code == null) {
                error = ERROR_INVALID_REDIRECT;
            }
            pendingCode = error == null ? code : null;
            callback.onResult(error == null ? code : null, state, error);
        });
        dialog.show();
    }

    /**
     * Exchanges the kept authorization code (signing the user in first when there is none) for an
     * access token and reads the profile with it. A code is used once. The callback runs on the
     * HTTP client's callback thread.
     */
    public void getUserProfile(Context context, final ProfileRequestModel requestModel, final ProfileCallback callback) {
        if (pendingCode == null) {
            getAccessCode(context, requestModel.toAccessTokenRequestModel(), (code, state, error) -> {
                if (error != null) {
                    callback.onResult(null, null, error);
                } else {
                    getUserProfile(context, requestModel, callback);
                }
            });
            return;
        }
        String code = pendingCode;
        pendingCode = null;
        final Environment environment = requestModel.getEnvironment();
        new DefaultConfigurationLoader(environment).requestConfiguration(requestModel.getClientId(), response -> { });
        new AuthService(environment, requestModel.getClientId(), requestModel.getClientSecret())
                .exchangeCode(code, requestModel.getRedirectUrl(), tokenResponse -> {
                    AuthTokenModel token = tokenResponse.getData();
                    if (!tokenResponse.isSuccess() || token.getAccessToken() == null) {
                        callback.onResult(null, null, errorOf(tokenResponse.getErrorMessage(), "No access token"));
                        return;
                    }
                    new ProfileService(environment).requestProfile(token.getAccessToken(), profileResponse -> {
                        JsonObject profile = profileResponse.getData();
                        if (!profileResponse.isSuccess()) {
                            callback.onResult(null, null, errorOf(profileResponse.getErrorMessage(), "No profile"));
                        } else {
                            callback.onResult(new Gson().fromJson(profile, ProfileModel.class), profile.toString(), null);
                        }
                    });
                });
    }

    /**
     * Hands a link that the digital ID app opened this app with to the sign-in dialog. Returns
     * false when no sign-in is open or the link is not the app's own.
     */
    public boolean resume(String url) {
        return dialog != null && dialog.handleUrl(url);
    }

    private static String errorOf(String message, String fallback) {
        return message != null ? message : fallback;
    }
}
