package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.utilities.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The medication tasks of one reminder group (its bucket type) on one day, shown as one row of
 * the to-do list and opened as their own list. The tasks due at the same time form one event
 * ({@link DayGroup}).
 */
public class MedsBucket implements Matchable, Parcelable {

    private NotificationGroup bucketType;
    private Date date;
    private boolean displayMode;
    private boolean actionable = true;
    private final List<PatientTask> tasks = new ArrayList<>();

    public MedsBucket() {
    }

    public MedsBucket(NotificationGroup bucketType, Date date, List<PatientTask> bucketTasks) {
        this.bucketType = bucketType;
        this.date = date;
        if (bucketTasks != null) {
            tasks.addAll(bucketTasks);
        }
    }

    protected MedsBucket(Parcel in) {
        bucketType = in.readParcelable(NotificationGroup.class.getClassLoader());
        long time = in.readLong();
        date = time == -1 ? null : new Date(time);
        displayMode = in.readByte() != 0;
        actionable = in.readByte() != 0;
        in.readTypedList(tasks, PatientTask.CREATOR);
    }

    public static final Creator<MedsBucket> CREATOR = new Creator<MedsBucket>() {
        @Override
        public MedsBucket createFromParcel(Parcel in) {
            return new MedsBucket(in);
        }

        @Override
        public MedsBucket[] newArray(int size) {
            return new MedsBucket[size];
        }
    };

    /**
     * The reminder group the bucket is for.
     */
    public NotificationGroup getBucketType() {
        return bucketType;
    }

    public NotificationGroup getReminderGroup() {
        return bucketType;
    }

    /**
     * The bucket's day; its first task's due date when none was given.
     */
    public Date getDate() {
        if (date == null && !tasks.isEmpty()) {
            return tasks.get(0).getDueDate();
        }
        return date;
    }

    /**
     * Whether the bucket's list shows overdue tasks too.
     */
    public boolean getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(boolean displayMode) {
        this.displayMode = displayMode;
    }

    public List<PatientTask> getTasks() {
        return tasks;
    }

    /**
     * The tasks grouped by the time they are due, in order.
     */
    public List<DayGroup> getEvents() {
        Map<Long, List<PatientTask>> byTime = new LinkedHashMap<>();
        for (PatientTask task : tasks) {
            Date due = task.getDueDate();
            long key = due == null ? Long.MIN_VALUE : due.getTime();
            List<PatientTask> list = byTime.get(key);
            if (list == null) {
                list = new ArrayList<>();
                byTime.put(key, list);
            }
            list.add(task);
        }
        List<DayGroup> events = new ArrayList<>();
        for (Map.Entry<Long, List<PatientTask>> entry : byTime.entrySet()) {
            events.add(new DayGroup(bucketType, entry.getKey() == Long.MIN_VALUE ? null : new Date(entry.getKey()), entry.getValue()));
        }
        return events;
    }

    public List<DayGroup> getGroups() {
        return getEvents();
    }

    public boolean isActionable() {
        return actionable;
    }

    public void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    /**
     * Done when every task is finished.
     */
    public boolean isCompleted() {
        for (PatientTask task : tasks) {
            if (!task.isFinished()) {
                return false;
            }
        }
        return !tasks.isEmpty();
    }

    /**
     * The tasks not finished yet.
     */
    public int getPendingCount() {
        int count = 0;
        for (PatientTask task : tasks) {
            count += task.isFinished() ? 0 : 1;
        }
        return count;
    }

    /**
     * The unfinished tasks that can be marked taken; with {@code actionableOnly} only those the
     * patient may act on.
     */
    public int getMarkableCount(boolean actionableOnly) {
        int count = 0;
        for (PatientTask task : tasks) {
            if (!task.isFinished() && (!actionableOnly || task.isActionable())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Two buckets match when they are for the same reminder group on the same day.
     */
    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof MedsBucket)) {
            return false;
        }
        MedsBucket bucket = (MedsBucket) other;
        long group = bucketType == null ? -1 : bucketType.getReminderGroupId();
        long otherGroup = bucket.bucketType == null ? -1 : bucket.bucketType.getReminderGroupId();
        Date day = getDate();
        Date otherDay = bucket.getDate();
        return group == otherGroup && (day == null ? otherDay == null : otherDay != null && DateUtil.isSameDay(day, otherDay));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bucketType, flags);
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeByte((byte) (displayMode ? 1 : 0));
        dest.writeByte((byte) (actionable ? 1 : 0));
        dest.writeTypedList(tasks);
    }
}
