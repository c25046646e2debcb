package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * An explore-more tap to audit: which content (by its encrypted ids) was opened, with the
 * server's extra audit values for it.
 */
public class AuditRecord {
    @SerializedName("EncryptedLppId")
    private final String encryptedLppId;

    @SerializedName("EncryptedCctId")
    private final String encryptedCctId;

    @SerializedName("ActionAuditExtras")
    private final Map<String, String> actionAuditExtras;

    public AuditRecord(String encryptedLppId, String encryptedCctId, Map<String, String> actionAuditExtras) {
        this.encryptedLppId = encryptedLppId;
        this.encryptedCctId = encryptedCctId;
        this.actionAuditExtras = actionAuditExtras;
    }
}
