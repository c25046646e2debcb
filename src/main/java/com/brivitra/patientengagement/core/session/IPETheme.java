/*
 * Contract for an organization's visual theme: colour lookup by BrandedColor key, an optional font
 * name and a dark-mode check, each given a Context.
 */
package com.brivitra.patientengagement.core.session;

import android.content.Context;

import androidx.annotation.Nullable;

public interface IPETheme {
    /**
     * Colour keys, with UNKNOWN first, then seven numbered person colours, seven numbered person
     * text colours, and named screen and control colours.
     */
    enum BrandedColor {
        UNKNOWN,
        PERSON_COLOR_1,
        PERSON_COLOR_2,
        PERSON_COLOR_3,
        PERSON_COLOR_4,
        PERSON_COLOR_5,
        PERSON_COLOR_6,
        PERSON_COLOR_7,
        PERSON_TEXT_COLOR_1,
        PERSON_TEXT_COLOR_2,
        PERSON_TEXT_COLOR_3,
        PERSON_TEXT_COLOR_4,
        PERSON_TEXT_COLOR_5,
        PERSON_TEXT_COLOR_6,
        PERSON_TEXT_COLOR_7,
        BACKGROUND_COLOR,
        BAR_BUTTON_COLOR,
        BAR_TINT_COLOR,
        BAR_TEXT_COLOR,
        HEADER_BACKGROUND_COLOR,
        HEADER_TEXT_COLOR,
        INCONCLUSIVE_BUTTON_COLOR,
        INFORMATIONAL_BACKGROUND_COLOR,
        LINK_COLOR,
        LOGIN_BUTTON_COLOR,
        LOGIN_BUTTON_TEXT_COLOR,
        NEGATIVE_BACKGROUND_COLOR,
        NEGATIVE_BUTTON_COLOR,
        NEGATIVE_BUTTON_TEXT_COLOR,
        NEGATIVE_TEXT_COLOR,
        NEUTRAL_BUTTON_COLOR,
        NEUTRAL_BUTTON_TEXT_COLOR,
        POSITIVE_BACKGROUND_COLOR,
        POSITIVE_BUTTON_COLOR,
        POSITIVE_BUTTON_TEXT_COLOR,
        POSITIVE_TEXT_COLOR,
        SIGNUP_BUTTON_COLOR,
        SIGNUP_BUTTON_TEXT_COLOR,
        STATUS_BAR_TINT_COLOR,
        TAB_BAR_SELECTED_ITEM_COLOR,
        TINT_COLOR,
        UNREAD_INDICATOR_COLOR,
        UNREAD_INDICATOR_DOT_COLOR,
        WARNING_BACKGROUND_COLOR;

        private BrandedColor() {
        }
    }
    /**
     * BaseOnboardingFragment.applyTheme passes the result straight to setBackgroundColor for
     * BACKGROUND_COLOR and HEADER_BACKGROUND_COLOR. The int is therefore a colour value, not a
     * resource ID.
     */
    int getBrandedColor(Context context, BrandedColor color);
    /**
     * Gets the custom font name.
     */
    @Nullable
    String getFontName();

    /**
     * Takes a Context, so the answer can differ between contexts.
     */
    boolean isDarkMode(Context context);
}
