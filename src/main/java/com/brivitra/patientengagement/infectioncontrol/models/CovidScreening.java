/*
 * Gson fills one screening from the server's JSON by the names in the SerializedName annotations,
 * and nothing here changes it afterwards. The getters read the fields as stored, except that the
 * two enum getters put a default in place of a missing value, so callers never get a null status
 * or reason.
 */
package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One COVID screening questionnaire the patient answered: its outcome, when it was taken and where
 * it can be opened.
 */
public class CovidScreening implements Serializable {
    /**
     * Gson matches each constant by its quoted numeric code, so a Status of 3 becomes
     * ScreenedHighRisk. A code outside 0 to 5 leaves the field null, which getScreeningStatus
     * turns into NotScreened.
     */
    public enum ScreeningStatus {
        @SerializedName("0") NotScreened,
        @SerializedName("1") ScreenedLowRisk,
        @SerializedName("2") ScreenedMediumRisk,
        @SerializedName("3") ScreenedHighRisk,
        @SerializedName("4") ScreenedPositiveTest,
        @SerializedName("5") ScreenedNoScore
    }

    @SerializedName("Status")
    private ScreeningStatus screeningStatus;
    /**
     * A missing HoursSinceScreening stays at the int default 0, which looks the same as a
     * screening taken within the hour.
     */
    @SerializedName("HoursSinceScreening")
    private int hoursSinceScreening;
    @SerializedName("StatusSubtext")
    private String statusSubtext;
    @SerializedName("NonScoredReason")
    private NonScoredReason nonScoredReason;
    @SerializedName("TriageNumber")
    private String triageNumber;
    @SerializedName("ScreeningDate")
    private Date screeningDate;
    @SerializedName("ScreeningUrl")
    private String screeningUrl;

    /** NotScreened when the server sent no status. */
    public ScreeningStatus getScreeningStatus() {
        return screeningStatus == null ? ScreeningStatus.NotScreened : screeningStatus;
    }

    public int getHoursSinceScreening() {
        return hoursSinceScreening;
    }

    public String getStatusSubtext() {
        return statusSubtext;
    }

    /** ScreenedNoRiskQuestions when the server sent no reason. */
    public NonScoredReason getNonScoredReason() {
        return nonScoredReason == null ? NonScoredReason.ScreenedNoRiskQuestions : nonScoredReason;
    }

    public String getTriageNumber() {
        return triageNumber;
    }

    public Date getScreeningDate() {
        return screeningDate;
    }

    public String getScreeningUrl() {
        return screeningUrl;
    }
}
