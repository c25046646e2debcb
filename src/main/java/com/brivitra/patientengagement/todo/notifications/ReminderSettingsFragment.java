package com.brivitra.patientengagement.todo.notifications;

import com.brivitra.patientengagement.todo.models.DueDateTime;

/**
 * A reminder settings screen that opens the time-zone picker ({@link TimeZoneSelectionFragment})
 * and is told how the picking went.
 */
public interface ReminderSettingsFragment {

    /**
     * The patient picked another zone than the one the picker opened with.
     */
    void onTimeZoneChanged(DueDateTime newZone);

    /**
     * The patient picked a zone (the picker closes).
     */
    void onTimeZoneSelectionFinished();

    /**
     * The picker is no longer shown.
     */
    void onTimeZoneSelectionStopped();
}
