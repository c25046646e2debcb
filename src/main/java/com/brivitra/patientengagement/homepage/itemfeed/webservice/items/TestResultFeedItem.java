/*
 * Maps one test-result card of the feed from the server's JSON through Gson and gives the view its
 * layout and texts; hasComment tells the view whether the comment preview has anything to show.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * A new test result in the feed, with the provider's comment when there is one.
 */
public class TestResultFeedItem extends FeedItem {
    /**
     * Gson keeps these empty defaults when a key is absent, but an explicit JSON null replaces
     * them, so a getter may return null.
     */
    @SerializedName("ResultDetailsDisplayText") private String _resultDetailsDisplayText = "";
    @SerializedName("CommentPreviewDisplayText") private String _commentPreviewDisplayText = "";
    @SerializedName("ProviderDisplayText") private String _providerDisplayText = "";
    @SerializedName("ProviderPhotoUrl") private String _providerPhotoUrl = "";

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_test_result;
    }

    public String getResultDetailsDisplayText() {
        return _resultDetailsDisplayText;
    }

    public String getCommentPreviewDisplayText() {
        return _commentPreviewDisplayText;
    }

    public String getProviderDisplayText() {
        return _providerDisplayText;
    }

    public String getProviderPhotoUrl() {
        return _providerPhotoUrl;
    }

    public boolean hasComment() {
        // Null, empty and whitespace-only text all count as no comment, e.g. "  " trims to "" and
        // gives false.
        return _commentPreviewDisplayText != null && !_commentPreviewDisplayText.trim().isEmpty();
    }
}
