/*
 * A feed cell with no child views or binding of its own: it relies on FeedCellView throughout, and
 * initViews looks nothing up.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingFeedCell extends FeedCellView {
    public LoadingFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() { }
}
