/*
 * Stand-in for Google Play services fitness (not served by any registry): one named value of a
 * fitness data type, with the format its values are kept in.
 */
package com.google.android.gms.fitness.data;

/**
 * A field of a {@link DataType}. Fields are compared by name.
 */
public final class Field {

    /** Values of this field are whole numbers. */
    public static final int FORMAT_INT32 = 1;
    /** Values of this field are floating point numbers. */
    public static final int FORMAT_FLOAT = 2;

    /** Number of steps (int). */
    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    /** Activity code of an activity segment (int); 72 is sleep. */
    public static final Field FIELD_ACTIVITY = new Field("activity", FORMAT_INT32);
    /** Energy in kilocalories (float). */
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);
    /** Heart rate in beats per minute (float). */
    public static final Field FIELD_BPM = new Field("bpm", FORMAT_FLOAT);
    /** Distance in metres (float). */
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT);
    /** Height in metres (float). */
    public static final Field FIELD_HEIGHT = new Field("height", FORMAT_FLOAT);
    /** Weight in kilograms (float). */
    public static final Field FIELD_WEIGHT = new Field("weight", FORMAT_FLOAT);

    private final String name;
    private final int format;

    Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Field && ((Field) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + (format == FORMAT_INT32 ? "i" : "f") + ")";
    }
}
