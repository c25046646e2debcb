package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;

/**
 * Empty space of a given height in the feed (under the header, or at the end so the last items can
 * scroll up).
 */
public class SpacerFeedItem extends AbstractFeedItem {
    private int height;

    public SpacerFeedItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_spacer;
    }

    @Override
    public boolean shouldShowSideBar() {
        return false;
    }
}
