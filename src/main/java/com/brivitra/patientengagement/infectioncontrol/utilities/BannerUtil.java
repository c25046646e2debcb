package com.brivitra.patientengagement.infectioncontrol.utilities;

import android.content.Context;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.views.BannerCardView;

/**
 * Sets up the warning banners of the vaccine dose rows.
 */
public final class BannerUtil {
    private BannerUtil() {
    }

    /**
     * Shows the card as a warning banner with the title and text, in the theme's warning colours.
     */
    public static void configureBanner(Context context, BannerCardView bannerCard, String title, String text, IPETheme theme) {
        if (context == null || bannerCard == null) {
            return;
        }
        InfectionControlHelper.setupWarningBanner(context, bannerCard, title, text, theme);
        bannerCard.setupLayout();
    }
}
