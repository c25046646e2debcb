/*
 * Stand-in for Google Play services fitness (not served by any registry): the fields of the
 * health data types.
 */
package com.google.android.gms.fitness.data;

/**
 * Fields used by {@link HealthDataTypes}.
 */
public final class HealthFields {

    /** Systolic blood pressure in mmHg (float). */
    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC =
            new Field("blood_pressure_systolic", Field.FORMAT_FLOAT);
    /** Diastolic blood pressure in mmHg (float). */
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC =
            new Field("blood_pressure_diastolic", Field.FORMAT_FLOAT);

    private HealthFields() {
    }
}
