/*
 * A to-do list entry that marks a date boundary: it holds a date and a title, serves as its own
 * Matchable, reports itself as a header rather than a task, answers false to every task-state
 * query, and reports the largest int as its priority.
 */
package com.brivitra.patientengagement.todo.tasks;

import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.Matchable;

import java.util.Date;

public class DateHeaderItem extends ListState.ListItemWrapper implements Matchable {

    private Date date;
    private String title;

    /**
     * Private, so instances come only from create.
     */
    private DateHeaderItem(Date date, String title) {
        this.date = date;
        this.title = title;
    }

    public static DateHeaderItem create(Date date, String title) {
        return new DateHeaderItem(date, title);
    }

    @Override
    public Matchable getMatchable() {
        return this;
    }

    @Override
    public Date getDate() {
        return date;
    }

    /**
     * Returns false for any argument, including this item itself.
     */
    @Override
    public boolean matches(Matchable other) {
        return false;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isTask() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isOverdue() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isSkipped() {
        return false;
    }

    public String getTitle() {
        return title;
    }

}
