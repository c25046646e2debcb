package com.brivitra.patientengagement.todo.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A time zone the to-do reminders can be sent in, named by its java.util.TimeZone id (the server's
 * time-zone list and the patient's notification setting carry that id as "Title"). An optional
 * date fixes the moment at which the zone's offset is taken, so daylight saving is accounted for;
 * without one the current moment is used. In a list the current zone sorts first, then the
 * selected one, then the others from the westmost offset to the eastmost and by city name.
 */
public class DueDateTime implements Comparable<DueDateTime> {

    @SerializedName("Title")
    private String timeZoneId;
    private transient Date date;
    private transient boolean current;
    private transient boolean selected;

    public DueDateTime(String timeZoneId) {
        this(timeZoneId, null);
    }

    public DueDateTime(String timeZoneId, @Nullable Date date) {
        this.timeZoneId = timeZoneId;
        this.date = date;
    }

    /**
     * The zone for the id; an id java.util.TimeZone does not know gives GMT.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(timeZoneId == null ? "GMT" : timeZoneId);
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * The id sent to the server when the patient picks this zone.
     */
    public String getIdentifier() {
        return timeZoneId;
    }

    /**
     * The zone's offset from UTC in milliseconds at the date (or now), daylight saving included.
     */
    public long getMillis() {
        return getTimeZone().getOffset(date == null ? System.currentTimeMillis() : date.getTime());
    }

    /**
     * The zone's standard offset from UTC in milliseconds, without daylight saving.
     */
    public int getUtcOffset() {
        return getTimeZone().getRawOffset();
    }

    /**
     * The zone's offset from UTC in milliseconds at the date (or now), daylight saving included;
     * the same value as getMillis.
     */
    public long getOffset() {
        return getMillis();
    }

    /**
     * The offset at the date (or now) written as "GMT+04:00" / "GMT-05:30" / "GMT+00:00".
     */
    public String getOffsetName() {
        long millis = getMillis();
        long minutes = Math.abs(millis) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", millis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * The zone's long name in the device language, the daylight-saving name while it is in effect.
     */
    public String getDisplayName() {
        TimeZone zone = getTimeZone();
        boolean daylight = zone.inDaylightTime(date == null ? new Date() : date);
        return zone.getDisplayName(daylight, TimeZone.LONG, Locale.getDefault());
    }

    /**
     * The zone's long standard-time name in the device language.
     */
    public String getStandardName() {
        return getTimeZone().getDisplayName(false, TimeZone.LONG, Locale.getDefault());
    }

    /**
     * The city part of the id: "America/New_York" gives "New York"; an id without a region is
     * shown as it is.
     */
    public String getCityName() {
        if (timeZoneId == null) {
            return "";
        }
        return timeZoneId.substring(timeZoneId.lastIndexOf('/') + 1).replace('_', ' ');
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two entries are the same zone when their ids are equal.
     */
    public boolean equals(@Nullable DueDateTime other) {
        return other != null && timeZoneId != null && timeZoneId.equals(other.timeZoneId);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DueDateTime && equals((DueDateTime) other);
    }

    @Override
    public int compareTo(@NonNull DueDateTime other) {
        if (current != other.current) {
            return current ? -1 : 1;
        }
        if (selected != other.selected) {
            return selected ? -1 : 1;
        }
        int byOffset = Long.compare(getOffset(), other.getOffset());
        return byOffset != 0 ? byOffset : getCityName().compareToIgnoreCase(other.getCityName());
    }

    @Override
    public int hashCode() {
        return timeZoneId == null ? 0 : timeZoneId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return getCityName() + " (" + getOffsetName() + ")";
    }
}
