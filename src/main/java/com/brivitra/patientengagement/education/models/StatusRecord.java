/*
 * An immutable record of one point status change and its time, written by Gson under Status and
 * Instant.
 */
package com.brivitra.patientengagement.education.models;

import com.brivitra.patientengagement.education.enums.PointStatus;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One change of a point's status and when it happened.
 */
public class StatusRecord {
    @SerializedName("Status")
    private final PointStatus status;

    @SerializedName("Instant")
    private final Date instant;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public StatusRecord(PointStatus status, Date instant) {
        this.status = status;
        this.instant = instant;
    }

    public PointStatus getStatus() {
        return status;
    }

    public Date getInstant() {
        return instant;
    }
}
