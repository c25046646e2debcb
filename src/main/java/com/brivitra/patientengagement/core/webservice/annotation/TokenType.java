package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of authentication token that a user keeps.
 */
public enum TokenType {
    /**
     * The portal token sent as {@code Authorization: MyChart <token>} and refreshed from the
     * {@code X-Epic-Authenticator} response header.
     */
    MyChart
}
