/*
 * Checks ScheduleInfo's rules in two ways. One is through the event service, which fetches from
 * the test server a window starting at today's midnight and ending two days later. The other is on
 * ScheduleInfo objects parsed directly from JSON strings with the app's Gson setup. The parsed
 * cases check how toEventListItems orders rows, what title a type "2" event gets, and that an
 * event of type "9" is not supported by HappeningSoonEventList.
 */
package com.brivitra.patientengagement.happeningsoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.happeningsoon.details.HappeningSoonEventList;
import com.brivitra.patientengagement.happeningsoon.items.EventListItem;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonResponse;
import com.brivitra.patientengagement.happeningsoon.model.ScheduleInfo;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The inpatient schedule's rules (the screen's test is HappeningSoonScreenTest): an encounter the
 * patient is not admitted to has no events, and rows follow the start times.
 */
@RunWith(RobolectricTestRunner.class)
public class HappeningSoonScheduleTest {
    @Rule
    public final PortalSession session = new PortalSession();
    /**
     * Application context used to turn events into list items and to resolve titles.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ScheduleInfo schedule(BedsideContext encounter, String csn) {
        // Midnight today starts the window. Adding two days to it ends the window at midnight two
        // days later, and Calendar carries the count over a month's end.
        Date today = DateUtil.getStartOfDay(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, 2);
        // The encounter's uci is passed alongside the CSN, so the CSN alone picks which
        // encounter's schedule is asked for.
        Object answer = PortalSession.run(EventServiceProvider.getInstance().getSchedule(encounter, csn, encounter.getEncounter().getUci(), today, c.getTime()));
        // An error outcome fails here with a ClassCastException, not an assertion.
        return ((HappeningSoonResponse) answer).getSchedule();
    }

    @Test
    public void anotherEncounterHasNoEvents() {
        ScheduleInfo info = schedule(session.currentEncounter(), "E0000");
        assertFalse(info.isAdmitted());
        // When isAdmitted is false, the conversion yields no items at all.
        assertTrue(info.toEventListItems(context).isEmpty());
    }

    /** Rows follow the start times whatever order the server sends; medication events take a fixed title. */
    @Test
    public void rowsAreSortedAndMedicationsShareOneTitle() {
        // Today's date in the default time zone, so the timed events fall on the current day.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The JSON lists the 18:00 event first, then one with no start time, then the 08:00 one.
        // This lets the test show the rows are reordered.
        ScheduleInfo info = GsonUtil.createGson().fromJson("{\"Events\":["
                + "{\"EventId\":\"2\",\"DisplayName\":\"Late\",\"StartISOTime\":\"" + day + "T18:00:00\",\"Precision\":\"0\",\"Type\":\"1\"},"
                + "{\"EventId\":\"3\",\"DisplayName\":\"No time\",\"Precision\":\"0\",\"Type\":\"1\"},"
                + "{\"EventId\":\"1\",\"DisplayName\":\"Insulin\",\"StartISOTime\":\"" + day + "T08:00:00\",\"Precision\":\"0\",\"Type\":\"2\"}]}", ScheduleInfo.class);
        List<EventListItem> items = info.toEventListItems(context);
        // Three events go in and three items come out.
        assertEquals(3, items.size());
        // Index 1 holds the 08:00 type "2" event, titled "Medications" instead of its DisplayName
        // "Insulin".
        assertEquals("Medications", items.get(1).getEvent().getTitle(context));
        // The 18:00 event follows at index 2, so the earlier start comes first.
        assertEquals("Late", items.get(2).getEvent().getTitle(context));
    }

    /** An event of a type the app doesn't know (read as no type) is listed but opens nothing. */
    @Test
    public void anEventOfAnUnknownTypeOpensNothing() {
        // Type "9" is read as no type, yet the event is still turned into a list item.
        ScheduleInfo info = GsonUtil.createGson().fromJson("{\"Events\":[{\"EventId\":\"4\",\"DisplayName\":\"Scan\","
                + "\"StartISOTime\":\"2024-05-01T09:00:00\",\"Precision\":\"0\",\"Type\":\"9\"}]}", ScheduleInfo.class);
        HappeningSoonEvent event = info.toEventListItems(context).get(1).getEvent();
        // The item is listed, but the event list reports it as not supported.
        assertFalse(new HappeningSoonEventList(session.currentEncounter()).isEventSupported(event));
    }
}
