package com.brivitra.patientengagement.todo.models;

/**
 * The kinds a to-do item is sorted by: a task instance's status, the kind of task it is (also the
 * content types of the progress data) and the visit type of an appointment task. Each constant
 * carries the number the server uses for it.
 */
public class EncounterType {

    /**
     * The status of one task instance, as puttaskstatus and puttaskinstances send it and the
     * task list reports it.
     */
    public enum TaskStatus {
        INCOMPLETE(0),
        COMPLETED(1),
        SKIPPED(2);

        private final long value;

        TaskStatus(long value) {
            this.value = value;
        }

        public long getLongValue() {
            return value;
        }

        /**
         * The status for a server value; an unknown value reads as INCOMPLETE.
         */
        public static TaskStatus fromLongValue(long value) {
            for (TaskStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return INCOMPLETE;
        }
    }

    /**
     * The kind of task; OVERALL stands for all kinds together in the progress data.
     */
    public enum MedicationType {
        OVERALL(0),
        GENERIC(1),
        EDUCATION(2),
        MAR(3),
        QUESTIONNAIRE(4),
        FLOWSHEET(5),
        APPOINTMENT(6),
        LINK(7);

        private final long value;

        MedicationType(long value) {
            this.value = value;
        }

        public long getLongValue() {
            return value;
        }

        /**
         * The kind for a server content type; an unknown value reads as GENERIC.
         */
        public static MedicationType fromCategoryValue(long value) {
            for (MedicationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return GENERIC;
        }
    }

    /**
     * The kind of visit an appointment task is for.
     */
    public enum VisitType {
        IN_PERSON,
        VIDEO_VISIT
    }
}
