package epic.mychart.android.library.general;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

/**
 * The theme screens are drawn with: the current organization's branding, else the default.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    @NonNull
    public static IPETheme getTheme() {
        IPETheme theme = SessionStore.getTheme();
        return theme != null ? theme : DefaultThemeProvider.getTheme();
    }
}
