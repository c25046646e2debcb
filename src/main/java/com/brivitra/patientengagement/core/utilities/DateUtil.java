package com.brivitra.patientengagement.core.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the portal library: display formats, ISO 8601 parsing and day comparisons in
 * the device's time zone.
 */
public class DateUtil {

    /**
     * The display formats. Every format but SERVER_DATE follows the device locale.
     */
    public enum DateFormatStyle {
        /**
         * e.g. "March 5, 2021"
         */
        LONG_MONTH_DATE_YEAR("MMMM d, yyyy"),
        /**
         * e.g. "Mar 5, 2021"
         */
        MEDIUM_MONTH_DATE_YEAR("MMM d, yyyy"),
        /**
         * e.g. "3/5/2021"
         */
        SHORT_MONTH_DATE_YEAR("M/d/yyyy"),
        /**
         * e.g. "March 5"
         */
        LONG_MONTH_DATE("MMMM d"),
        /**
         * e.g. "9:05 AM"
         */
        SHORT_HOURS_MINUTES("h:mm a"),
        /**
         * The date as the web services take it, "2021-03-05", in US digits whatever the locale.
         */
        SERVER_DATE("yyyy-MM-dd");

        private final String pattern;

        DateFormatStyle(String pattern) {
            this.pattern = pattern;
        }

        SimpleDateFormat createFormat() {
            return new SimpleDateFormat(pattern, this == SERVER_DATE ? Locale.US : Locale.getDefault());
        }
    }

    /**
     * The ISO 8601 forms that the web services send, most precise first.
     */
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * Formats a date in the device's time zone.
     * @return The formatted date, or "" for a null date.
     */
    @NonNull
    public static String formatDate(@Nullable Date date, @NonNull DateFormatStyle style) {
        return formatDate(date, style, TimeZone.getDefault());
    }

    /**
     * Formats a date in the given time zone (the device's when null).
     * @return The formatted date, or "" for a null date.
     */
    @NonNull
    public static String formatDate(@Nullable Date date, @NonNull DateFormatStyle style, @Nullable TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = style.createFormat();
        format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * Formats a time of day; the same as formatDate, named for the time styles.
     */
    @NonNull
    public static String formatTime(@Nullable Date date, @NonNull DateFormatStyle style) {
        return formatDate(date, style);
    }

    /**
     * Parses an ISO 8601 date or date-time. A value without an offset is read in the device's
     * time zone.
     * @return The date, or null when the text is blank or in no known form.
     */
    @Nullable
    public static Date parseIsoDate(@Nullable String isoText) {
        if (StringUtils.isBlankText(isoText)) {
            return null;
        }
        String text = isoText.trim();
        for (String pattern : ISO_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next, less precise form
            }
        }
        return null;
    }

    /**
     * Sets the time fields of the calendar to midnight.
     */
    public static void clearTime(@NonNull Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @return Midnight at the start of the date's day in the device's time zone.
     */
    @NonNull
    public static Date getStartOfDay(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        clearTime(calendar);
        return calendar.getTime();
    }

    /**
     * Reads the calendar day of an instant in UTC (as the web services send pure dates) and
     * returns midnight of that day in the device's time zone.
     */
    @Nullable
    public static Date toLocalDate(@Nullable Date instant) {
        if (instant == null) {
            return null;
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(instant);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTime();
    }

    /**
     * @return Whether both dates fall on the same day in the device's time zone; false if either
     * is null.
     */
    public static boolean isSameDay(@Nullable Date first, @Nullable Date second) {
        if (first == null || second == null) {
            return false;
        }
        return getStartOfDay(first).equals(getStartOfDay(second));
    }

    public static boolean isToday(@Nullable Date date) {
        return isDaysFromToday(date, 0);
    }

    public static boolean isTomorrow(@Nullable Date date) {
        return isDaysFromToday(date, 1);
    }

    public static boolean isYesterday(@Nullable Date date) {
        return isDaysFromToday(date, -1);
    }

    /**
     * @return Whether the date is later than now; false for null.
     */
    public static boolean isInFuture(@Nullable Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * @return Whether the date is earlier than now; false for null.
     */
    public static boolean isPast(@Nullable Date date) {
        return date != null && date.before(new Date());
    }

    private static boolean isDaysFromToday(@Nullable Date date, int days) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        clearTime(day);
        day.add(Calendar.DAY_OF_YEAR, days);
        return isSameDay(date, day.getTime());
    }
}
