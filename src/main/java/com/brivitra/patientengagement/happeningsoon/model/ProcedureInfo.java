/*
 * Describes one procedure of an appointment and presents it as an InlineEducationUser of the
 * PROCEDURES education type, with the procedure ID as its token.
 */
package com.brivitra.patientengagement.happeningsoon.model;

import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationUser;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for a procedure
 */

public class ProcedureInfo implements InlineEducationUser {
    @SerializedName("HasEducationSource")
    private boolean hasEducationSource;
    @SerializedName("Name")
    private String name;
    @SerializedName("ProcedureID")
    private String procedureId;

    public String getName() {
        return name;
    }

    @Override
    public boolean getDeviceId() {
        // True whenever inline education for procedures is enabled; the record's
        // HasEducationSource flag decides only when it is disabled.
        return InlineEducationContextProvider.getInstance().isEnabled(getEducationType()) ? true : hasEducationSource;
    }

    @Override
    public String getToken() {
        return procedureId;
    }

    @Override
    public InlineEducationContextProvider.InlineEducationType getEducationType() {
        return InlineEducationContextProvider.InlineEducationType.PROCEDURES;
    }

    @Override
    public String getLocale() {
        return "";
    }

    /** True when the procedure has education to open. */
    public boolean hasDetails() {
        return getDeviceId();
    }
}
