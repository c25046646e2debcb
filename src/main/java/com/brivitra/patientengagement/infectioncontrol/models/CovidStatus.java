package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's COVID record as GetCovidStatus returns it: vaccination state and doses, test
 * results and the display options.
 */
public class CovidStatus {
    @SerializedName("PatientName")
    private String patientName;
    @SerializedName("VaccinationState")
    private CovidStatusState vaccinationState;
    @SerializedName("IsUpToDate")
    private boolean upToDate;
    @SerializedName("Vaccines")
    private List<VaccineDose2> vaccines;
    @SerializedName("TestResults")
    private List<CovidTestResult> testResults;
    @SerializedName("IsPreloginEnabled")
    private boolean preloginEnabled;
    @SerializedName("HideCovidQuickAccess")
    private boolean hideCovidQuickAccess;
    @SerializedName("CanGenerateBarcodes")
    private boolean canGenerateBarcodes;

    public String getPatientName() {
        return patientName;
    }

    /**
     * @return the vaccination state; NotStarted when the server sent none.
     */
    public CovidStatusState getVaccinationState() {
        return vaccinationState == null ? CovidStatusState.NotStarted : vaccinationState;
    }

    /** The state of the record as a whole, which is its vaccination state. */
    public CovidStatusState getState() {
        return getVaccinationState();
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    /** Never null: a record without doses has an empty list. */
    public List<VaccineDose2> getVaccines() {
        return vaccines == null ? new ArrayList<>() : vaccines;
    }

    /** Never null: a record without tests has an empty list. */
    public List<CovidTestResult> getTestResults() {
        return testResults == null ? new ArrayList<>() : testResults;
    }

    public boolean hasTestResults() {
        return !getTestResults().isEmpty();
    }

    /**
     * The outcome of the most recent test (the server lists them newest first); Unknown without
     * tests.
     */
    public DetectionResult getTestResultDetection() {
        return hasTestResults() ? getTestResults().get(0).getDetectionResult() : DetectionResult.Unknown;
    }

    /** True when there is nothing to show: no dose and no test. */
    public boolean isEmpty() {
        return getVaccines().isEmpty() && getTestResults().isEmpty();
    }

    public boolean isPreloginEnabled() {
        return preloginEnabled;
    }

    public boolean isHideCovidQuickAccess() {
        return hideCovidQuickAccess;
    }

    public boolean canGenerateBarcodes() {
        return canGenerateBarcodes;
    }
}
