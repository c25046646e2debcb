package com.brivitra.patientengagement.todo.enums;

/**
 * Where a screen's data load stands: not asked for yet, under way, done or failed.
 */
public enum LoadState {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED,
    ERROR
}
