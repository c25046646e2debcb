/*
 * Maps each BrandedColor to a fixed colour int without using the Context, gives no font name, and
 * reads dark mode from the device configuration. One eagerly built instance is reached through
 * getInstance, which DefaultThemeProvider returns. The seven person colours sit in an array
 * indexed by slot, and every other colour is parsed from its string inside the switch on each
 * call.
 */
package epic.mychart.android.library.general;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * The library's own colours, used when no organization's branding is loaded (before login, or
 * when the organization sets none).
 */
public final class DefaultTheme implements IPETheme {

    /**
     * Built during static initialisation before PRIMARY and PERSON_COLORS are assigned. The empty
     * constructor reads neither, but a colour lookup moved into it would see zero and a null
     * array.
     */
    private static final DefaultTheme INSTANCE = new DefaultTheme();

    private static final int PRIMARY = Color.parseColor("#00688B");
    /**
     * Index i holds the colour for PERSON_COLOR_(i+1). Entry 0 parses the same string as PRIMARY,
     * so person 1 matches the primary colour.
     */
    private static final int PERSON_COLORS[] = {
            Color.parseColor("#00688B"), Color.parseColor("#7B3294"), Color.parseColor("#C2185B"),
            Color.parseColor("#2E7D32"), Color.parseColor("#E65100"), Color.parseColor("#455A64"),
            Color.parseColor("#6D4C41")
    };

    private DefaultTheme() {
    }

    public static DefaultTheme getInstance() {
        return INSTANCE;
    }

    @Override
    public int getBrandedColor(Context context, BrandedColor color) {
        // A null key gets PRIMARY, because a switch on a null enum would throw
        // NullPointerException.
        if (color == null) {
            return PRIMARY;
        }
        switch (color) {
            case PERSON_COLOR_1: return PERSON_COLORS[0];
            case PERSON_COLOR_2: return PERSON_COLORS[1];
            case PERSON_COLOR_3: return PERSON_COLORS[2];
            case PERSON_COLOR_4: return PERSON_COLORS[3];
            case PERSON_COLOR_5: return PERSON_COLORS[4];
            case PERSON_COLOR_6: return PERSON_COLORS[5];
            case PERSON_COLOR_7: return PERSON_COLORS[6];
            // Each person and bar text colour, and each button text colour except the neutral one,
            // falls through to white.
            case PERSON_TEXT_COLOR_1:
            case PERSON_TEXT_COLOR_2:
            case PERSON_TEXT_COLOR_3:
            case PERSON_TEXT_COLOR_4:
            case PERSON_TEXT_COLOR_5:
            case PERSON_TEXT_COLOR_6:
            case PERSON_TEXT_COLOR_7:
            case BAR_TEXT_COLOR:
            case BAR_BUTTON_COLOR:
            case HEADER_TEXT_COLOR:
            case LOGIN_BUTTON_TEXT_COLOR:
            case SIGNUP_BUTTON_TEXT_COLOR:
            case NEGATIVE_BUTTON_TEXT_COLOR:
            case POSITIVE_BUTTON_TEXT_COLOR:
                return Color.WHITE;
            case BACKGROUND_COLOR:
                return Color.WHITE;
            case INFORMATIONAL_BACKGROUND_COLOR:
                return Color.parseColor("#E3F2FD");
            case WARNING_BACKGROUND_COLOR:
                return Color.parseColor("#FFF8E1");
            case NEGATIVE_BACKGROUND_COLOR:
                return Color.parseColor("#FFEBEE");
            case POSITIVE_BACKGROUND_COLOR:
                return Color.parseColor("#E8F5E9");
            case NEGATIVE_BUTTON_COLOR:
            case NEGATIVE_TEXT_COLOR:
            case UNREAD_INDICATOR_COLOR:
            case UNREAD_INDICATOR_DOT_COLOR:
                return Color.parseColor("#C62828");
            case POSITIVE_BUTTON_COLOR:
            case POSITIVE_TEXT_COLOR:
                return Color.parseColor("#2E7D32");
            case NEUTRAL_BUTTON_COLOR:
                return Color.parseColor("#EEEEEE");
            case NEUTRAL_BUTTON_TEXT_COLOR:
                return Color.parseColor("#212121");
            case INCONCLUSIVE_BUTTON_COLOR:
                return Color.parseColor("#757575");
            case STATUS_BAR_TINT_COLOR:
                return Color.parseColor("#004D66");
            // Any constant not listed above gets PRIMARY rather than an error.
            default:
                return PRIMARY;
        }
    }

    @Nullable
    @Override
    public String getFontName() {
        // Null means no named font, so callers must handle a null result.
        return null;
    }

    @Override
    public boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // uiMode packs several flags, and masking keeps only the night bits, so both
        // UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO give false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
