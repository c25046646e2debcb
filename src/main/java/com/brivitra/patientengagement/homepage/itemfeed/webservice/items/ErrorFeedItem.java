package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;

/**
 * The card the feed shows in place of the server's items when loading them failed: an error title
 * and a reload action, both set by the card from its resources.
 */
public class ErrorFeedItem extends FeedItem {
    public ErrorFeedItem() {
    }

    public void setDisplayText(String displayText) {
        _displayText = displayText;
    }

    /**
     * The text of the reload action.
     */
    public void setErrorAction(String actionText) {
        _primaryAction = new Action(null, actionText, Action.ActionUriType.RELOAD);
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_error;
    }

    @Override
    public boolean shouldShowSideBar() {
        return false;
    }
}
