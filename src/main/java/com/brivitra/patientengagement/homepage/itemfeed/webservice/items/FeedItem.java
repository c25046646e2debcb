package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

@SuppressWarnings("unused")
// These are unused because the items are populated through serialization
@JsonAdapter(FeedItemAdapter.class)
public class FeedItem extends AbstractFeedItem implements FeedActionButtonsControl.ActionProvider {
    @SerializedName("Identifier")
    private String _identifier;
    @SerializedName("Priority") private double _priority;
    @SerializedName("PrimaryAction") protected Action _primaryAction;
    @SerializedName("SecondaryAction") protected Action _secondaryAction;
    @SerializedName("TertiaryAction") protected Action _tertiaryAction;
    @SerializedName("IconKey") protected String _iconKey;
    @SerializedName("DisplayText") protected String _displayText;
    @SerializedName("SubiconKey") private String _subiconKey;
    @SerializedName("TopicId") private int _topicId;
    @SerializedName("ActionAuditId") private String _actionAuditId;
    /**
     * Read through ListToMapAdapter, which turns the JSON list into a map.
     */
    @JsonAdapter(GsonUtil.ListToMapAdapter.class) @SerializedName("ActionAuditExtras") private Map<String, String> _actionAuditExtras;
    @SerializedName("CareEverywhereInformation") private CareEverywhereInformation _careEverywhereInformation;
    @SerializedName("ShouldShowWatermark")
    private boolean _shouldShowWatermark = true;

    /**
     * Local display state that is never read from JSON. A failed FastPass post clears it.
     */
    private boolean _isHidden;

    /**
     * Subclasses override this to pick their card layout. Plain FeedItems, including unresolved
     * types, use the base layout.
     */
    @Override
    public int getViewHolderLayoutId() {
        return R.layout.wp_hmp_feed_base;
    }

    public String getActionAuditId() {
        return _actionAuditId;
    }

    public Map<String, String> getActionAuditExtras() {
        return _actionAuditExtras;
    }

    public boolean isHidden() {
        return _isHidden;
    }

    public void setHidden(boolean hidden) {
        _isHidden = hidden;
    }

    public CareEverywhereInformation getCareEverywhereInformation() {
        return _careEverywhereInformation;
    }

    public String getDisplayText() {
        return _displayText;
    }

    /**
     * @param context A context used to create the icon
     * @return An image source identifying the icon to be displayed in this feed item
     */
    public ImageSource getIcon(Context context) {
        return IconResolver.createIcon(context, _iconKey);
    }

    public String getIdentifier() {
        return _identifier;
    }

    /**
     * @return The primary action for this feed item if there is one (more actions could exist)
     */
    @Override
    public Action getPrimaryAction() {
        return _primaryAction;
    }

    /**
     * @return The secondary action for this feed item if there is one (more actions could exist)
     */
    @Override
    public Action getSecondaryAction() {
        return _secondaryAction;
    }

    /**
     * @return An image source of the subicon to be displayed in this feed item if present
     */
    @SuppressWarnings("WeakerAccess")
    public ImageSource getSubicon(Context context) {
        return IconResolver.createIcon(context, _subiconKey);
    }

    /**
     * @return The tertiary action for this feed item if there is one
     */
    @Override
    public Action getTertiaryAction() {
        return _tertiaryAction;
    }

    public int getTopicId() {
        return _topicId;
    }

    /**
     * A hidden item shows no side bar.
     */
    @Override
    public boolean shouldShowSideBar() {
        return !isHidden();
    }

    public boolean shouldShowWatermark() {
        return _shouldShowWatermark;
    }
}
