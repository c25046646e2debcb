/*
 * Represents a message thread preview in the feed and also acts as the ProviderImage used to load
 * the sender's photo. The text getters return parsed strings, while the ProviderImage methods go
 * through the private sender getters: the provider id is the sender's id, always marked as
 * encrypted, and the organization is the one parsed into the base item. hasImageOnBlob tells an
 * image loader whether the photo is to be fetched by blob key rather than by the photo URL.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.brivitra.patientengagement.core.model.OrganizationInfo2;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.google.gson.annotations.SerializedName;

public class ConversationFeedItem extends FeedItem implements ProviderImage {
    /**
     * Initial values are empty text and a tab color of -1; Gson replaces them with whatever value
     * the payload supplies for each key.
     */
    @SerializedName("HthId") private String _hthId = "";
    @SerializedName("SubjectDisplayText") private String _subjectDisplayText = "";
    @SerializedName("SenderDisplayText") private String _senderDisplayText = "";
    @SerializedName("BodyPreviewDisplayText") private String _bodyPreviewDisplayText = "";
    @SerializedName("SenderSerId") private String _senderSerId = "";
    @SerializedName("SenderWprId") private String _senderWprId = "";
    @SerializedName("SenderPhotoUrl") private String _senderPhotoUrl = "";
    @SerializedName("DateSentDisplayText") private String _dateSentDisplayText = "";
    @SerializedName("TabColor") private int _tabColor = -1;
    @SerializedName("SenderPhotoBlobKey") private String _senderPhotoBlobKey = "";
    @SerializedName("HasNoPreview") private boolean _hasNoPreview;
    @SerializedName("IsSenderMyChartUser") private boolean _isSenderMyChartUser;

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_conversation;
    }

    private String getSenderPhotoUrl() {
        return _senderPhotoUrl;
    }

    private String getSenderSerId() {
        return _senderSerId;
    }

    private boolean isBlobPhoto() {
        return !StringUtils.isBlankText(_senderPhotoBlobKey);
    }

    public String getBodyPreviewDisplayText() {
        return _bodyPreviewDisplayText;
    }

    public String getDateSentDisplayText() {
        return _dateSentDisplayText;
    }

    public boolean getIsSenderMyChartUser() {
        return _isSenderMyChartUser;
    }

    public String getSenderDisplayText() {
        return _senderDisplayText;
    }

    public String getSenderWprId() {
        return _senderWprId;
    }

    public String getSubjectDisplayText() {
        return _subjectDisplayText;
    }

    public int getTabColor() {
        return _tabColor;
    }

    public boolean hasNoPreview() {
        return _hasNoPreview;
    }

    @Override
    public String getProviderID() {
        return getSenderSerId();
    }

    @Override
    public String getImageURL() {
        return getSenderPhotoUrl();
    }

    @Override
    public boolean isProviderIdEncrypted() {
        return true;
    }

    @Override
    public boolean hasImageOnBlob() {
        // Needs both a non-blank blob key and a non-blank sender id; with a blob key but an empty
        // sender id it returns false.
        return isBlobPhoto() && !StringUtils.isBlankText(_senderSerId);
    }

    /**
     * Returns the organization parsed into the base FeedItem, which is null when the payload has
     * none.
     */
    @Override
    public OrganizationInfo2 getOrganization() {
        return getCareEverywhereInformation();
    }
}
