/*
 * Stand-in for thoughtbot expandablerecyclerview (not served by any registry): what a group row
 * tells when it is tapped.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

/**
 * Hears taps on group rows.
 */
public interface OnGroupClickListener {

    /**
     * @param flatPos adapter position of the tapped group row
     * @return true when the group is expanded after the tap
     */
    boolean onGroupClick(int flatPos);
}
