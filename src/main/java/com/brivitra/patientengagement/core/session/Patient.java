package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.alerts.IPEAlert;

import java.util.List;

/**
 * Interface for Patient
 */
public interface Patient extends Person {

    /**
     * Get patient alerts
     * @return List
     */
    List<? extends IPEAlert> getAlerts();

    /**
     * Admission flag, reported separately from isInED.
     */
    boolean isAdmitted();

    /**
     * Reported separately from isAdmitted; this interface defines no relation between them.
     */
    boolean isInED();

    /**
     * Get WPRID
     * @return String
     */
    String getWPRID();

    /**
     * Checks if the patient contains the security point
     *
     * @param securityPoint String
     * @return boolean
     */
    boolean hasSecurityPoint(String securityPoint);

    /**
     *  Get NowContextId
     */
    String getNowContextId();

    /**
     * Set NowContextId
     * @param nowContextId String
     */
    void setNowContextId(String nowContextId);
}
