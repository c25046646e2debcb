package com.brivitra.patientengagement.happeningsoon.model;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.happeningsoon.items.EventListItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The "Schedule" record of the EncounterSchedule response: the encounter's events in the asked
 * window and whether the patient is admitted.
 */
public class ScheduleInfo {
    @SerializedName("Events")
    private ArrayList<HappeningSoonEvent> events;

    @SerializedName("IsAdmitted")
    private boolean isAdmitted;

    public ArrayList<HappeningSoonEvent> getEvents() {
        return events == null ? new ArrayList<>() : events;
    }

    public boolean isAdmitted() {
        return isAdmitted;
    }

    /**
     * The list rows: events in start order, each day's events under a header with that day's date
     * text. Events without a start time are left out.
     */
    public ArrayList<EventListItem> toEventListItems(Context context) {
        ArrayList<HappeningSoonEvent> sorted = new ArrayList<>();
        for (HappeningSoonEvent event : getEvents()) {
            if (event != null && startOf(event) != null) {
                sorted.add(event);
            }
        }
        Collections.sort(sorted, new Comparator<HappeningSoonEvent>() {
            @Override
            public int compare(HappeningSoonEvent a, HappeningSoonEvent b) {
                return startOf(a).compareTo(startOf(b));
            }
        });
        ArrayList<EventListItem> items = new ArrayList<>();
        Date lastDay = null;
        for (HappeningSoonEvent event : sorted) {
            Date day = DateUtil.getStartOfDay(startOf(event));
            if (!day.equals(lastDay)) {
                items.add(EventListItem.header(event.getDateText(context)));
                lastDay = day;
            }
            items.add(EventListItem.event(event));
        }
        return items;
    }

    private static Date startOf(HappeningSoonEvent event) {
        Date start = DateUtil.parseIsoDate(event.getStartIsoTime());
        return start != null ? start : event.getStartTime();
    }
}
