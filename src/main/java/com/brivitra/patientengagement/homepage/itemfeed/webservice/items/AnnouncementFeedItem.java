/*
 * Carries the title, body and image URL for an announcement card, filled by Gson from the
 * annotated keys and shown through its own layout; absent keys leave the getters returning null.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

public class AnnouncementFeedItem extends FeedItem {
    @SerializedName("BodyDisplayText") private String _bodyDisplayText;
    @SerializedName("ImageUrl") private String _imageUrl;
    @SerializedName("TitleDisplayText") private String _titleDisplayText;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_announcement;
    }

    public String getBodyDisplayText() {
        return _bodyDisplayText;
    }

    public String getImageUrl() {
        return _imageUrl;
    }

    public String getTitleDisplayText() {
        return _titleDisplayText;
    }
}
