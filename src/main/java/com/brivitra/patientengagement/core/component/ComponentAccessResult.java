package com.brivitra.patientengagement.core.component;

/**
 * The answer of a component's access check: whether a feature can be opened for the current
 * patient, and if not, why.
 */
public enum ComponentAccessResult {
    /**
     * The feature can be opened.
     */
    ACCESS_ALLOWED,
    /**
     * Nobody is signed in.
     */
    NOT_AUTHENTICATED,
    /**
     * The signed-in user lacks a security point the feature needs.
     */
    MISSING_SECURITY,
    /**
     * The organization's server is too old for the feature.
     */
    MISSING_SERVER_UPDATE,
    /**
     * The check could not be made.
     */
    UNKNOWN_ERROR
}
