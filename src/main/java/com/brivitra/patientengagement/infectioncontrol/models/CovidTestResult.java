package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A COVID test result of the patient's record (the portal's "TestResults" list).
 */
public class CovidTestResult implements java.io.Serializable {
    @SerializedName("ID")
    private String orderId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ResultDate")
    private Date resultDate;
    @SerializedName("Result")
    private String resultStatus;
    @SerializedName("DetectionResult")
    private DetectionResult detectionResult;
    @SerializedName("Organization")
    private com.brivitra.patientengagement.core.model.PEOrganizationInfo organization;
    @SerializedName("IsDateOnly")
    private boolean dateOnly;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public Date getResultDate() {
        return resultDate;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the classified outcome; Unknown when the server did not classify it.
     */
    public DetectionResult getDetectionResult() {
        return detectionResult == null ? DetectionResult.Unknown : detectionResult;
    }

    public boolean isDateOnly() {
        return dateOnly;
    }

    /** The organization that reported the test, or null when it is the record's own. */
    public com.brivitra.patientengagement.core.model.PEOrganizationInfo getOrganization() {
        return organization;
    }

    public com.brivitra.patientengagement.core.model.PEOrganizationInfo getOrganizationInfo() {
        return organization;
    }
}
