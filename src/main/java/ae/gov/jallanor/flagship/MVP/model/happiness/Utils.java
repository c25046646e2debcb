package ae.gov.jallanor.flagship.MVP.model.happiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time stamp of a happiness vote.
 */
public final class Utils {

    private Utils() {
    }

    /** Now, in UTC, as "yyyy-MM-dd'T'HH:mm:ss'Z'" (e.g. 2024-03-05T08:00:00Z). */
    public static String getUTCDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
