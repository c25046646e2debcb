/*
 * Holds the values of a current-stay card as Gson fills them by their SerializedName keys. It ties
 * them to its own layout and returns them through plain getters. The implicit no-arg constructor
 * keeps the empty-string initial values for any key the JSON lacks.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * The current hospital stay ("now" context) in the feed: why the patient is there, where and since when, and what is new.
 */
public class MyChartNowFeedItem extends FeedItem {
    /**
     * The context id is not shown as text like the others; it is kept only to be read back through
     * getNowContextId.
     */
    @SerializedName("NowContextId") private String _nowContextId = "";
    @SerializedName("EncounterReasonDisplayText") private String _encounterReasonDisplayText = "";
    @SerializedName("StartDateDisplayText") private String _startDateDisplayText = "";
    /**
     * Stays empty when the JSON carries no end date, so an empty value can mean the stay has no
     * end yet.
     */
    @SerializedName("EndDateDisplayText") private String _endDateDisplayText = "";
    @SerializedName("DepartmentDisplayText") private String _departmentDisplayText = "";
    @SerializedName("WhatsNewDisplayText") private String _whatsNewDisplayText = "";

    @Override
    public int getViewHolderLayoutId() {
        // This layout id also decides which view type the feed groups the card under.
        return R.layout.wp_hmp_feed_mychart_now;
    }

    public String getNowContextId() {
        return _nowContextId;
    }

    public String getEncounterReasonDisplayText() {
        return _encounterReasonDisplayText;
    }

    public String getStartDateDisplayText() {
        return _startDateDisplayText;
    }

    public String getEndDateDisplayText() {
        return _endDateDisplayText;
    }

    public String getDepartmentDisplayText() {
        return _departmentDisplayText;
    }

    public String getWhatsNewDisplayText() {
        return _whatsNewDisplayText;
    }
}
