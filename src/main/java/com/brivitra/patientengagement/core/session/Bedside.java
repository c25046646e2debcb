package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.alerts.Alert;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.List;

/**
 * The interface for Bedside
 */
public interface Bedside {

    /**
     * get Bedside name
     */
    String getName();

    /**
     * get Bedside description
     * @return String
     */
    String getDescription();

    /**
     * get bedside ID
     * @return String
     */
    String getIdentifier();

    /**
     * get the encounter's unique contact identifier (UCI), sent with the encounter's CSN
     * @return String
     */
    String getUci();


    /**
     * get webservice url for method
     */
    String getWebServiceUrl(UrlType method);

    /**
     * Get Patient's Bedside Alerts
     */
    List<Alert> getAlerts(Patient patient);

}
