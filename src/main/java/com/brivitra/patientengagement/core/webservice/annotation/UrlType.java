package com.brivitra.patientengagement.core.webservice.annotation;

/**
 * The kinds of web service root that a user, patient or the {@code UrlRegistry} keeps a URL for.
 */
public enum UrlType {
    /**
     * The portal's Interconnect web service root; every service path is appended to it.
     */
    Interconnect
}
