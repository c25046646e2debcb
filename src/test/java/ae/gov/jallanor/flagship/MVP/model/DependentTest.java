package ae.gov.jallanor.flagship.MVP.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DependentTest {

    private static boolean expiredWith(String expiry) {
        Dependent dependent = new Dependent(1, "12345678", "Sam");
        dependent.setHcExpiryDate(expiry);
        return dependent.isHCExpired();
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    /** A card is expired after its expiry day; the day itself and later days still count as valid. */
    @Test
    public void cardExpiresTheDayAfterItsExpiryDate() {
        // the framework's "today" follows the emulated clock: set it to the real time
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        assertTrue(expiredWith(day(-1)));
        assertFalse(expiredWith(day(0)));
        assertFalse(expiredWith(day(1)));
    }

    /** A missing or unreadable expiry never marks the card as expired. */
    @Test
    public void unreadableExpiryIsNotExpired() {
        assertFalse(expiredWith(null));
        assertFalse(expiredWith("31/12/2020"));
    }
}
