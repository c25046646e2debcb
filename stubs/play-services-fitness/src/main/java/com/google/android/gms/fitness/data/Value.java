/*
 * Stand-in for Google Play services fitness (not served by any registry): the value held by one
 * field of a data point.
 */
package com.google.android.gms.fitness.data;

/**
 * One field value. It is either a whole number or a float, following the field's format.
 */
public final class Value {

    private final int format;
    private boolean set;
    private int intValue;
    private float floatValue;

    Value(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public boolean isSet() {
        return set;
    }

    /**
     * The value of an int field.
     *
     * @throws IllegalStateException when the field holds floats
     */
    public int asInt() {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        return intValue;
    }

    /**
     * The value of a float field.
     *
     * @throws IllegalStateException when the field holds whole numbers
     */
    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return floatValue;
    }

    public void setInt(int value) {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        intValue = value;
        set = true;
    }

    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        floatValue = value;
        set = true;
    }

    /**
     * The number as text ("unset" while no value was given).
     */
    @Override
    public String toString() {
        if (!set) {
            return "unset";
        }
        return format == Field.FORMAT_INT32 ? Integer.toString(intValue) : Float.toString(floatValue);
    }
}
