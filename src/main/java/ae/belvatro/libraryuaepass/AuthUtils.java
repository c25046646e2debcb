package ae.belvatro.libraryuaepass;

import ae.belvatro.libraryuaepass.business.Environment;

import android.net.Uri;

/**
 * Helpers for handing the sign-in over to the digital ID app.
 */
public final class AuthUtils {

    private AuthUtils() {
    }

    /**
     * The digital ID deep link rewritten for the environment's app, with its "successurl" and
     * "failureurl" replaced by this app's own links (scheme://successHost and
     * scheme://failureHost), so that the digital ID app returns here when it is done. The other
     * query parameters are kept in order.
     */
    public static String buildSuccessUrl(Uri deeplinkUri, Environment environment, String scheme, String failureHost, String successHost) {
        Uri.Builder builder = deeplinkUri.buildUpon().scheme(environment.getAppScheme()).clearQuery();
        for (String name : deeplinkUri.getQueryParameterNames()) {
            if ("successurl".equals(name)) {
                builder.appendQueryParameter(name, scheme + "://" + successHost);
            } else if ("failureurl".equals(name)) {
                builder.appendQueryParameter(name, scheme + "://" + failureHost);
            } else {
                for (String value : deeplinkUri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
