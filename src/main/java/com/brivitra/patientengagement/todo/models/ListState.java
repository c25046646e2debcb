package com.brivitra.patientengagement.todo.models;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.todo.tasks.DateHeaderItem;
import com.brivitra.patientengagement.todo.tasks.DayCompleteItem;
import com.brivitra.patientengagement.todo.tasks.TaskDateHeader;
import com.brivitra.patientengagement.todo.tasks.TaskLinkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * The model behind the to-do lists: every item of the patient's to-do (tasks, visits, health
 * reminders, medication buckets, day groups) in date order, and the rows a list shows for a
 * filter.
 *
 * <p>A filter is five flags, passed with every query so that positions are always relative to the
 * rows the list shows: {@code incomplete} (unfinished items), {@code overdue} (unfinished items due
 * before today), {@code today} (items due today), {@code future} (items due after today) and
 * {@code completed} (finished items). An item is shown when the flag of its section (overdue, today
 * or future) is set, or no section flag is set, and it is unfinished with {@code incomplete} set or
 * finished with {@code completed} set; a task finished today stays in today's list while
 * {@code incomplete} is set, so marking it done shows it done. The rows of a filter are the shown
 * items, a progress row ({@link DayCompleteItem}) ahead of today's items, a date header
 * ({@link TaskDateHeader}) ahead of each later day's items, the link rows to the overdue and
 * future lists ({@link TaskLinkItem}) when today's list shows neither of those sections, and the
 * footer ({@link DateHeaderItem}) last.</p>
 */
public class ListState {

    /**
     * One item of the list with what the list needs to know of it to place and filter it.
     */
    public abstract static class ListItemWrapper implements Matchable {

        /**
         * The item shown in the list's row.
         */
        public abstract Matchable getMatchable();

        public abstract Date getDate();

        /**
         * Orders items of the same moment; lower first.
         */
        public abstract int getPriority();

        public abstract boolean isTask();

        public abstract boolean isHeader();

        public abstract boolean isCompleted();

        public abstract boolean isOverdue();

        public abstract boolean isSelectable();

        public abstract boolean isSkipped();

        /**
         * Hidden items (e.g. the tasks folded into a future summary row) are kept but not shown.
         */
        public boolean isHidden() {
            return false;
        }

        /**
         * The item this wrapper stands for.
         */
        public Matchable getItem() {
            return getMatchable();
        }

        public Object getWrappedItem() {
            return getMatchable();
        }

        @Override
        public boolean matches(Matchable other) {
            Matchable item = getMatchable();
            if (other instanceof ListItemWrapper) {
                other = ((ListItemWrapper) other).getMatchable();
            }
            return item != null && item != this && other != null && (item == other || item.matches(other));
        }
    }

    /**
     * A link row to be put in today's list from the given date on.
     */
    public static class LinkChange {
        private final TaskLinkItem.LinkType type;

        public LinkChange(TaskLinkItem.LinkType type) {
            this.type = type;
        }

        public TaskLinkItem.LinkType getType() {
            return type;
        }
    }

    /**
     * Wraps one to-do item; what it is due, whether it is finished, overdue or skipped is read
     * from the item each time, so a status changed on the item moves it at the next query.
     */
    static class ItemWrapper extends ListItemWrapper {
        private final Matchable item;
        private boolean hidden;

        ItemWrapper(Matchable item) {
            this.item = item;
        }

        @Override
        public Matchable getMatchable() {
            return item;
        }

        @Override
        public Date getDate() {
            return dateOf(item);
        }

        @Override
        public int getPriority() {
            if (item instanceof ActivityItem) {
                return 0;
            } else if (item instanceof MedsBucket) {
                return 1;
            } else if (item instanceof DayGroup) {
                return 2;
            } else if (item instanceof PatientTask) {
                return 3;
            } else if (item instanceof HealthAdvisory) {
                return 4;
            }
            return 5;
        }

        @Override
        public boolean isTask() {
            return item instanceof PatientTask || item instanceof DayGroup;
        }

        @Override
        public boolean isHeader() {
            return false;
        }

