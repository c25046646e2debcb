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

}
