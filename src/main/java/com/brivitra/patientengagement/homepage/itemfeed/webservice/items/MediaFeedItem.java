/*
 * Adds a media icon key and a media URL to the base feed item and binds it to its own media card
 * layout; both values pass through from the payload unchanged.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

public class MediaFeedItem extends FeedItem {
    @SerializedName("MediaIconKey") private String _mediaIconKey;
    @SerializedName("MediaUrl") private String _mediaUrl;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_media;
    }

    public String getMediaIconKey() {
        return _mediaIconKey;
    }

    public String getMediaUrl() {
        return _mediaUrl;
    }
}
