package com.brivitra.patientengagement.todo.models;

/**
 * How a task host screen (patient-created task editor, reminder screens, medication bucket)
 * ended when it reports back to its TaskResultListener.
 */
public enum ResultCode {
    OK,
    CANCEL
}
