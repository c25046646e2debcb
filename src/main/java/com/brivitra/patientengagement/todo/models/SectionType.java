package com.brivitra.patientengagement.todo.models;

/**
 * The kind of one section of a care-plan change, with the number the server uses for it.
 */
public enum SectionType {
    UNKNOWN(0),
    TASKS_ADDED(1),
    TASKS_REMOVED(2),
    TASKS_CHANGED(3),
    MESSAGE_SENT(4);

    private final int value;

    SectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The section type for a server value; an unknown value reads as UNKNOWN.
     */
    public static SectionType fromInt(int value) {
        for (SectionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
