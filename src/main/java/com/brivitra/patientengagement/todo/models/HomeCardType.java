package com.brivitra.patientengagement.todo.models;

/**
 * The kinds of items the to-do summary (gettodos, "ToDoEventTypes") can be asked for, sent as
 * their integer values in text form.
 */
public enum HomeCardType {
    TASKS(1),
    APPOINTMENT(2),
    HEALTHADVISORY(3),
    UPCOMINGORDERS(4);

    private final int value;

    HomeCardType(int value) {
        this.value = value;
    }

    public int getIntegerValue() {
        return value;
    }
}
