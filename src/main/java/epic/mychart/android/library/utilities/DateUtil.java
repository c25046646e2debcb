package epic.mychart.android.library.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the portal library: the formats the web server writes (ISO 8601, server dates) and the
 * formats shown to the user (in the device's locale).
 */
public final class DateUtil {

    /**
     * How a date is written.
     */
    public enum DateFormatType {
        /** Short date, e.g. 3/14/2024. */
        DATE,
        /** Date and time, e.g. 3/14/2024 9:05 AM. */
        DATETIME,
        /** Full date, e.g. Thursday, March 14, 2024. */
        FULL,
        /** ISO 8601 date and time, as the server writes it (yyyy-MM-dd'T'HH:mm:ss). */
        ISO_8601,
        /** Long date, e.g. March 14, 2024. */
        LONG,
        /** Long date without the year, e.g. Thursday, March 14. */
        LONG_WITHOUT_YEAR,
        /** Medium date, e.g. Mar 14, 2024. */
        MEDIUM,
        /** Medium date and time, e.g. Mar 14, 2024 9:05 AM. */
        MEDIUM_DATE_AND_TIME,
        /** Month and year, e.g. March 2024. */
        MONTH_YEAR,
        /** The server's date and time (M/d/yyyy h:mm:ss a, US). */
        SERVER,
        /** The server's date (M/d/yyyy, US). */
        SERVER_DATE,
        /** Time, e.g. 9:05 AM. */
        TIME
    }

    /**
     * Date patterns for the user's locale.
     */
    public enum DateFormatStringType {
        MEDIUM_DATE,
        MONTH_DATE_SHORT
    }

    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_PATTERN = "M/d/yyyy h:mm:ss a";
    private static final String SERVER_DATE_PATTERN = "M/d/yyyy";

    private DateUtil() {
    }

    // region formatting

    /**
     * Writes the date as a medium date (e.g. Mar 14, 2024); "" for null.
     */
    public static String formatDate(@Nullable Context context, @Nullable Date date) {
        return formatDate(context, date, DateFormatType.MEDIUM);
    }

    /**
     * Writes the date in the given form; "" for null.
     */
    public static String formatDate(@Nullable Context context, @Nullable Date date, @Nullable DateFormatType type) {
        if (date == null) {
            return "";
        }
        if (type == null) {
            type = DateFormatType.MEDIUM;
        }
        return createFormat(context, type).format(date);
    }

    /**
     * Writes the date with a {@link SimpleDateFormat} pattern in the device's locale; "" for null.
     */
    public static String formatDate(@Nullable Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The same as {@link #formatDate(Context, Date, DateFormatType)}.
     */
    public static String formatTime(@Nullable Context context, @Nullable Date date, @Nullable DateFormatType type) {
        return formatDate(context, date, type == null ? DateFormatType.TIME : type);
    }

    /**
     * A month-and-year title (e.g. March 2024) for a list section or statement.
     */
    public static String getTitleDateString(@Nullable Context context, @Nullable Date date) {
        return formatDate(context, date, DateFormatType.MONTH_YEAR);
    }

    /**
     * The date format of the given kind in the device's locale.
     */
    public static java.text.DateFormat getDateFormat(DateFormatStringType type) {
        Locale locale = Locale.getDefault();
        switch (type) {
            case MONTH_DATE_SHORT:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "Md"), locale);
            case MEDIUM_DATE:
            default:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);
        }
    }

    private static java.text.DateFormat createFormat(@Nullable Context context, DateFormatType type) {
        Locale locale = Locale.getDefault();
        boolean is24Hour = context != null && DateFormat.is24HourFormat(context);
        String timeSkeleton = is24Hour ? "Hm" : "hma";
        switch (type) {
            case DATE:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale);
            case DATETIME:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMd" + timeSkeleton), locale);
            case FULL:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
            case ISO_8601:
                return new SimpleDateFormat(ISO_PATTERN, Locale.US);
            case LONG:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, locale);
            case LONG_WITHOUT_YEAR:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd"), locale);
            case MEDIUM_DATE_AND_TIME:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMd" + timeSkeleton), locale);
            case MONTH_YEAR:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMM"), locale);
            case SERVER:
                return new SimpleDateFormat(SERVER_PATTERN, Locale.US);
            case SERVER_DATE:
                return new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);
            case TIME:
                return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, timeSkeleton), locale);
            case MEDIUM:
            default:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);
        }
    }

    // endregion

    // region parsing

    /**
     * Reads a date the server wrote in the given form; null when it is blank or cannot be read.
     * ISO 8601 text may carry fractions of a second, a zone ("Z", "+04:00") or no time.
     */
    @Nullable
    public static Date parseDate(@Nullable String text, DateFormatType type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        if (type == DateFormatType.ISO_8601) {
            return parseIso(text);
        }
        try {
            return createFormat(null, type).parse(text);
        } catch (ParseException e) {
            return parseAny(text);
        }
    }

    /**
     * Reads a date in any of the server's forms (ISO 8601, server date and time, server date).
     */
    @Nullable
    public static Date parseDate(@Nullable String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return parseAny(text.trim());
    }

    /**
     * The same as {@link #parseDate(String)}.
     */
    @Nullable
    public static Date parseDateTime(@Nullable String text) {
        return parseDate(text);
    }

    /**
     * The same as {@link #parseDate(String, DateFormatType)} with ISO 8601.
     */
    @Nullable
    public static Date parseIsoDate(@Nullable String text) {
        return parseDate(text, DateFormatType.ISO_8601);
    }

    @Nullable
    private static Date parseAny(String text) {
        Date date = parseIso(text);
        if (date != null) {
            return date;
        }
        for (String pattern : new String[]{SERVER_PATTERN, "M/d/yyyy h:mm a", "M/d/yyyy H:mm:ss", SERVER_DATE_PATTERN}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    @Nullable
    private static Date parseIso(String text) {
        String value = text;
        TimeZone zone = null;
        if (value.endsWith("Z")) {
            zone = TimeZone.getTimeZone("UTC");
            value = value.substring(0, value.length() - 1);
        } else {
            int t = value.indexOf('T');
            int sign = Math.max(value.lastIndexOf('+'), value.lastIndexOf('-'));
            if (t > 0 && sign > t) {
                zone = TimeZone.getTimeZone("GMT" + value.substring(sign));
                value = value.substring(0, sign);
            }
        }
        int dot = value.indexOf('.');
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        String[] patterns = value.indexOf('T') > 0
                ? new String[]{ISO_PATTERN, "yyyy-MM-dd'T'HH:mm"}
                : new String[]{"yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                if (zone != null) {
                    format.setTimeZone(zone);
                }
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // endregion

    // region arithmetic

    public static long toMillis(@Nullable Date date) {
        return date == null ? Long.MIN_VALUE : date.getTime();
    }

    @Nullable
    public static Date fromMillis(long millis) {
        return millis == Long.MIN_VALUE ? null : new Date(millis);
    }

    public static Date getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * The earliest date a date picker offers (1 January 1900).
     */
    public static Date getMinimumDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1);
        return calendar.getTime();
    }

    /**
     * The day of the first date with the time of day of the second.
     */
    public static Date combineDateAndTime(Date date, Date time) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar clock = Calendar.getInstance();
        clock.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    public static boolean isSameDay(@Nullable Date a, @Nullable Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(@Nullable Date a, @Nullable Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    /**
     * Whether both dates fall in the same minute.
     */
    public static boolean isSameDateTime(@Nullable Date a, @Nullable Date b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getTime() / 60000L == b.getTime() / 60000L;
    }

    /**
     * Whether both dates are the same instant (both null counts as the same).
     */
    public static boolean isSameInstant(@Nullable Date a, @Nullable Date b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getTime() == b.getTime();
    }

    public static boolean isToday(@Nullable Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isTomorrow(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(date, calendar.getTime());
    }

    public static boolean isYesterday(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, calendar.getTime());
    }

    public static boolean isPast(@Nullable Date date) {
        return date != null && date.before(new Date());
    }

    public static boolean isInFuture(@Nullable Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * A number that sorts by day (yyyyMMdd); month is 0-based as in {@link Calendar}.
     */
    public static long getDateKey(int year, int month, int day) {
        return year * 10000L + (month + 1) * 100L + day;
    }

    /**
     * A number that sorts by minute (yyyyMMddHHmm); month is 0-based as in {@link Calendar}.
     */
    public static long getDateTimeKey(int year, int month, int day, int hour, int minute) {
        return getDateKey(year, month, day) * 10000L + hour * 100L + minute;
    }

    // endregion
}
