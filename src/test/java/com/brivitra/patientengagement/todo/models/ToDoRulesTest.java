/*
 * Checks to-do model rules with plain JUnit and no server: DueDateTime offsets, names, equality
 * and sort order for time-zone ids at chosen dates, PatientCreatedTask's next due date built from
 * a TaskRecurrence, and progress and status defaults. The task helper gives every task the same
 * start day, and nextDue passes an explicit "now", so no result depends on the clock.
 */
package com.brivitra.patientengagement.todo.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.patientengagement.todo.models.responses.ProgressDataResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The to-do rules that need no server: time-zone offsets, when a patient-created task is next
 * due, recurrence intervals and task progress.
 */
public class ToDoRulesTest {

    @Test
    public void timeZoneOffsetFollowsDaylightSavingAtTheGivenDate() {
        // Noon in mid-January and mid-July puts each date well inside standard time and daylight
        // time for New York.
        Date january = new GregorianCalendar(2026, Calendar.JANUARY, 15, 12, 0).getTime();
        Date july = new GregorianCalendar(2026, Calendar.JULY, 15, 12, 0).getTime();

        assertEquals("GMT-05:00", new DueDateTime("America/New_York", january).getOffsetName());
        assertEquals("GMT-04:00", new DueDateTime("America/New_York", july).getOffsetName());
        // Although the July name reads GMT-04:00, getUtcOffset gives -5 hours in milliseconds, so
        // it reports the raw offset without daylight saving, unlike getOffsetName.
        assertEquals(-5 * 3600_000, new DueDateTime("America/New_York", july).getUtcOffset());
        // 19,800,000 ms is 5.5 hours, Kolkata's offset, so getMillis here equals that offset
        // rather than a point in time.
        assertEquals(19_800_000L, new DueDateTime("Asia/Kolkata", july).getMillis());
        assertEquals("New York", new DueDateTime("America/New_York").getCityName());
        // Equality ignores the date: a zone built for a January day equals the same zone built
        // without one, while two different ids compare unequal.
        assertTrue(new DueDateTime("Asia/Dubai", january).equals(new DueDateTime("Asia/Dubai")));
        assertFalse(new DueDateTime("Asia/Dubai").equals(new DueDateTime("Asia/Muscat")));
    }

    @Test
    public void zoneListSortsCurrentThenSelectedThenWestToEast() {
        DueDateTime dubai = new DueDateTime("Asia/Dubai");
        DueDateTime london = new DueDateTime("Europe/London");
        DueDateTime newYork = new DueDateTime("America/New_York");
        DueDateTime kolkata = new DueDateTime("Asia/Kolkata");
        kolkata.setSelected(true);
        london.setCurrent(true);
        List<DueDateTime> zones = new ArrayList<>(Arrays.asList(dubai, london, newYork, kolkata));
        Collections.sort(zones);
        // Expected order: the current zone (London) first, then the selected one (Kolkata), then
        // the rest from west to east, New York at -5 before Dubai at +4.
        assertEquals(Arrays.asList(london, kolkata, newYork, dubai), zones);
    }

    @Test
    public void repeatingTaskIsNextDueOnTheFirstCycleDayNotInThePast() {
        // Every 3 days at 07:30 from 1 March; on 8 March at noon the next one is 10 March 07:30.
        PatientCreatedTask task = task(1, 3, 7 * 3600 + 30 * 60, 1);
        Date now = new GregorianCalendar(2026, Calendar.MARCH, 8, 12, 0).getTime();
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 10, 7, 30).getTime(), nextDue(task, now));

        // Before the first day the first occurrence is next.
        Date early = new GregorianCalendar(2026, Calendar.FEBRUARY, 20, 9, 0).getTime();
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 1, 7, 30).getTime(), nextDue(task, early));
    }

    @Test
    public void weeklyTaskStepsInWeeksAndOneTimeTaskIsDoneOncePast() {
        PatientCreatedTask weekly = task(2, 2, 9 * 3600, 1);
        // Type 2 multiplies the cycle length by 7, so a cycle of 2 gives an interval of 14 days.
        assertEquals(14, weekly.getRecurrencePattern().getInterval());
        Date now = new GregorianCalendar(2026, Calendar.MARCH, 16, 10, 0).getTime();
        // Occurrences fall on the 1st, 15th and 29th at 09:00; at 10:00 on the 16th the 15th is
        // past, so the 29th is next.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 29, 9, 0).getTime(), nextDue(weekly, now));

        PatientCreatedTask once = task(1, 1, 9 * 3600, PatientCreatedTask.RECURRENCE_NONE);
        assertTrue(once.isOneTime());
        assertNull(once.getRecurrencePattern());
        // A one-time task has no recurrence pattern, and once its single date is past it yields no
        // next due date.
        assertNull(nextDue(once, now));
    }

    @Test
    public void progressIsTheDoneShareAndAnUnlistedKindHasNothingDue() {
        // A fresh ProgressDataResponse lists no MAR progress, yet getProgressFor still returns a
        // TaskProgress for that type with progress 0 instead of null.
        TaskProgress none = new ProgressDataResponse().getProgressFor(EncounterType.MedicationType.MAR);
        assertEquals(EncounterType.MedicationType.MAR, none.getContentType());
        assertEquals(0f, none.getProgress(), 0f);
        // A status value the enum does not know falls back to INCOMPLETE.
        assertEquals(EncounterType.TaskStatus.INCOMPLETE, EncounterType.TaskStatus.fromLongValue(99));
    }

    private static PatientCreatedTask task(int type, int cycle, int seconds, int recurrenceType) {
        TaskRecurrence recurrence = new TaskRecurrence();
        recurrence.setType(type);
        recurrence.setCycleLength(cycle);
        recurrence.setDueTimeInSeconds(seconds);
        PatientCreatedTask task = new PatientCreatedTask(recurrence);
        task.setRecurrenceType(recurrenceType);
        // Every task from this helper starts at midnight on the first of March, and the cycle days
        // in the tests above count from it.
        task.setDate(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime());
        return task;
    }

    private static Date nextDue(PatientCreatedTask task, Date now) {
        return task.getNextDueDate(now);
    }
}
