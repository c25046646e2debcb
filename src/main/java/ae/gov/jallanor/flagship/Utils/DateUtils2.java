package ae.gov.jallanor.flagship.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {



    /**
     * A countdown in seconds as minutes and seconds, "m:ss" (the OTP screens' expiry timer): 300
     * gives "5:00", 59 gives "0:59". A negative count shows as "0:00".
     */
    public static String formatMinutes(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.ENGLISH, "%d:%02d", s / 60, s % 60);
    }

    public static String formatRelativeDate(String date, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        try {
            Date dateSDF = inputFormat.parse(date);
            // Formatting and reparsing now drops every field the pattern lacks, such as the time,
            // so today lines up with a parsed date of the same day.
            Date today = inputFormat.parse(inputFormat.format(new Date()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.DATE, 1);
            Date tomorrow = cal.getTime();
            // compareTo is zero only for the identical instant, so a pattern that includes the
            // time matches only at that exact time.
            int isToday = dateSDF.compareTo(today);
            int isTomorrow = dateSDF.compareTo(tomorrow);
            if (isToday == 0)
                return "Today";
            else if (isTomorrow == 0)
                return "Tomorrow";
            else
                return outputFormat.format(dateSDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable input returns an empty string, not null.
        return "";
    }

    public static String reformatDate(String date, String inputFormat, String outputFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
            Date dateSDF = sdf.parse(date);
            // Only ParseException is caught; an invalid pattern throws IllegalArgumentException to
            // the caller.
            sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

            return sdf.format(dateSDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatDate(Date date, String outputFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the text with the pattern in English; null text or a text that does not fit gives
     * null.
     */
    public static Date parseDate(String date, String inputFormat) {
        return parseDateLocale(date, inputFormat, Locale.ENGLISH);
    }

    public static Date parseDateLocale(String date, String inputFormat, Locale locale) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(inputFormat, locale).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Formats the date with the pattern in the given locale; a null date gives "". */
    public static String formatDateLocale(Date date, String outputFormat, Locale locale) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(outputFormat, locale).format(date);
    }

    /** Same as reformatDate: the text read with one pattern and written with the other. */
    public static String convertFormat(String date, String inputFormat, String outputFormat) {
        return reformatDate(date, inputFormat, outputFormat);
    }

    /** Whole years from the birth date to today; a birthday later this year is not counted yet. */
    public static int getAge(Date birthDate) {
        if (birthDate == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** True when both instants fall on the same calendar day of the device's time zone. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }


    /** Today's day of the week, 0-based from Sunday (Sunday 0 ... Saturday 6), the order of the opening-hours lists. */
    public static int getTodayWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** True when the time of day now lies within [start, end], both "HH:mm" (an end before the start spans midnight). */
    public static boolean isWithinTimeRange(String start, String end) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutesOfDay(start);
        int to = minutesOfDay(end);
        if (from <= to) {
            return minutes >= from && minutes <= to;
        }
        return minutes >= from || minutes <= to;
    }

    private static int minutesOfDay(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return hours * 60 + minutes;
    }

    /**
     * True when the time of day now lies between the times of day of openAt and closeAt (their
     * dates are ignored, e.g. both parsed from "HH"); a close before the open spans midnight.
     */
    public static boolean isNowBetween(Date openAt, Date closeAt) {
        Calendar open = Calendar.getInstance();
        open.setTime(openAt);
        Calendar close = Calendar.getInstance();
        close.setTime(closeAt);
        String from = open.get(Calendar.HOUR_OF_DAY) + ":" + open.get(Calendar.MINUTE);
        String to = close.get(Calendar.HOUR_OF_DAY) + ":" + close.get(Calendar.MINUTE);
        return isWithinTimeRange(from, to);
    }

    /** Whole years from start to end (0 when end is before start). */
    public static int yearsBetween(Date start, Date end) {
        return Math.max(0, totalMonths(start, end) / 12);
    }

    /** The months beyond the whole years from start to end, 0 to 11. */
    public static int monthsBetween(Date start, Date end) {
        return Math.max(0, totalMonths(start, end) % 12);
    }

    private static int totalMonths(Date start, Date end) {
        Calendar a = Calendar.getInstance();
        a.setTime(start);
        Calendar b = Calendar.getInstance();
        b.setTime(end);
        int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
        if (b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /**
     * True when the appointment at dateTime ("dd-MM-yyyy HH:mm", or with "hh:mm a", or
     * "yyyy-MM-dd HH:mm") starts less than 12 hours from now (or has started). An unreadable
     * value gives false.
     */
    public static boolean isRecentWithin12Hours(String dateTime) {
        Date date = parseAny(dateTime, "dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm:ss");
        if (date == null) {
            return false;
        }
        return date.getTime() - System.currentTimeMillis() < 12L * 60 * 60 * 1000;
    }

    /** True when the slot at dateTime (in format) starts at least 12 hours from now. */
    public static boolean isAtLeast12HoursAhead(String dateTime, String format) {
        Date date = parseAny(dateTime, format);
        return date != null && date.getTime() - System.currentTimeMillis() >= 12L * 60 * 60 * 1000;
    }

    /** True when the slot at dateTime (in format) is still ahead, so it can be booked. */
    public static boolean isBookableTime(String dateTime, String format) {
        Date date = parseAny(dateTime, format);
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    private static Date parseAny(String value, String... formats) {
        if (value == null) {
            return null;
        }
        for (String format : formats) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
                parser.setLenient(false);
                return parser.parse(value.trim());
            } catch (Exception ignored) {
                // try the next format
            }
        }
        return null;
    }

    /** The year of date (today when date is null). */
    public static int getYear(Date date) {
        return calendarOf(date).get(Calendar.YEAR);
    }

    /** The 0-based month of date (today when date is null), as DatePickerDialog takes it. */
    public static int getMonth(Date date) {
        return calendarOf(date).get(Calendar.MONTH);
    }

    /** The day of the month of date (today when date is null). */
    public static int getDayOfMonth(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /** Formats date with the month names of locale but always in the Gregorian calendar and Latin digits. */
    public static String formatDateInGregorianLocale(Date date, String outputFormat, Locale locale) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, locale);
        formatter.setCalendar(new java.util.GregorianCalendar(locale));
        String text = formatter.format(date);
        StringBuilder latin = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            latin.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + (c - '\u0660')) : c);
        }
        return latin.toString();
    }

    /** formatDateLocale under the name some screens use. */
    public static String formatDate(Date date, String outputFormat, Locale locale) {
        return formatDateLocale(date, outputFormat, locale);
    }

    /** parseDate under the name some screens use. */
    public static Date convertStringToDate(String date, String inputFormat) {
        return parseDate(date, inputFormat);
    }

    /** formatDate under the name some screens use. */
    public static String convertDateToString(Date date, String outputFormat) {
        return formatDate(date, outputFormat);
    }
}
