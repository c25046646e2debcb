package com.brivitra.patientengagement.todo.tasks;

import com.brivitra.patientengagement.todo.models.Matchable;

/**
 * The progress row ahead of today's tasks: how many of today's tasks there are, and how many of
 * them are done or skipped. Any two of these rows match, since a list has at most one.
 */
public class DayCompleteItem implements Matchable {

    private int totalCount;
    private int completedCount;
    private int skippedCount;

    public DayCompleteItem() {
    }

    public DayCompleteItem(int totalCount, int completedCount, int skippedCount) {
        setCounts(totalCount, completedCount, skippedCount);
    }

    public void setCounts(int totalCount, int completedCount, int skippedCount) {
        this.totalCount = totalCount;
        this.completedCount = completedCount;
        this.skippedCount = skippedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Today's tasks that are finished, done or skipped.
     */
    public int getCompletedCount() {
        return completedCount + skippedCount;
    }

    public int getSkippedCount() {
        return skippedCount;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof DayCompleteItem;
    }
}
