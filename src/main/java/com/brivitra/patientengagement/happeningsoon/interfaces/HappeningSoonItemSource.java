package com.brivitra.patientengagement.happeningsoon.interfaces;

import android.content.Context;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.happeningsoon.items.EventListItem;

import java.util.ArrayList;

/**
 * Where the Happening Soon screen gets its rows from and what it does when one is picked.
 */
public interface HappeningSoonItemSource {
    /**
     * The rows loaded last, or null before the first load.
     */
    ArrayList<EventListItem> getItems();

    Boolean isEventSupported(SchedulableItem event);

    void showEventPopup(SchedulableItem scheduleEvent, NavigationController componentHost);

    /**
     * Loads the rows; runs success or failure on completion.
     */
    void loadEvents(Runnable success, Runnable failure, Context context);
}