        @Override
        public boolean isCompleted() {
            return isFinished(item);
        }

        @Override
        public boolean isOverdue() {
            if (isCompleted()) {
                return false;
            }
            Date date = getDate();
            return date != null && date.before(startOfToday());
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isSkipped() {
            if (item instanceof PatientTask) {
                return ((PatientTask) item).isSkipped();
            }
            if (item instanceof DayGroup) {
                return ((DayGroup) item).getStatus() == EncounterType.TaskStatus.SKIPPED;
            }
            return false;
        }

        @Override
        public boolean isHidden() {
            return hidden;
        }

        void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }

    private enum Section { OVERDUE, TODAY, FUTURE }

    private final List<ItemWrapper> items = new ArrayList<>();
    private final List<TaskLinkItem> links = new ArrayList<>();
    private DateHeaderItem footer;
    private PatientContext patientContext;
    private NotificationSettings2 settings;
    private final DayCompleteItem dayComplete = new DayCompleteItem();

    public ListState() {
    }

    // region loading

    /**
     * Fills the list from a to-do summary: the task instances become tasks of the patient, then
     * the visits, health reminders, upcoming orders, tasks and day groups given are added. The
     * settings give the time zones the tasks' times are converted between.
     */
    public void load(PatientContext patientContext, @Nullable List<TaskInstance> taskInstances,
                     @Nullable List<ActivityItem> appointments, @Nullable List<HealthAdvisory> healthAdvisories,
                     @Nullable List<ActivityItem> upcomingOrders, @Nullable List<PatientTask> tasks,
                     @Nullable List<DayGroup> groups, @Nullable NotificationSettings2 settings) {
        this.patientContext = patientContext;
        this.settings = settings;
        items.clear();
        if (taskInstances != null) {
            for (TaskInstance instance : taskInstances) {
                if (instance != null) {
                    PatientTask task = PatientTask.fromInstance(instance, patientContext);
                    if (settings != null) {
                        task.setTimeRange(settings);
                    }
                    add(task);
                }
            }
        }
        addAll(appointments);
        addAll(healthAdvisories);
        addAll(upcomingOrders);
        if (tasks != null) {
            for (PatientTask task : tasks) {
                if (task != null && task.getPatientContext() == null) {
                    task.setPatientContext(patientContext);
                }
                add(task);
            }
        }
        addAll(groups);
        sort();
    }

    /**
     * Replaces the list's items with the ones given (see {@link #load}).
     */
    public void setTasks(PatientContext patientContext, @Nullable List<TaskInstance> taskInstances,
                         @Nullable List<ActivityItem> appointments, @Nullable List<HealthAdvisory> healthAdvisories,
                         @Nullable List<ActivityItem> upcomingOrders, @Nullable List<PatientTask> tasks,
                         @Nullable List<DayGroup> groups, @Nullable NotificationSettings2 settings) {
        load(patientContext, taskInstances, appointments, healthAdvisories, upcomingOrders, tasks, groups, settings);
    }

    private void addAll(@Nullable List<? extends Matchable> list) {
        if (list != null) {
            for (Matchable item : list) {
                add(item);
            }
        }
    }

    private void add(Matchable item) {
        if (item != null) {
            items.add(new ItemWrapper(item));
        }
    }

