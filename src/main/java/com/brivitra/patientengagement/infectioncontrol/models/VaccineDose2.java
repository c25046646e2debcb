package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One administered COVID vaccine dose of the patient's record (the portal's "Vaccines" list). Not
 * the app's own MVP.model.VaccineDose.
 */
public class VaccineDose2 implements java.io.Serializable {
    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Dose")
    private int doseNumber;
    @SerializedName("AdministeredDate")
    private Date administeredDate;
    @SerializedName("Manufacturer")
    private String manufacturer;
    @SerializedName("LotNumber")
    private String lotNumber;
    @SerializedName("Location")
    private String location;
    @SerializedName("GivenBy")
    private String givenBy;
    @SerializedName("IsReconciled")
    private boolean reconciled = true;
    @SerializedName("IsPendingReview")
    private boolean pendingReview;
    @SerializedName("IsSupported")
    private boolean supported = true;
    @SerializedName("IsVerified")
    private boolean verified = true;
    @SerializedName("IsDeleted")
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDoseNumber() {
        return doseNumber;
    }

    public Date getAdministeredDate() {
        return administeredDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getLocation() {
        return location;
    }

    public String getGivenBy() {
        return givenBy;
    }

    public boolean isReconciled() {
        return reconciled;
    }

    public boolean isPendingReview() {
        return pendingReview;
    }

    /**
     * A dose found in the immunization registry that the patient has not yet added to or removed
     * from the record.
     */
    public boolean isPendingReconciliation() {
        return !reconciled;
    }

    public boolean isSupported() {
        return supported;
    }

    /** True when the dose came from an outside source and waits for the patient to accept it. */
    public boolean needsReconciliation() {
        return !reconciled && !deleted;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
