/*
 * An ArrayList of PatientAccess entries under its own type name, with only a no-argument
 * constructor added.
 */
package com.brivitra.patientengagement.authentication.login.models;

import java.util.ArrayList;

/**
 * List of patient accesses
 */
public class PatientAccessList extends ArrayList<PatientAccess> {
    public PatientAccessList() {
        super();
    }
}
