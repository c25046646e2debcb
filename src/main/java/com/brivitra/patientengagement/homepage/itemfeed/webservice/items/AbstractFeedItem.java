package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * Anything the home feed shows as a card: it names the layout its view holder is built from, up
 * to three actions, and whether the card draws the coloured side bar.
 */
public abstract class AbstractFeedItem {
    /**
     * The layout of the card's view holder; the feed groups its view types by it.
     */
    @LayoutRes
    public abstract int getViewHolderLayoutId();

    /**
     * Cards draw the side bar unless they say otherwise.
     */
    public boolean shouldShowSideBar() {
        return true;
    }

    @Nullable
    public Action getPrimaryAction() {
        return null;
    }

    @Nullable
    public Action getSecondaryAction() {
        return null;
    }

    @Nullable
    public Action getTertiaryAction() {
        return null;
    }
}
