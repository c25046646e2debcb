package com.brivitra.patientengagement.todo.notifications;

import androidx.lifecycle.ViewModel;

/**
 * Houses the data that will be retained during configuration changes.
 */
public class ManageReminderViewModel extends ViewModel {

    /**
     * False until a save is requested or a child screen returns OK.
     */
    private boolean reminderSaved = false;

    public void setReminderSaved(boolean isReminderSaved) {
        reminderSaved = isReminderSaved;
    }

    public boolean isReminderSaved() {
        return reminderSaved;
    }

}
