/*
 * Binds an AvsFeedItem into a feed card: its feature name goes, in semibold, into the shared
 * display-text control, and its visit details go to a FeedVisitDetailsControl that initViews finds
 * once. Other item types get only the base FeedCell binding.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedVisitDetailsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AvsFeedItem;

public class AvsFeedCell extends FeedCell {

    private FeedVisitDetailsControl visitDetailsControl;

    public AvsFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvsFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(final AbstractFeedItem item) {
        super.bindItem(item);
        if (item instanceof AvsFeedItem) {
            AvsFeedItem avsItem = (AvsFeedItem) item;
            displayTextControl.setSemiBoldText(avsItem.getFeatureNameDisplayText());
            visitDetailsControl.bind(avsItem.getVisitDetails());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The view under this id in the cell's layout must be a FeedVisitDetailsControl, or the
        // cast fails.
        visitDetailsControl = (FeedVisitDetailsControl) findViewById(R.id.wp_hmp_visit_display);
    }
}
