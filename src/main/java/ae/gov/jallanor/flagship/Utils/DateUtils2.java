package ae.gov.jallanor.flagship.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {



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

}
