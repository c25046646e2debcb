/*
 * Stand-in for zhpan IndicatorView (not served by any registry): unit conversion for indicator
 * sizes.
 */
package com.zhpan.indicator.utils;

import android.content.res.Resources;

/**
 * Helpers for indicator sizes.
 */
public final class IndicatorUtils {

    private IndicatorUtils() {
    }

    /**
     * Converts density-independent pixels to whole pixels of this screen, rounded.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
