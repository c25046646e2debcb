package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a task opens (a questionnaire, a symptom check-in, an education point, a web link ...)
 * and how the link to it is named.
 */
public class TaskDestination implements Serializable {

    /**
     * The feature a task leads to.
     */
    public enum Destination {
        NONE(0),
        GENERAL(1),
        SYMPTOM_CHECK_IN(2),
        EDUCATION(3),
        FLOWSHEET(4),
        APPOINTMENT(5),
        LINK(6);

        private final int value;

        Destination(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Destination fromInt(int value) {
            for (Destination destination : values()) {
                if (destination.value == value) {
                    return destination;
                }
            }
            return NONE;
        }
    }

    @SerializedName("Destination")
    private int destination;
    @SerializedName("Suffix")
    private String suffix;
    @SerializedName("LinkID")
    private String linkId;

    public Destination getDestination() {
        return Destination.fromInt(destination);
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * The id of the link this task opens: the destination's own link id when it has one,
     * otherwise the task id and the task instant joined by "_" (e.g. "42_1700000000").
     */
    public String getLinkId(String taskId, String taskInstant) {
        if (linkId != null && !linkId.isEmpty()) {
            return linkId;
        }
        if (taskId == null) {
            return "";
        }
        return taskInstant == null || taskInstant.isEmpty() ? taskId : taskId + "_" + taskInstant;
    }
}
