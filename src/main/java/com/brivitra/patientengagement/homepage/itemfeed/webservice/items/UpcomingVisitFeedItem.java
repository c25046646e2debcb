package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * An upcoming appointment in the feed: its type, its date, time and place, and whether it is watched for an earlier slot.
 */
public class UpcomingVisitFeedItem extends FeedItem {
    @SerializedName("Csn") private String _csn = "";
    @SerializedName("VisitTypeDisplayText") private String _visitTypeDisplayText = "";
    @SerializedName("VisitBeingMonitoredDisplayText") private String _visitBeingMonitoredDisplayText = "";
    @SerializedName("VisitDetails") private VisitDisplayDetails _visitDetails;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_upcoming_visit;
    }

    public String getCsn() {
        return _csn;
    }

    public String getVisitTypeDisplayText() {
        return _visitTypeDisplayText;
    }

    public String getVisitBeingMonitoredDisplayText() {
        return _visitBeingMonitoredDisplayText;
    }

    public VisitDisplayDetails getVisitDetails() {
        return _visitDetails;
    }
}
