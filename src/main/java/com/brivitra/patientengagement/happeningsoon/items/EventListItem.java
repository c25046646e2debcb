/*
 * Holds either a day header's text or one event, so headers and events can share one ordered list.
 * The factories choose the kind, and the Parcelable members let a row be written to and read back
 * from a Parcel.
 */
package com.brivitra.patientengagement.happeningsoon.items;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;

/**
 * One row of the Happening Soon list: either a day header or an event of that day.
 */
public class EventListItem implements Parcelable {
    @Nullable
    private final String headerText;
    @Nullable
    private final HappeningSoonEvent event;

    private EventListItem(@Nullable String headerText, @Nullable HappeningSoonEvent event) {
        this.headerText = headerText;
        this.event = event;
    }

    public static EventListItem header(String text) {
        return new EventListItem(text, null);
    }

    public static EventListItem event(HappeningSoonEvent event) {
        return new EventListItem(null, event);
    }

    /**
     * The kind depends only on the event: any row without one is a header, so event(null) also
     * yields a header row.
     */
    public boolean isHeader() {
        return event == null;
    }

    @Nullable
    public String getHeaderText() {
        return headerText;
    }

    @Nullable
    public HappeningSoonEvent getEvent() {
        return event;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, header text first and then the
     * event. Changing one order without the other misreads the parcel.
     */
    protected EventListItem(Parcel in) {
        headerText = in.readString();
        // A null event written by writeParcelable reads back as null, so header rows come back as
        // headers.
        event = in.readParcelable(HappeningSoonEvent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerText);
        dest.writeParcelable(event, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventListItem> CREATOR = new Creator<EventListItem>() {
        @Override
        public EventListItem createFromParcel(Parcel in) {
            return new EventListItem(in);
        }

        @Override
        public EventListItem[] newArray(int size) {
            return new EventListItem[size];
        }
    };
}
