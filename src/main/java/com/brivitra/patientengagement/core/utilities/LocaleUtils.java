package com.brivitra.patientengagement.core.utilities;

import android.content.Context;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;

import java.util.Locale;

/**
 * Helper class to determine information about locale.
 */
public class LocaleUtils {

    /**
     * Gets the active terminology locale if enabled; otherwise it returns the device locale.
     * @return The Locale.
     */
    public static Locale getLocale() {
        Locale referenceLocale = ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class) != null
                ? ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class)
                .getReferenceLocale() : null;
        if (referenceLocale == null) {
            return Locale.getDefault();
        } else {
            return referenceLocale;
        }
    }

    /**
     * Gets the fallback terminology locale if enabled; otherwise it returns the device locale.
     * @return The Locale.
     */
    public static Locale getLocaleFromApi() {
        IMyChartRefComponentAPI referenceLocale = ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        Locale localeResult = referenceLocale != null ? referenceLocale.getFallbackLocale() : null;
        if (localeResult == null) {
            return Locale.getDefault();
        } else {
            return localeResult;
        }
    }

    /**
     * Determines whether the terminology feature is available
     *
     * @return whether the terminology feature is available
     */
    public static boolean isFeatureEnabled() {
        IMyChartRefComponentAPI referenceLocale = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if(referenceLocale != null)
        {
            return referenceLocale.isReferenceActive();
        } else {
            return false;
        }
    }

    /**
     * Determines whether we have accessible terminology
     *
     * @return whether we have accessible terminology
     */
    public static boolean isAccessible() {
        // return true if the API does not exist
        IMyChartRefComponentAPI referenceLocale = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        return referenceLocale != null ? referenceLocale.hasReferenceData() : true;
    }

    /**
     * Determines whether the current locale is right to left
     *
     * @param context the context whose resources are checked
     * @return true if the locale is right to left and therefore any rtl-specific code should be run.
     */
    public static boolean isRightToLeft(Context context) {
        return context != null && context.getResources() != null && context.getResources().getBoolean(R.bool.wp_is_right_to_left);
    }
}
