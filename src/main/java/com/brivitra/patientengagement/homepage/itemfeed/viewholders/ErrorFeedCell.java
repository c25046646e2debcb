/*
 * Writes the localized error title and reload label into an ErrorFeedItem before the base FeedCell
 * binding runs, so super.bindItem receives the item with these strings already set.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ErrorFeedItem;

public class ErrorFeedCell extends FeedCell {

    public ErrorFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(final AbstractFeedItem item) {
        // The item object itself is modified, so these strings stay on it after the cell is bound.
        if (item instanceof ErrorFeedItem) {
            ErrorFeedItem errorFeedItem = (ErrorFeedItem) item;
            errorFeedItem.setErrorAction(getContext().getString(R.string.wp_home_feed_button_reload));
            errorFeedItem.setDisplayText(getContext().getString(R.string.wp_home_feed_error_title));
        }
        super.bindItem(item);
    }
}
