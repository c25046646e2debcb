package com.brivitra.patientengagement.education.enums;

import com.google.gson.annotations.SerializedName;

/**
 * How far the patient got with one point (page) of an education title, by the status codes the
 * education service and the education pages use (0 to 4).
 */
public enum PointStatus {
    @SerializedName("0")
    Unread("0"),
    @SerializedName("1")
    Read("1"),
    @SerializedName("2")
    Done("2"),
    @SerializedName("3")
    Hidden("3"),
    @SerializedName("4")
    Question("4");

    private final String code;

    PointStatus(String code) {
        this.code = code;
    }

    /**
     * The status code sent to the service; a missing status counts as unread.
     */
    public static String getStatusCode(PointStatus status) {
        return status == null ? Unread.code : status.code;
    }
}
