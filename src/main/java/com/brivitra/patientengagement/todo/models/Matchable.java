package com.brivitra.patientengagement.todo.models;

/**
 * Implemented by objects that can be checked for a match against another one.
 */
public interface Matchable {
    /**
     * m may be null; PatientTask returns false in that case.
     */
    boolean matches(Matchable m);
}
