/*
 * Stand-in for Google Play services fitness (not served by any registry): the health data types.
 */
package com.google.android.gms.fitness.data;

/**
 * Health data types. Only blood pressure is used by the app.
 */
public final class HealthDataTypes {

    /** Blood pressure reading: systolic first, then diastolic. */
    public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure",
            "blood_pressure", HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC,
            HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC);

    private HealthDataTypes() {
    }
}
