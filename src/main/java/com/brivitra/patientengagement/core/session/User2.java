package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.webservice.annotation.TokenType;

/**
 * The interface for any user
 */
public interface User2 extends Person {

    /**
     * get User sessionId
     * @return String
     */
    String getSessionId();

    /**
     * Sets any token that needs to be used with Authentication along with Session ID and User Identifier
     * @param tokenType - token type
     */
    void setToken(String token, TokenType tokenType);

    /**
     * Gets token cache
     * @return String
     */
    String getToken(TokenType tokenType);

    /**
     * get patient context
     * @return Patient
     */
    Patient getPatient();

    /**
     * check if user is authenticated
     * @return boolean
     */
    boolean isAuthenticated();

    /**
     * Get The User department
     * @return String
     */
    String getDepartment();

    /**
     * Get the users role
     * @return String
     */
    String getRoleName();

    /**
     * Checks if the user has the security point
     * @return boolean
     */
    boolean hasSecurityPoint(String securityPoint);

    /**
     * Get the user's login name
     * @return String
     */
    String getLoginName();

    /**
     * Get the user's locale code, sent to the web services in the X-Epic-Locale header
     * @return String
     */
    String getLocale();

    /**
     * Get the id of this device as the web services know it, sent in the X-Epic-DeviceID header
     * @return String
     */
    String getDeviceId();
}
