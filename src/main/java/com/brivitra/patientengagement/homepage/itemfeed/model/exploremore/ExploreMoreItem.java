/*
 * One explore-more entry deserialized by Gson. It gives the feed's action buttons up to two
 * redirect actions, and also supplies display text, an icon key and audit extras.
 */
package com.brivitra.patientengagement.homepage.itemfeed.model.exploremore;

import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ExploreMoreItem implements FeedActionButtonsControl.ActionProvider {

    @SerializedName("BodyDisplayText")
    private String bodyDisplayText;

    @SerializedName("EncryptedCctId")
    private String encryptedCctId;

    @SerializedName("EncryptedLppId")
    private String encryptedLppId;

    @SerializedName("IconKey")
    private String iconKey;

    @SerializedName("TitleDisplayText")
    private String titleDisplayText;

    @SerializedName("PrimaryUri")
    protected String primaryUri;

    @SerializedName("PrimaryUriDisplayText")
    protected String primaryUriDisplayText;

    @SerializedName("SecondaryUri")
    protected String secondaryUri;

    @SerializedName("SecondaryUriDisplayText")
    protected String secondaryUriDisplayText;

    @SerializedName("ActionAuditExtras")
    private Map<String, String> actionAuditExtras;

    /**
     * Returns the map as deserialized, which is null when the field was absent from the JSON.
     */
    public Map<String, String> getActionAuditExtras() {
        return actionAuditExtras;
    }

    public String getBodyDisplayText() {
        return bodyDisplayText;
    }

    public String getEncryptedCctId() {
        return encryptedCctId;
    }

    public String getEncryptedLppId() {
        return encryptedLppId;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getTitleDisplayText() {
        return titleDisplayText;
    }

    @Override
    public Action getPrimaryAction() {
        // Builds a new Action on every call, always of redirect type, even when the URI or its
        // text is null.
        return new Action(primaryUri, primaryUriDisplayText, Action.ActionUriType.REDIRECT);
    }

    @Override
    public Action getSecondaryAction() {
        // Built the same way from the secondary URI and its text.
        return new Action(secondaryUri, secondaryUriDisplayText, Action.ActionUriType.REDIRECT);
    }

    @Override
    public Action getTertiaryAction() {
        // Always null: this item offers no third action.
        return null;
    }
}
