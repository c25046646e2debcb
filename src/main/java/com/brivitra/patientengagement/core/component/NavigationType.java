package com.brivitra.patientengagement.core.component;

/**
 * How a component's fragment is shown by the hosting navigation controller.
 */
public enum NavigationType {
    /**
     * Pushed on top of the current screen, with a way back.
     */
    DRILLDOWN,
    /**
     * Shown as an alert over the current screen.
     */
    ALERT,
    /**
     * Started as a new workflow of its own.
     */
    NEW_WORKFLOW,
    /**
     * A small popover with information.
     */
    INFORMATION_POPOVER,
    /**
     * Replaces the current screen.
     */
    REPLACEMENT
}
