/*
 * Checks core rules that features depend on, working on process-wide state: the singleton
 * component registry, the default time zone and the default locale. The registry test relies on
 * the parts the application registered at start-up. The date tests set the default zone (and
 * locale) first, since parsing without an offset and formatting without a zone use them.
 */
package com.brivitra.patientengagement.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivitra.patientengagement.core.component.ComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.FileChooserComponentAPI;
import com.brivitra.patientengagement.core.utilities.color.ColorConverter;
import com.brivitra.patientengagement.core.utilities.color.ColorModel;

import epic.mychart.android.library.utilities.MyChartRefComponentAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rules of the portal core that its features rest on: the component registry and the date
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * A part registers its API once under its key (the application registered the library's parts
     * when it was created); lookups by another API type or under an unused key get nothing.
     */
    @Test
    public void registryHandsOutTheRegisteredComponentOnce() throws Exception {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        // MyChartRef resolves to the library's MyChartRefComponentAPI, registered when the
        // application was created.
        ComponentAPI part = registry.getComponent(ComponentAPIKey.MyChartRef, ComponentAPI.class);
        assertTrue(part instanceof MyChartRefComponentAPI);

        // TrackMyHealth hands out the very same instance as MyChartRef.
        assertSame(part, registry.getComponent(ComponentAPIKey.TrackMyHealth, ComponentAPI.class));
        // A lookup asking for an API type the registered part does not have gives null rather than
        // an exception.
        assertNull(registry.getComponent(ComponentAPIKey.TrackMyHealth, FileChooserComponentAPI.class));
        // A key with nothing registered gives null.
        assertNull(registry.getComponent(ComponentAPIKey.WebUploadBridging, ComponentAPI.class));
        try {
            // A second registration under a taken key must throw; the catch then checks that the
            // first part is still there.
            registry.registerComponent(ComponentAPIKey.TrackMyHealth, new ComponentAPI() { });
            fail("a key takes one component");
        } catch (Exception expected) {
            assertSame(part, registry.getComponent(ComponentAPIKey.TrackMyHealth, ComponentAPI.class));
        }
    }

    @Test
    public void parsesTheIsoFormsTheServicesSend() {
        // Dubai is UTC+4 with no daylight saving, so every local time below is UTC plus four
        // hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        assertEquals(1615190400000L, DateUtil.parseIsoDate("2021-03-08T08:00:00Z").getTime());
        // 12:00 at +04:00 is 08:00 UTC, the same instant as above, plus the 250 milliseconds.
        assertEquals(1615190400250L, DateUtil.parseIsoDate("2021-03-08T12:00:00.250+04:00").getTime());
        // Without an offset the time is the device's.
        assertEquals(1615190400000L, DateUtil.parseIsoDate("2021-03-08T12:00:00").getTime());
        // A bare date is local midnight: 00:00 in Dubai is 20:00 UTC on the 7th, 43200000 ms (12
        // hours) before 08:00 UTC on the 8th.
        assertEquals(1615147200000L, DateUtil.parseIsoDate("2021-03-08").getTime());
        // Blank text and a date not in ISO form both give null instead of throwing.
        assertNull(DateUtil.parseIsoDate("  "));
        assertNull(DateUtil.parseIsoDate("08/03/2021"));
    }

    @Test
    public void formatsInTheGivenZoneAndDays() {
        // The US locale fixes the month names and the AM/PM marker expected below.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        Date instant = new Date(1615235400000L); // 2021-03-08T20:30:00Z, 00:30 on the 9th in Dubai
        // Without a zone the default, Dubai, is used, so 20:30 UTC falls on the 9th.
        assertEquals("2021-03-09", DateUtil.formatDate(instant, DateUtil.DateFormatStyle.SERVER_DATE));
        // Given UTC, the same instant stays on the 8th.
        assertEquals("2021-03-08", DateUtil.formatDate(instant, DateUtil.DateFormatStyle.SERVER_DATE, TimeZone.getTimeZone("UTC")));
        assertEquals("Mar 9, 2021", DateUtil.formatDate(instant, DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
        assertEquals("12:30 AM", DateUtil.formatDate(instant, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES));
        // A null date formats as an empty string.
        assertEquals("", DateUtil.formatDate(null, DateUtil.DateFormatStyle.LONG_MONTH_DATE));
        // A pure date sent as UTC midnight stays on its calendar day.
        assertEquals("2021-03-08", DateUtil.formatDate(DateUtil.toLocalDate(DateUtil.parseIsoDate("2021-03-08T00:00:00Z")), DateUtil.DateFormatStyle.SERVER_DATE));

        // These checks are relative to the current time, so they hold on any day the test runs.
        Calendar day = Calendar.getInstance();
        assertTrue(DateUtil.isToday(day.getTime()));
        day.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(DateUtil.isTomorrow(day.getTime()));
        assertTrue(DateUtil.isInFuture(day.getTime()));
        // Going back two days from tomorrow lands on yesterday.
        day.add(Calendar.DAY_OF_YEAR, -2);
        assertTrue(DateUtil.isYesterday(day.getTime()));
        assertFalse(DateUtil.isToday(day.getTime()));
        // A null second date is simply not the same day.
        assertFalse(DateUtil.isSameDay(day.getTime(), null));
    }

    /** Branding derives bar tints by capping a colour's chroma with its hue and lightness kept. */
    @Test
    public void colourModelRoundTripsAndCapsChroma() {
        int brand = 0xFF1E88E5;
        ColorModel model = ColorConverter.toColorModel(brand);
        assertEquals(brand, ColorConverter.toColorInt(model));
        // Hue and lightness are kept and only the chroma is capped at 30; a colour already below
        // 30 keeps its own chroma.
        int duller = ColorConverter.toColorInt(new ColorModel(model.getHue(), model.getLightness(), Math.min(model.getChroma(), 30)));
        ColorModel dullerModel = ColorConverter.toColorModel(duller);
        // Converting to an int rounds the channels, so chroma and hue come back only within small
        // tolerances of 1 and 2.
        assertEquals(30, dullerModel.getChroma(), 1.0);
        assertEquals(model.getHue(), dullerModel.getHue(), 2.0);
    }
}
