package epic.mychart.android.library.general;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * Same as {@link ThemeHelper}: the theme of the current organization, else the default.
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    @NonNull
    public static IPETheme getTheme() {
        return ThemeHelper.getTheme();
    }
}
