/*
 * A concrete HTTP client that passes its base URL and client credentials unchanged to
 * SDGAbstractHttpClient and adds no behavior of its own.
 */
package ae.belvatro.libraryuaepass.business.auth;

import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient;

public final class AuthHttpClient extends SDGAbstractHttpClient {

    public AuthHttpClient(String url, String clientId, String clientSecret) {
        super(url, clientId, clientSecret);
    }

}
