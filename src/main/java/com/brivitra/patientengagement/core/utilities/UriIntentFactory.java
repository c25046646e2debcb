package com.brivitra.patientengagement.core.utilities;

import android.content.Intent;
import android.net.Uri;

/**
 * Helper class for creating intents to navigate to a specified Uri.
 */
public final class UriIntentFactory {
    /**
     * Creates an intent to view the Uri.
     *
     * @param uri The uri to view using the intent.
     * @return The resulting intent, or null if the uri is blank.
     */
    public static Intent createViewIntent(String uri) {
        if (StringUtils.isBlankText(uri)) {
            return null;
        }

        return buildViewIntent(Uri.parse(uri));
    }

    private static Intent buildViewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
