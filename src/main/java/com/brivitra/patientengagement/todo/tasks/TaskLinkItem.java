/*
 * Row model for a link to the overdue or future task list; any two link items match each other
 * whatever their link type.
 */
package com.brivitra.patientengagement.todo.tasks;

import com.brivitra.patientengagement.todo.models.Matchable;

public class TaskLinkItem implements Matchable
{
    private LinkType type;

    public TaskLinkItem(LinkType type)
    {
        this.type = type;
    }

    public LinkType getType()
    {
        return type;
    }

    @Override
    public boolean matches(Matchable other)
    {
        return (other instanceof TaskLinkItem);
    }

    public enum LinkType
    {
        TODAY_TO_OVERDUE,
        TODAY_TO_FUTURE
    }
}
