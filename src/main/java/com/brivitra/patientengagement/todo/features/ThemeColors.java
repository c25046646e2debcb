package com.brivitra.patientengagement.todo.features;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.todo.R;

/**
 * The colours and animations of the to-do screens. The organization picks a theme by key
 * ({@link #initialize}); until then, and for an unknown key, the default theme is used. The
 * primary colour follows the organization's branding (its tint colour) when there is one.
 */
public final class ThemeColors {

    /**
     * A to-do theme: its colours and the header and footer art of the list.
     */
    public enum Theme {
        DEFAULT("", R.color.wp_todo_theme_primary, R.color.wp_todo_theme_primary_light,
                R.color.wp_todo_theme_background, R.color.wp_todo_theme_foreground,
                R.raw.wp_todo_header_base_animation, R.raw.wp_todo_header_feature_animation,
                R.raw.wp_todo_footer_feature_animation, 0);

        private final String key;
        private final int primaryColor;
        private final int lightPrimaryColor;
        private final int backgroundColor;
        private final int foregroundColor;
        private final int headerBaseAnimation;
        private final int headerFeatureAnimation;
        private final int footerFeatureAnimation;
        private final int footerImage;

        Theme(String key, int primaryColor, int lightPrimaryColor, int backgroundColor, int foregroundColor,
              int headerBaseAnimation, int headerFeatureAnimation, int footerFeatureAnimation, int footerImage) {
            this.key = key;
            this.primaryColor = primaryColor;
            this.lightPrimaryColor = lightPrimaryColor;
            this.backgroundColor = backgroundColor;
            this.foregroundColor = foregroundColor;
            this.headerBaseAnimation = headerBaseAnimation;
            this.headerFeatureAnimation = headerFeatureAnimation;
            this.footerFeatureAnimation = footerFeatureAnimation;
            this.footerImage = footerImage;
        }

        /**
         * The theme of the key; the default theme for an unknown or empty key.
         */
        public static Theme fromKey(String key) {
            if (key != null) {
                for (Theme theme : values()) {
                    if (theme.key.equalsIgnoreCase(key)) {
                        return theme;
                    }
                }
            }
            return DEFAULT;
        }
    }

    private static Theme currentTheme = Theme.DEFAULT;

    private ThemeColors() {
    }

    /**
     * Picks the organization's theme by its key.
     */
    public static void initialize(Context context, String themeKey) {
        currentTheme = Theme.fromKey(themeKey);
    }

    public static Theme getCurrentTheme() {
        return currentTheme;
    }

    public static Theme getDefaultTheme() {
        return Theme.DEFAULT;
    }

    private static Theme orDefault(Theme theme) {
        return theme == null ? Theme.DEFAULT : theme;
    }

    /**
     * The organization's tint colour when it has branding, else the theme's primary colour.
     */
    public static int getPrimaryColor(Context context, Theme theme) {
        IPETheme branding = SessionStore.getTheme();
        if (branding != null && context != null) {
            int tint = branding.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR);
            if (tint != 0) {
                return tint;
            }
        }
        return color(context, orDefault(theme).primaryColor);
    }

    public static int getLightPrimaryColor(Context context, Theme theme) {
        return color(context, orDefault(theme).lightPrimaryColor);
    }

    public static int getBackgroundColor(Context context, Theme theme) {
        return color(context, orDefault(theme).backgroundColor);
    }

    public static int getForegroundColor(Context context, Theme theme) {
        return color(context, orDefault(theme).foregroundColor);
    }

    /**
     * The raw GIF resource of the list header's base animation.
     */
    public static int getHeaderBaseAnimation(Theme theme) {
        return orDefault(theme).headerBaseAnimation;
    }

    public static int getHeaderFeatureAnimation(Theme theme) {
        return orDefault(theme).headerFeatureAnimation;
    }

    public static int getFooterFeatureAnimation(Theme theme) {
        return orDefault(theme).footerFeatureAnimation;
    }

    /**
     * The drawable at the foot of the list, or 0 when the theme has none.
     */
    public static int getFooterImage(Theme theme) {
        return orDefault(theme).footerImage;
    }

    private static int color(Context context, int resId) {
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }
}
