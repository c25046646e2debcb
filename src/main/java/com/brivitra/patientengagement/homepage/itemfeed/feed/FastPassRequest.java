package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A feed card's post action: the topic, the organization, the tapped action and the item it
 * belongs to, with the item's audit values.
 */
public class FastPassRequest {
    @SerializedName("TopicId")
    private final int topicId;

    @SerializedName("OrganizationId")
    private final String organizationId;

    @SerializedName("ActionId")
    private final String actionId;

    @SerializedName("ReferenceId")
    private final String referenceId;

    @SerializedName("ActionAuditId")
    private final String actionAuditId;

    @SerializedName("ActionAuditExtras")
    private final Map<String, String> actionAuditExtras;

    public FastPassRequest(int topicId, String organizationId, String actionId, String referenceId, String actionAuditId, Map<String, String> actionAuditExtras) {
        this.topicId = topicId;
        this.organizationId = organizationId;
        this.actionId = actionId;
        this.referenceId = referenceId;
        this.actionAuditId = actionAuditId;
        this.actionAuditExtras = actionAuditExtras;
    }
}
