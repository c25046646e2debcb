/*
 * Holds one homepage quicklink: the menu feature it launches and the background and icon colors
 * that QuickLinkView tints with. All three are set once in the constructor.
 */
package com.brivitra.patientengagement.homepage.menu.quicklink;

import com.brivitra.patientengagement.homepage.search.MenuFeature;

/**
 * Data class representing a quicklink item to display on the homepage menu
 */

public class QuickLinkItem {
    private int backgroundColor;
    private int iconColor;
    private MenuFeature feature;

    /**
     * No setters exist, so an item's values stay fixed after construction.
     */
    public QuickLinkItem(MenuFeature feature, int backgroundColor, int iconColor) {
        this.feature = feature;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MenuFeature getFeature() {
        return feature;
    }
    public int getIconColor() {
        return iconColor;
    }
}
