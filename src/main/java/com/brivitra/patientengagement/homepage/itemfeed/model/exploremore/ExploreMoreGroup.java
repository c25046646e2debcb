/*
 * Feed item that groups explore-more entries under a header. It uses its own group layout and is
 * shown without a side bar.
 */
package com.brivitra.patientengagement.homepage.itemfeed.model.exploremore;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExploreMoreGroup extends AbstractFeedItem {

    @SerializedName("HeaderDisplayText")
    private String headerDisplayText;

    @SerializedName("HeaderIconKey")
    private String headerIconKey;

    @SerializedName("ExploreMoreItems")
    private List<ExploreMoreItem> exploreMoreItems;

    public List<ExploreMoreItem> getExploreMoreItems() {
        // Never returns null. A missing list yields a new empty list on each call, so anything
        // added to that list is not kept.
        return exploreMoreItems == null ? new ArrayList<ExploreMoreItem>() : exploreMoreItems;
    }

    public String getHeaderIconKey() {
        return headerIconKey;
    }

    public String getHeaderDisplayText() {
        // HTML is stripped on every read, while the field keeps the raw text.
        return StringUtils.stripHtml(headerDisplayText);
    }

    @Override
    public boolean shouldShowSideBar() {
        return false;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_explore_more_group;
    }
}
