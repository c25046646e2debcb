/*
 * Blank feed cell that takes the height given by a SpacerFeedItem; it extends FeedCellView
 * directly and has no child views to set up.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.SpacerFeedItem;

public class SpacerFeedCell extends FeedCellView {
    public SpacerFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacerFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        //nothing to initialize
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof SpacerFeedItem) {
            SpacerFeedItem spacerItem = (SpacerFeedItem) item;
            // Edits the layout params the parent has already assigned, then sets them back so the
            // new height triggers a layout pass; the height is taken as pixels.
            ViewGroup.LayoutParams layout = getLayoutParams();
            layout.height = spacerItem.getHeight();
            setLayoutParams(layout);
        }
    }
}
