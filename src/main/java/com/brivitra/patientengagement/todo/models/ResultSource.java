package com.brivitra.patientengagement.todo.models;

/**
 * The task host screen a result passed to a TaskResultListener comes from.
 */
public enum ResultSource {
    PATIENT_CREATED_TASK,
    MANAGE_REMINDER_HOST,
    MANAGE_REMINDER_SCHEDULE_HOST,
    MEDS_BUCKET_TASK_HOST
}
