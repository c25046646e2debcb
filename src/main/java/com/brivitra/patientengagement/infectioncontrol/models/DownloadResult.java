package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The state of the COVID record's PDF: still being generated, or generated with the id of the
 * document that holds it.
 */
public class DownloadResult implements Serializable {
    public enum Status {
        @SerializedName("0") Failed,
        @SerializedName("1") GeneratingDocument,
        @SerializedName("2") DocumentGenerated
    }

    @SerializedName("Status")
    private Status status;
    @SerializedName("DocumentID")
    private String documentId;

    public DownloadResult() {
    }

    public DownloadResult(Status status, String documentId) {
        this.status = status;
        this.documentId = documentId;
    }

    /** Failed when the server sent no status. */
    public Status getStatus() {
        return status == null ? Status.Failed : status;
    }

    public String getDocumentId() {
        return documentId;
    }
}
