/*
 * Represents a date header row in a task list that carries only its date. The static getDateLabel
 * turns any date into a label: "today" or "tomorrow" from string resources, otherwise a medium
 * month, date and year format.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.Matchable;

import java.util.Date;

public class TaskDateHeader implements Matchable
{

    private final Date date;

    private TaskDateHeader(Date date)
    {
        this.date = date;
    }

    public static TaskDateHeader of(Date date)
    {
        return new TaskDateHeader(date);
    }

    public static String getDateLabel(Context context, Date date)
    {
        if (DateUtil.isToday(date))
        {
            return context.getString(R.string.wp_today);
        }
        else if (DateUtil.isTomorrow(date))
        {
            return context.getString(R.string.wp_tomorrow);
        }
        else
        {
            return DateUtil.formatDate(date, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
        }
    }

    public Date getDate()
    {
        return date;
    }

    @Override
    public boolean matches(Matchable item)
    {
        // A header never matches any item, not even another header for the same date.
        return false;
    }

}
