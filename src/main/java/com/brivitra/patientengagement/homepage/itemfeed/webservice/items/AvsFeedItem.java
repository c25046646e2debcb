/*
 * Pairs a feature name with visit details that Gson parses as a nested VisitDisplayDetails object,
 * and binds the item to its own card layout; the details are null when the payload omits them.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

public class AvsFeedItem extends FeedItem {
    @SerializedName("FeatureNameDisplayText") private String _featureNameDisplayText;
    @SerializedName("VisitDetails") private VisitDisplayDetails _visitDetails;

    public String getFeatureNameDisplayText() {
        return _featureNameDisplayText;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_avs;
    }

    public VisitDisplayDetails getVisitDetails() {
        return _visitDetails;
    }
}
