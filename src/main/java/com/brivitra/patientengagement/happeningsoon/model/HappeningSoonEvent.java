/*
 * Represents one scheduled timeline event as Gson reads it, and supplies its icon, title and time
 * texts through SchedulableItem. Start and end are kept both as Date instants and as ISO strings.
 * The text methods use the parsed ISO string and fall back to the instant only when
 * DateUtil.parseIsoDate returns null. Being Parcelable lets the detail fragments pass the event
 * through their arguments; writeToParcel and the private constructor must keep the same field
 * order.
 */
package com.brivitra.patientengagement.happeningsoon.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.enums.EventPrecision;
import com.brivitra.patientengagement.happeningsoon.interfaces.SchedulableItem;
import com.brivitra.patientengagement.happeningsoon.utilities.TimeFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * contains the data gathered from a web service response
 */
public class HappeningSoonEvent implements SchedulableItem, Parcelable {
    @SerializedName("EventId")
    private String eventId;
    @SerializedName("DisplayName")
    private String displayName;
    @SerializedName("StartInstant")
    private Date startTime;
    @SerializedName("StartISOTime")
    private String startIsoTime;
    @SerializedName("EndInstant")
    private Date endTime;
    @SerializedName("EndISOTime")
    private String endIsoTime;
    @SerializedName("Precision")
    private EventPrecision precision;
    @SerializedName("Type")
    private EventType type;

    /**
     * @return may be null
     */
    @Override
    public Drawable getIcon(Context context) {
        // A value of 0 means no icon: it stays 0 when the type matches no case, and then null is
        // returned instead of a drawable.
        int iconId = 0;
        if(type == null) {
            return null;
        }
        switch(type) {
            // Both appointment kinds share the schedule icon.
            case APPOINTMENT:
            case HOV_APPOINTMENT:
                iconId = R.drawable.event_schedule;
                break;
            case MEDICATION_ADMINISTRATION:
                iconId = R.drawable.event_medication;
                break;
            case NURSING_TASK:
                iconId = R.drawable.event_nursing;
                break;
            case SURGERY:
                iconId = R.drawable.event_surgery;
                break;
            case USER_EVENT:
                iconId = R.drawable.event_user;
                break;
            default:
                break;
        }

        if(iconId > 0) {
            return ContextCompat.getDrawable(context, iconId);
        }
        return null;
    }

    @Override
    public String getTimeText(Context context) {
        Date startDate = DateUtil.parseIsoDate(startIsoTime);
        if(startDate == null) {
            startDate = startTime;
        }

        Date endDate = DateUtil.parseIsoDate(endIsoTime);
        if(endDate == null) {
            endDate = endTime;
        }

        // A range is shown only when the end is strictly after the start. With no end, or an end
        // at the same instant as the start, only the start is formatted; an end one hour after the
        // start gives a range.
        if(endDate != null && endDate.after(startDate)) {
            return TimeFormatter.formatTimeRange(startDate, endDate, precision, context);
        }

        return TimeFormatter.formatTime(startDate, precision, context);
    }

    @Override
    public String getStartTimeText(Context context) {
        Date startDate = DateUtil.parseIsoDate(startIsoTime);
        if(startDate == null) {
            startDate = startTime;
        }
        return TimeFormatter.formatTime(startDate, precision, context);
    }

    @Override
    public String getDateText(Context context) {
        Date startDate = DateUtil.parseIsoDate(startIsoTime);
        if(startDate == null) {
            startDate = startTime;
        }
        return TimeFormatter.formatDate(startDate, context);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getEndIsoTime() {
        return endIsoTime;
    }

    public String getEventId() {
        return eventId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStartIsoTime() {
        return startIsoTime;
    }

    public EventType getType() {
        return type;
    }

    @Override
    public String getTitle(Context context) {
        // Medication events show a fixed localized title instead of their display name; every
        // other type, including a null type, uses the display name.
        if(type == EventType.MEDICATION_ADMINISTRATION) {
            return context.getString(R.string.wp_happening_soon_medications);
        } else {
            return getDisplayName();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ID, name, start, end,
     * precision, type, then the two ISO strings.
     */
    private HappeningSoonEvent(Parcel in) {
        eventId = in.readString();
        displayName = in.readString();
        startTime = new Date(in.readLong());
        endTime = new Date(in.readLong());
        // an end time of 0 marks an event without an end
        if(endTime.getTime() == 0) {
            endTime = null;
        }
        // The enums are rebuilt from the strings that writeToParcel stored with toString.
        // EventType does not override toString, so for it that string is the constant name, for
        // example SURGERY.
        precision = EventPrecision.valueOf(in.readString());
        type = EventType.valueOf(in.readString());
        startIsoTime = in.readString();
        endIsoTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(displayName);
        dest.writeLong(startTime.getTime());
        // A missing end is written as 0, and the constructor turns 0 back into null.
        dest.writeLong(endTime != null ? endTime.getTime() : 0);
        dest.writeString(precision.toString());
        dest.writeString(type.toString());
        dest.writeString(startIsoTime);
        dest.writeString(endIsoTime);
    }

    /**
     * Android uses this to rebuild the event from a Parcel, for example when it restores a
     * fragment's arguments.
     */
    public static final Parcelable.Creator<HappeningSoonEvent> CREATOR = new Parcelable.Creator<HappeningSoonEvent>() {
        public HappeningSoonEvent createFromParcel(Parcel in) {
            return new HappeningSoonEvent(in);
        }

        public HappeningSoonEvent[] newArray(int size) {
            return new HappeningSoonEvent[size];
        }
    };
}
