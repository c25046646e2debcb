package epic.mychart.android.library.trackmyhealth;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Finds the text for a token the server sends in a reading's metadata: the app's string
 * resource of that name when there is one, otherwise the text the server sent with it.
 */
final class LocalizedStringLookup {

    private LocalizedStringLookup() {
    }

    @Nullable
    static String getLocalizedString(Context context, String token, @Nullable String fallback) {
        if (context != null && token != null && !token.isEmpty()) {
            int id = context.getResources().getIdentifier(token, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return fallback;
    }
}
