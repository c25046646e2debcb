/*
 * Holds a message card's values as Gson fills them through the SerializedName keys, and returns
 * them unchanged to whoever binds the message layout. The class has an implicit no-arg
 * constructor, so a key missing from the JSON leaves its field at the initial value shown here.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

/**
 * A new message in the feed: its subject, sender and a preview of its text.
 */
public class MessageFeedItem extends FeedItem {
    /**
     * The string fields start empty rather than null, so a missing key reads as blank text.
     */
    @SerializedName("SubjectDisplayText") private String _subjectDisplayText = "";
    @SerializedName("SenderDisplayText") private String _senderDisplayText = "";
    @SerializedName("BodyPreviewDisplayText") private String _bodyPreviewDisplayText = "";
    /**
     * Without the key this is false, so the preview text is treated as present.
     */
    @SerializedName("HasNoPreview") private boolean _hasNoPreview;
    @SerializedName("SenderPhotoUrl") private String _senderPhotoUrl = "";

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_message;
    }

    public String getSubjectDisplayText() {
        return _subjectDisplayText;
    }

    public String getSenderDisplayText() {
        return _senderDisplayText;
    }

    public String getBodyPreviewDisplayText() {
        return _bodyPreviewDisplayText;
    }

    public boolean hasNoPreview() {
        return _hasNoPreview;
    }

    public String getSenderPhotoUrl() {
        return _senderPhotoUrl;
    }
}
