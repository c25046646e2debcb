package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;

/**
 * Shown when a person's feed has nothing: an icon (named by the server, or the default) and the
 * "you're all caught up" text.
 */
public class ZeroStateFeedItem extends AbstractFeedItem {
    private final String iconKey;

    public ZeroStateFeedItem(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * The drawable named by the icon key, or the default zero-state icon; 0 for none.
     */
    public int getDrawableId(Context context) {
        if (!StringUtils.isBlankText(iconKey)) {
            int id = context.getResources().getIdentifier(iconKey, "drawable", context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return R.drawable.wp_hmp_zero_state;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_zero_state;
    }

    @Override
    public boolean shouldShowSideBar() {
        return false;
    }
}