    private void sort() {
        Collections.sort(items, new Comparator<ItemWrapper>() {
            @Override
            public int compare(ItemWrapper a, ItemWrapper b) {
                Date da = a.getDate();
                Date db = b.getDate();
                if (da != null && db != null && !da.equals(db)) {
                    return da.compareTo(db);
                } else if (da == null && db != null) {
                    return 1;
                } else if (da != null && db == null) {
                    return -1;
                }
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
    }

    /**
     * Adds a link row to today's list (from the date given on); one link of each kind.
     */
    public void addChange(Date date, LinkChange change) {
        if (change == null || change.getType() == null) {
            return;
        }
        for (TaskLinkItem link : links) {
            if (link.getType() == change.getType()) {
                return;
            }
        }
        links.add(new TaskLinkItem(change.getType()));
    }

    /**
     * The footer row shown last (e.g. the medication bucket's warning).
     */
    public void setFooter(Date date, String text) {
        footer = DateHeaderItem.create(date, text);
    }

    /**
     * Puts a medication bucket in place of the one with the same reminder group and day (or adds
     * it).
     */
    public void setBucket(MedsBucket bucket) {
        if (bucket == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMatchable() instanceof MedsBucket && bucket.matches(items.get(i).getMatchable())) {
                items.set(i, new ItemWrapper(bucket));
                return;
            }
        }
        add(bucket);
        sort();
    }

    /**
     * Takes a task's new state: the task equal to it in the list is replaced by it.
     */
    public void updateTask(PatientTask task) {
        if (task == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Matchable item = items.get(i).getMatchable();
            if (item instanceof PatientTask && item != task && task.matches(item)) {
                items.set(i, new ItemWrapper(task));
            }
        }
    }

    /**
     * Orders the items again after their dates or statuses changed.
     */
    public void rebuild() {
        sort();
    }

    /**
     * Orders the items again, taking the patient the list is for.
     */
    public void rebuild(Context context, PatientContext patientContext) {
        if (patientContext != null) {
            this.patientContext = patientContext;
        }
        rebuild();
    }

    /**
     * Shows the items a future summary row stands for; the number of rows that took its place,
     * or -1 when the row is not in the list.
     */
    public int expandFuture(FutureItem future) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMatchable() == future) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return -1;
        }
        items.remove(index);
        int shown = 0;
        for (ItemWrapper wrapper : items) {
            if (wrapper.isHidden() && future.contains(wrapper.getMatchable())) {
                wrapper.setHidden(false);
                shown++;
            }
        }
        return shown;
    }

    // endregion

    // region queries over all items

    /**
     * All the items of the list (without header, progress, link and footer rows).
     */
    public List<ListItemWrapper> getItems() {
        return new ArrayList<ListItemWrapper>(items);
    }

    public boolean isEmpty() {
        return items.isEmpty() && footer == null;
    }

    /**
     * Whether the summary brought anything at all.
     */
    public boolean hasResults() {
        return !items.isEmpty();
    }

