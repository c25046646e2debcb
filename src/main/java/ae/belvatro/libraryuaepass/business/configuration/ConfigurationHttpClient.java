/*
 * HTTP client bound to a single base URL, with both other super-constructor arguments passed as
 * null.
 */
package ae.belvatro.libraryuaepass.business.configuration;

import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationHttpClient extends SDGAbstractHttpClient {

    /**
     * The null check runs only after super has already received the url.
     */
    public ConfigurationHttpClient(String url) {
        super(url, null,null);
        Intrinsics.checkNotNullParameter(url, "url");
    }
}
