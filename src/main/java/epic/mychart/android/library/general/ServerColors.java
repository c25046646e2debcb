/*
 * Derives the login screen's bar, status-bar and background colors from a server. When the server
 * supplies a login background color, that color becomes the background. It is also converted to a
 * hue, lightness and chroma model whose chroma is limited, producing the bar and status-bar tints.
 * Otherwise, all three colors come from branding color resources, with built-in defaults when
 * those resources are missing. The theme is always LIGHT.
 */
package epic.mychart.android.library.general;

import android.content.Context;
import android.content.res.Resources;

import com.brivitra.patientengagement.core.utilities.color.ColorConverter;
import com.brivitra.patientengagement.core.utilities.color.ColorModel;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.CompatUtil;

/**
 * Holds a set of colors to use for the server
 */
public class ServerColors {

    /**
     * Each theme constant supplies its own style resource, and LIGHT is the only constant.
     */
    public enum Theme {
        LIGHT() {
            @Override
            public int getThemeResource() {
                return R.style.MyChartTheme_Light;
            }
        };

        abstract public int getThemeResource();
    }

    private int barTintColor;
    private int loginBackgroundColor;
    private int statusBarTintColor;
    private final Theme theme = Theme.LIGHT;

    public ServerColors(Context context, WebServer server) {
        int loginBackgroundColor = server.getLoginBackgroundColor();
        // A value of -1 marks a server with no login background color of its own.
        if (loginBackgroundColor != -1) {
            ColorModel model = ColorConverter.toColorModel(loginBackgroundColor);
            applyBarTint(model);
            applyStatusBarTint(model);
            setLoginBackgroundColor(loginBackgroundColor);
        } else {
            setBarTintColor(resolveColor(context, R.color.Branding_BarTintColor, R.color.wp_DefaultLoginBarTint));
            setStatusBarTintColor(resolveColor(context, R.color.Branding_StatusBarTintColor, R.color.wp_DefaultLoginBarTint));
            setLoginBackgroundColor(resolveColor(context, R.color.Branding_LoginBackground, R.color.wp_White));
        }
    }

    /**
     * Looks up the branding resource and, if it isn't defined, returns the color of the default
     * resource instead.
     */
    private static int resolveColor(Context context, int resId, int defaultResId) {
        int color;
        try {
           color = CompatUtil.getColorCompat(context, resId);
        } catch (Resources.NotFoundException e) {
            // Fall back to the default color if the resource isn't defined
            color = CompatUtil.getColorCompat(context, defaultResId);
        }
        return color;
    }

    private void setBarTintColor(int barTintColorInt) {
        barTintColor = barTintColorInt;
    }

    private void applyBarTint(ColorModel colorModel) {
        // Cap the chroma to darken the color
        double hue = colorModel.getHue();
        double lightness = colorModel.getLightness();
        @SuppressWarnings("UnnecessaryLocalVariable") final double darkerChroma = 60 + 16;
        // Chroma is capped at 76 while hue and lightness are kept, so a chroma of 90 becomes 76
        // and a chroma of 50 is unchanged.
        double chroma = Math.min(colorModel.getChroma(), darkerChroma);

        // Set color
        colorModel = new ColorModel(hue, lightness, chroma);
        setBarTintColor(ColorConverter.toColorInt(colorModel));
    }


    private void setLoginBackgroundColor(int colorInt) {
        loginBackgroundColor = colorInt;
    }

    private void applyStatusBarTint(ColorModel colorModel) {
        // Lower and cap the chroma to darken the color
        double hue = colorModel.getHue();
        double lightness = colorModel.getLightness();
        // Chroma drops by 15 and is then capped at 61, so a chroma of 90 gives 61 and a chroma of
        // 50 gives 35. Hue and lightness are kept as they are.
        double chroma = Math.min(colorModel.getChroma() - 15, 61);

        // Set new color
        colorModel = new ColorModel(hue, lightness, chroma);
        setStatusBarTintColor(ColorConverter.toColorInt(colorModel));
    }

    private void setStatusBarTintColor(int colorInt) {
        statusBarTintColor = colorInt;
    }

    public int getBarTintColor() {
        return barTintColor;
    }

    public int getLoginBackgroundColor() { return loginBackgroundColor; }

    public int getStatusBarTintColor() { return statusBarTintColor; }

    public Theme getTheme() { return theme; }
}
