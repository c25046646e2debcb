package ae.belvatro.libraryuaepass.business.profile;

import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient;

/**
 * HTTP client for the user-info endpoint. It sends no client credentials: the access token
 * authorizes each request.
 */
public final class ProfileHttpClient extends SDGAbstractHttpClient {

    public ProfileHttpClient(String url) {
        super(url, null, null);
    }

}
