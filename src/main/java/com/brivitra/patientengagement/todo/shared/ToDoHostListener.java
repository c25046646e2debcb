package com.brivitra.patientengagement.todo.shared;

/**
 * Told when a tab of the to-do host's bottom navigation is tapped; the id is the tab's value.
 */
public interface ToDoHostListener {
    void onTabSelected(int tabId);
}
