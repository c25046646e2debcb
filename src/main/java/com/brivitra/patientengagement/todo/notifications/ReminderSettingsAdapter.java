package com.brivitra.patientengagement.todo.notifications;

import com.brivitra.patientengagement.todo.models.NotificationSettings2;

/**
 * The parts of the reminder schedule screen its time-zone row talks to.
 */
public final class ReminderSettingsAdapter {

    private ReminderSettingsAdapter() {
    }

    /**
     * What the time-zone row reads and asks for: the settings shown, whether a change is being
     * saved, the alert-when-zones-differ switch and the zone picker.
     */
    public interface ReminderPresenter {
        NotificationSettings2 getNotificationSettings();

        boolean isUpdating();

        void onAlertWhenTimeZoneDiffersChanged(boolean newValue);

        void showTimeZoneSelection(String timeZoneId);
    }
}