    /**
     * The number of tasks (task rows and day groups).
     */
    public int getCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += wrapper.isTask() ? 1 : 0;
        }
        return count;
    }

    public int getCompletedCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += wrapper.isTask() && wrapper.isCompleted() ? 1 : 0;
        }
        return count;
    }

    /**
     * Unfinished items due before today.
     */
    public int getOverdueCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += section(wrapper) == Section.OVERDUE ? 1 : 0;
        }
        return count;
    }

    public int getOverdueTaskCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += wrapper.isTask() && section(wrapper) == Section.OVERDUE ? 1 : 0;
        }
        return count;
    }

    /**
     * Items due after today.
     */
    public int getFutureCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += section(wrapper) == Section.FUTURE ? 1 : 0;
        }
        return count;
    }

    public int getFutureTaskCount() {
        int count = 0;
        for (ItemWrapper wrapper : items) {
            count += wrapper.isTask() && section(wrapper) == Section.FUTURE ? 1 : 0;
        }
        return count;
    }

    /**
     * Whether today's list links to the overdue and future lists: when it has items of its own.
     */
    public boolean shouldAddLinks() {
        for (ItemWrapper wrapper : items) {
            if (section(wrapper) == Section.TODAY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every item is finished (today's list then shows the finished ones).
     */
    public boolean isCompletedOnly() {
        if (items.isEmpty()) {
            return false;
        }
        for (ItemWrapper wrapper : items) {
            if (!wrapper.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether any item still waits to be done.
     */
    public boolean hasUnresolved() {
        for (ItemWrapper wrapper : items) {
            if (!wrapper.isCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Today's tasks that are finished, as a percentage of today's tasks (0 when there are none).
     */
    public double getCompletionPercentage() {
        int total = 0;
        int done = 0;
        for (ItemWrapper wrapper : items) {
            if (wrapper.isTask() && section(wrapper) == Section.TODAY) {
                total++;
                done += wrapper.isCompleted() ? 1 : 0;
            }
        }
        return total == 0 ? 0 : 100.0 * done / total;
    }

    /**
     * The number of today's unfinished tasks by kind of task.
     */
    public Hashtable<EncounterType.MedicationType, Integer> getCountsByType() {
        Hashtable<EncounterType.MedicationType, Integer> counts = new Hashtable<>();
        for (ItemWrapper wrapper : items) {
            if (wrapper.getMatchable() instanceof PatientTask && section(wrapper) == Section.TODAY && !wrapper.isCompleted()) {
                PatientTask task = (PatientTask) wrapper.getMatchable();
                EncounterType.MedicationType type = task.getTaskInstance() == null ? EncounterType.MedicationType.GENERIC : task.getMedicationType();
                Integer count = counts.get(type);
                counts.put(type, count == null ? 1 : count + 1);
                Integer overall = counts.get(EncounterType.MedicationType.OVERALL);
                counts.put(EncounterType.MedicationType.OVERALL, overall == null ? 1 : overall + 1);
            }
        }
        return counts;
    }

    /**
     * Applies a status change to the item (a task, or every task of a day group) ahead of the
     * server's answer, and tells whether the item leaves its place: a list that shows only
     * unfinished items loses an overdue or later item once it is finished (and gains it back when
     * it is reopened); today's items stay in today's list.
     */
    public boolean shouldMoveItem(Matchable item, boolean showIncomplete, EncounterType.TaskStatus newStatus) {
        ItemWrapper wrapper = find(item);
        if (wrapper == null || newStatus == null) {
            return false;
        }
        Section before = section(wrapper);
        boolean finishedBefore = wrapper.isCompleted();
        if (item instanceof PatientTask) {
            ((PatientTask) item).setStatus(newStatus);
        } else if (item instanceof DayGroup) {
            for (PatientTask task : ((DayGroup) item).getTasks()) {
                task.setStatus(newStatus);
            }
        }
        boolean finishedAfter = wrapper.isCompleted();
        return showIncomplete && before != Section.TODAY && finishedAfter != finishedBefore;
    }

    // endregion

    // region rows of a filter

    private List<Matchable> rows(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed) {
        List<Matchable> rows = new ArrayList<>();
        boolean anySection = overdue || today || future;
        boolean todayStarted = false;
        Date lastDay = null;
        for (ItemWrapper wrapper : items) {
            if (wrapper.isHidden()) {
                continue;
            }
            Section section = section(wrapper);
            boolean sectionShown = !anySection
                    || (section == Section.OVERDUE && overdue)
                    || (section == Section.TODAY && today)
                    || (section == Section.FUTURE && future);
            boolean finished = wrapper.isCompleted();
            boolean statusShown = finished ? (completed || (incomplete && section == Section.TODAY)) : incomplete;
            if (!sectionShown || !statusShown) {
                continue;
            }
            if (section == Section.TODAY) {
                if (!todayStarted && wrapper.isTask()) {
                    rows.add(dayComplete);
                }
                todayStarted = true;
            } else {
                Date day = wrapper.getDate() == null ? null : DateUtil.getStartOfDay(wrapper.getDate());
                if (day != null && !day.equals(lastDay)) {
                    rows.add(TaskDateHeader.of(day));
                    lastDay = day;
                }
            }
            rows.add(wrapper.getMatchable());
        }
        if (today && !overdue) {
            addLink(rows, TaskLinkItem.LinkType.TODAY_TO_OVERDUE);
        }
        if (today && !future) {
            addLink(rows, TaskLinkItem.LinkType.TODAY_TO_FUTURE);
        }
        if (footer != null) {
            rows.add(footer);
        }
        updateDayComplete();
        return rows;
    }

    private void addLink(List<Matchable> rows, TaskLinkItem.LinkType type) {
        for (TaskLinkItem link : links) {
            if (link.getType() == type) {
                rows.add(link);
            }
        }
    }

    private void updateDayComplete() {
        int total = 0;
        int done = 0;
        int skipped = 0;
        for (ItemWrapper wrapper : items) {
            if (wrapper.isTask() && section(wrapper) == Section.TODAY) {
                total++;
                if (wrapper.isSkipped()) {
                    skipped++;
                } else if (wrapper.isCompleted()) {
                    done++;
                }
            }
        }
        dayComplete.setCounts(total, done, skipped);
    }

    public int getItemCount(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed) {
        return rows(incomplete, overdue, today, future, completed).size();
    }

    /**
     * The row at the position, or null past the end.
     */
    public Matchable getItemAt(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed, int position) {
        List<Matchable> rows = rows(incomplete, overdue, today, future, completed);
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    /**
     * The position of the row that is (or matches) the item, or -1. A progress row is found by
     * kind.
     */
    public int indexOf(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed, Object item) {
        List<Matchable> rows = rows(incomplete, overdue, today, future, completed);
        for (int i = 0; i < rows.size(); i++) {
            Matchable row = rows.get(i);
            if (row == item
                    || (item instanceof DayCompleteItem && row instanceof DayCompleteItem)
                    || (item instanceof Matchable && !(row instanceof DayCompleteItem) && row.matches((Matchable) item))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position of the first item due on the day of the date, or -1.
     */
    public int indexOfDate(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed, Date date) {
        if (date == null) {
            return -1;
        }
        Date day = DateUtil.getStartOfDay(date);
        List<Matchable> rows = rows(incomplete, overdue, today, future, completed);
        for (int i = 0; i < rows.size(); i++) {
            Date rowDate = dateOf(rows.get(i));
            if (rowDate != null && DateUtil.getStartOfDay(rowDate).equals(day)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The date the item is due, or null.
     */
    public Date getDateOfItem(boolean incomplete, boolean overdue, boolean today, boolean future, boolean completed, Matchable item) {
        return dateOf(item);
    }

    // endregion

    // region helpers

    private ItemWrapper find(Matchable item) {
        for (ItemWrapper wrapper : items) {
            if (wrapper.getMatchable() == item || (item != null && wrapper.getMatchable().matches(item))) {
                return wrapper;
            }
        }
        return null;
    }

    private static Date startOfToday() {
        return DateUtil.getStartOfDay(new Date());
    }

    private static Section section(ListItemWrapper wrapper) {
        Date date = wrapper.getDate();
        if (date == null) {
            return Section.TODAY;
        }
        Date today = startOfToday();
        if (date.before(today)) {
            return wrapper.isCompleted() ? Section.TODAY : Section.OVERDUE;
        }
        return DateUtil.isToday(date) ? Section.TODAY : Section.FUTURE;
    }

    static boolean isFinished(Object item) {
        if (item instanceof PatientTask) {
            PatientTask task = (PatientTask) item;
            return task.isFinished();
        } else if (item instanceof DayGroup) {
            return ((DayGroup) item).isComplete();
        } else if (item instanceof MedsBucket) {
            return ((MedsBucket) item).isCompleted();
        } else if (item instanceof HealthAdvisory) {
            return ((HealthAdvisory) item).isComplete();
        } else if (item instanceof ActivityItem) {
            return ((ActivityItem) item).getStatus() == ActivityItem.AppointmentStatus.COMPLETED;
        }
        return false;
    }

    static Date dateOf(Object item) {
        if (item instanceof PatientTask) {
            return ((PatientTask) item).getDueDate();
        } else if (item instanceof DayGroup) {
            return ((DayGroup) item).getDate();
        } else if (item instanceof MedsBucket) {
            return ((MedsBucket) item).getDate();
        } else if (item instanceof HealthAdvisory) {
            return ((HealthAdvisory) item).getDueDate();
        } else if (item instanceof ActivityItem) {
            ActivityItem visit = (ActivityItem) item;
            return visit.hasStartDate() ? visit.getStartDate() : visit.getDefaultDate();
        } else if (item instanceof FutureItem) {
            return ((FutureItem) item).getDate();
        } else if (item instanceof TaskDateHeader) {
            return ((TaskDateHeader) item).getDate();
        } else if (item instanceof ListItemWrapper) {
            return ((ListItemWrapper) item).getDate();
        }
        return null;
    }

    // endregion
}
