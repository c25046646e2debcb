package com.brivitra.patientengagement.homepage.search;

import android.content.Context;

import com.brivitra.patientengagement.core.callbacks.ImageSource;

/**
 * This interface is implemented by data items that are supported on {@link MenuView}
 */
public interface MenuFeature {

    /**
     * @return An identifier for this {@link MenuFeature}
     */
    String getId();

    /**
     * @return The label displayed on this feature within the menu
     */
    CharSequence getDisplayText();

    /**
     * @param context A valid context
     * @return The icon to be displayed for this feature in the menu
     */
    ImageSource getIcon(Context context);

    /**
     * @return The URI that launches this feature
     */
    String getLaunchUri();

    /**
     * @return A list of search terms that this feature can be found under
     */
    String[] getSynonyms();
}
