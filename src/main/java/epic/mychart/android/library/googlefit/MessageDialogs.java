package epic.mychart.android.library.googlefit;

import androidx.annotation.Nullable;

import epic.mychart.android.library.utilities.PreferenceUtil;

/**
 * Remembers the last value synced from Google Fit for each row of a link, so a row's value is
 * not offered again.
 */
public final class MessageDialogs {

    static final String KEY_PREFIX = "epic.mychart.android.library.googlefit.MessageDialogs#lastvalue_";

    private MessageDialogs() {
    }

    public static void saveRowValue(String linkedId, int row, @Nullable String value) {
        if (value == null) {
            PreferenceUtil.remove(key(linkedId, row));
        } else {
            PreferenceUtil.putString(key(linkedId, row), value);
        }
    }

    @Nullable
    public static String getRowValue(String linkedId, int row) {
        String value = PreferenceUtil.getString(key(linkedId, row), "");
        return value == null || value.isEmpty() ? null : value;
    }

    private static String key(String linkedId, int row) {
        return KEY_PREFIX + linkedId + "_" + row;
    }
}
