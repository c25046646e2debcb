package com.brivitra.patientengagement.happeningsoon.enums;

import com.google.gson.annotations.SerializedName;

/**
 * How precisely a schedule event's time is known, as the EncounterSchedule service sends it.
 */
public enum EventPrecision {
    /**
     * The event happens at the given minute.
     */
    @SerializedName("0")
    EXACT,
    /**
     * The event happens around the given time.
     */
    @SerializedName("1")
    APPROXIMATE,
    /**
     * Only the day is known; no time is shown.
     */
    @SerializedName("2")
    DAY
}
