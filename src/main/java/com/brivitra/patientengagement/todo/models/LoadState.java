package com.brivitra.patientengagement.todo.models;

/**
 * Where the load of the patient's tasks stands, as the notification settings screen asks its
 * host: not asked for yet, under way, done or failed.
 */
public enum LoadState {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED,
    ERROR
}
