/*
 * Returns the one DefaultTheme instance typed as IPETheme, the fallback ThemeHelper uses when the
 * session has no theme.
 */
package epic.mychart.android.library.general;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * Hands out the library's default theme.
 */
public final class DefaultThemeProvider {

    private DefaultThemeProvider() {
    }

    @NonNull
    public static IPETheme getTheme() {
        return DefaultTheme.getInstance();
    }
}
