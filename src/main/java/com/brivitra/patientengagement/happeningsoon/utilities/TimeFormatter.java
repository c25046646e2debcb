package com.brivitra.patientengagement.happeningsoon.utilities;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.enums.EventPrecision;

import java.util.Date;

/**
 * Formats schedule event times by their precision: an exact time, "about" a time, or none when
 * only the day is known.
 */
public class TimeFormatter {
    private TimeFormatter() {
    }

    public static String formatTime(@Nullable Date time, @Nullable EventPrecision precision, Context context) {
        if (time == null || precision == EventPrecision.DAY) {
            return "";
        }
        String text = DateUtil.formatTime(time, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES);
        return precision == EventPrecision.APPROXIMATE ? context.getString(R.string.wp_happening_soon_approximate_time, text) : text;
    }

    public static String formatTimeRange(Date start, Date end, @Nullable EventPrecision precision, Context context) {
        if (precision == EventPrecision.DAY) {
            return "";
        }
        return context.getString(R.string.wp_happening_soon_time_range, formatTime(start, precision, context),
                DateUtil.formatTime(end, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES));
    }

    /**
     * "Today", "Tomorrow", "Yesterday", else the month and day.
     */
    public static String formatDate(@Nullable Date date, Context context) {
        if (date == null) {
            return "";
        }
        if (DateUtil.isToday(date)) {
            return context.getString(R.string.wp_happening_soon_today);
        } else if (DateUtil.isTomorrow(date)) {
            return context.getString(R.string.wp_happening_soon_tomorrow);
        } else if (DateUtil.isYesterday(date)) {
            return context.getString(R.string.wp_happening_soon_yesterday);
        }
        return DateUtil.formatDate(date, DateUtil.DateFormatStyle.LONG_MONTH_DATE);
    }
}
