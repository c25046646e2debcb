/*
 * Holds a pregnancy progress card's values as Gson fills them by their SerializedName keys, and
 * ties them to one layout. Each getter returns its field unchanged. Any key missing from the JSON
 * keeps the initial value, an empty string or false.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * The progress of a pregnancy: gestational age, due date and the baby's size compared to something familiar.
 */
public class PregnancyHubProgressFeedItem extends FeedItem {
    @SerializedName("GestationAgeDisplayText") private String _gestationAgeDisplayText = "";
    @SerializedName("DueDateFormattedDisplayText") private String _dueDateFormattedDisplayText = "";
    @SerializedName("SizeComparisonDisplayText") private String _sizeComparisonDisplayText = "";
    /**
     * A key, not an image or text; it is empty when the JSON has none.
     */
    @SerializedName("SizeComparisonIconKey") private String _sizeComparisonIconKey = "";
    /**
     * Without the key this stays false, so the patient counts as not self-enrolled.
     */
    @SerializedName("HasSelfEnrolledInCarePlan") private boolean _hasSelfEnrolledInCarePlan;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_pregnancy_hub_progress;
    }

    public String getGestationAgeDisplayText() {
        return _gestationAgeDisplayText;
    }

    public String getDueDateFormattedDisplayText() {
        return _dueDateFormattedDisplayText;
    }

    public String getSizeComparisonDisplayText() {
        return _sizeComparisonDisplayText;
    }

    public String getSizeComparisonIconKey() {
        return _sizeComparisonIconKey;
    }

    /**
     * Named with get rather than is, but it returns the raw flag unchanged.
     */
    public boolean getHasSelfEnrolledInCarePlan() {
        return _hasSelfEnrolledInCarePlan;
    }
}
