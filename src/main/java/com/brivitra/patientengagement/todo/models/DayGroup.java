package com.brivitra.patientengagement.todo.models;

import android.content.Context;

import com.brivitra.patientengagement.todo.features.TodoUtil;

import java.util.Date;
import java.util.List;

/**
 * The tasks of one reminder group (morning, bedtime ...) due at one time, shown and marked as one
 * row. The group is done when all of its tasks are finished.
 */
public class DayGroup extends MedicationGroup {

    private NotificationGroup reminderGroup;
    private Date date;

    public DayGroup() {
    }

    public DayGroup(NotificationGroup reminderGroup, Date date, List<PatientTask> groupTasks) {
        this.reminderGroup = reminderGroup;
        this.date = date;
        if (groupTasks != null) {
            tasks.addAll(groupTasks);
        }
    }

    public NotificationGroup getReminderGroup() {
        if (reminderGroup == null && !tasks.isEmpty()) {
            return tasks.get(0).getBucket();
        }
        return reminderGroup;
    }

    /**
     * When the group is due: its own time, else its first task's.
     */
    public Date getDate() {
        if (date == null && !tasks.isEmpty()) {
            return tasks.get(0).getDueDate();
        }
        return date;
    }

    public PatientTask getFirstTask() {
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public String getTitle(Context context) {
        return TodoUtil.getReminderGroupName(getReminderGroup(), context);
    }

    /**
     * Done when every task is finished (and there is at least one).
     */
    public boolean isComplete() {
        if (tasks.isEmpty()) {
            return false;
        }
        for (PatientTask task : tasks) {
            if (!task.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * SKIPPED when every task was skipped, COMPLETED when all are finished, else INCOMPLETE.
     */
    public EncounterType.TaskStatus getStatus() {
        if (!isComplete()) {
            return EncounterType.TaskStatus.INCOMPLETE;
        }
        for (PatientTask task : tasks) {
            if (!task.isSkipped()) {
                return EncounterType.TaskStatus.COMPLETED;
            }
        }
        return EncounterType.TaskStatus.SKIPPED;
    }

    /**
     * Whether the whole group can be marked: all its tasks can be acted on.
     */
    public boolean isCompletable() {
        if (tasks.isEmpty()) {
            return false;
        }
        for (PatientTask task : tasks) {
            if (!task.isActionable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof DayGroup)) {
            return false;
        }
        DayGroup group = (DayGroup) other;
        PatientTask first = getFirstTask();
        return first != null && group.getFirstTask() != null && first.matches(group.getFirstTask());
    }
}
