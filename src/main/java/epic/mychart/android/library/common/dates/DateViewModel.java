package epic.mychart.android.library.common.dates;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date shown as a calendar leaf: the short month, the day and the year.
 */
public class DateViewModel {

    @NonNull
    private final Date date;

    public DateViewModel(@NonNull Date date) {
        this.date = date;
    }

    @NonNull
    public Date getDate() {
        return date;
    }

    /** The short month, e.g. "MAR". */
    public String getMonth() {
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(date).toUpperCase(Locale.getDefault());
    }

    /** The day of the month, e.g. "14". */
    public String getDay() {
        return new SimpleDateFormat("d", Locale.getDefault()).format(date);
    }

    /** The year, e.g. "2024". */
    public String getYear() {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
    }

    /** The whole date read aloud, e.g. "March 14, 2024". */
    public String getContentDescription() {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault()).format(date);
    }
}
