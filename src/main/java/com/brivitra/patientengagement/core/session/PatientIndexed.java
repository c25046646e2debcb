package com.brivitra.patientengagement.core.session;

/**
 * The interface for anything with a patient index
 */
public interface PatientIndexed {

    /**
     * Get patient position index
     * @return int
     */
    int getPatientIndex();
}
