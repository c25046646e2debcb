package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The kinds a to-do item is sorted by: a task instance's status, the kind of task it is (also the
 * content types of the progress data) and the visit type of an appointment task. Each constant
 * carries the number the server uses for it.
 */
public class EncounterType implements Parcelable {

    /**
     * What a task's watermark says about it: descriptions (e.g. a questionnaire's name) by id.
     */
    public static class Watermark {
        private final Descriptions descriptions = new Descriptions();

        public Descriptions getDescriptions() {
            return descriptions;
        }
    }

    /**
     * Descriptions by id.
     */
    public static class Descriptions {
        private final Map<String, String> byId = new HashMap<>();

        public void putDescription(String id, String description) {
            byId.put(id, description);
        }

        /**
         * The description of the id, or the fallback when there is none.
         */
        public String getDescription(String id, String fallback) {
            String description = id == null ? null : byId.get(id);
            return description == null ? fallback : description;
        }
    }

    @SerializedName("ID")
    private String id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Type")
    private long type = MedicationType.GENERIC.getLongValue();

    public EncounterType() {
    }

    public EncounterType(String id, String title, MedicationType type) {
        this.id = id;
        this.title = title;
        this.type = type == null ? MedicationType.GENERIC.getLongValue() : type.getLongValue();
    }

    protected EncounterType(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readLong();
    }

    public static final Creator<EncounterType> CREATOR = new Creator<EncounterType>() {
        @Override
        public EncounterType createFromParcel(Parcel in) {
            return new EncounterType(in);
        }

        @Override
        public EncounterType[] newArray(int size) {
            return new EncounterType[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MedicationType getType() {
        return MedicationType.fromCategoryValue(type);
    }

    /**
     * The watermark of a task: its title is the description under its id.
     */
    public Watermark getWatermark() {
        Watermark watermark = new Watermark();
        if (id != null && title != null) {
            watermark.getDescriptions().putDescription(id, title);
        }
        return watermark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeLong(type);
    }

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
