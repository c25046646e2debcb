package epic.mychart.android.library.utilities;

import android.net.Uri;

/**
 * Address helpers.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * The address with the query parameter set to the value (replacing earlier values).
     */
    public static Uri setQueryParameter(Uri uri, String name, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (key.equals(name)) {
                continue;
            }
            for (String v : uri.getQueryParameters(key)) {
                builder.appendQueryParameter(key, v);
            }
        }
        builder.appendQueryParameter(name, value);
        return builder.build();
    }
}
