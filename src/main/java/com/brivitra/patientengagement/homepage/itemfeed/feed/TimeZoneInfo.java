/*
 * Captures the device's default time zone and 24-hour setting once, at construction, as
 * Gson-serialized fields sent with the feed request.
 */
package com.brivitra.patientengagement.homepage.itemfeed.feed;

import android.content.Context;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A client time zone object.
 */
class TimeZoneInfo {
    @SerializedName("OffsetFromUTC")
    private int offsetFromUtc;
    @SerializedName("TimeZoneMarker")
    private String timeZoneMarker;
    @SerializedName("Use24HourFormat")
    private boolean use24HourFormat;
    @SerializedName("TimeZoneIdentifier")
    private String timeZoneIdentifier;

    /**
     * Constructs a new TimeZoneInfo object.
     *
     * @param context Used to read the 24-hour format setting.
     */
    TimeZoneInfo(Context context) {
        // A single instant feeds both the daylight check and the offset, so the two describe the
        // same moment.
        Date now = new Date();
        long nowMillis = now.getTime();

        TimeZone timeZone = TimeZone.getDefault();
        boolean isDaylightSavingTime = timeZone.inDaylightTime(now);

        // getOffset returns milliseconds with daylight saving included. For example, -14400000 ms
        // becomes -14400 seconds.
        offsetFromUtc = (int)TimeUnit.MILLISECONDS.toSeconds(timeZone.getOffset(nowMillis));
        // Uses the short name, in its daylight form when now falls in daylight time.
        timeZoneMarker = timeZone.getDisplayName(isDaylightSavingTime, TimeZone.SHORT);
        use24HourFormat = DateFormat.is24HourFormat(context);
        timeZoneIdentifier = timeZone.getID();
    }
}
