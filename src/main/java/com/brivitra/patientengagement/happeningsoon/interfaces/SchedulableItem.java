package com.brivitra.patientengagement.happeningsoon.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An entry of the Happening Soon schedule as the list shows it: an icon, a title and its times.
 */
public interface SchedulableItem {
    Drawable getIcon(Context context);

    String getTitle(Context context);

    /**
     * The start time, or the start and end times when the item has a later end.
     */
    String getTimeText(Context context);

    String getStartTimeText(Context context);

    String getDateText(Context context);
}
