/*
 * Stand-in for Google Play services fitness (not served by any registry): the kinds of fitness
 * data, each with its ordered fields and the OAuth scope family that guards it.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A fitness data type: a name and an ordered list of fields. Types are compared by name.
 */
public final class DataType {

    /** Steps taken since the last reading. */
    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    /** Steps taken since the start of the count. */
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE =
            new DataType("com.google.step_count.cumulative", "activity", Field.FIELD_STEPS);
    /** A span of time spent in one activity (sleep is activity 72). */
    public static final DataType TYPE_ACTIVITY_SEGMENT =
            new DataType("com.google.activity.segment", "activity", Field.FIELD_ACTIVITY);
    /** Energy spent over a span of time. */
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    /** Distance covered over a span of time. */
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);
    /** Heart rate reading. */
    public static final DataType TYPE_HEART_RATE_BPM =
            new DataType("com.google.heart_rate.bpm", "body", Field.FIELD_BPM);
    /** Height reading. */
    public static final DataType TYPE_HEIGHT =
            new DataType("com.google.height", "body", Field.FIELD_HEIGHT);
    /** Weight reading. */
    public static final DataType TYPE_WEIGHT =
            new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);

    private final String name;
    private final String scopeFamily;
    private final List<Field> fields;

    DataType(String name, String scopeFamily, Field... fields) {
        this.name = name;
        this.scopeFamily = scopeFamily;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    /**
     * The fields in their fixed order: the first field of a point is its main value.
     */
    public List<Field> getFields() {
        return fields;
    }

    /**
     * Position of the field in this type, or -1 when the type has no such field.
     */
    public int indexOf(Field field) {
        return fields.indexOf(field);
    }

    /**
     * The OAuth scope that grants read (or write) access to this type.
     */
    public String getScope(boolean write) {
        return "https://www.googleapis.com/auth/fitness." + scopeFamily + (write ? ".write" : ".read");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataType && ((DataType) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
