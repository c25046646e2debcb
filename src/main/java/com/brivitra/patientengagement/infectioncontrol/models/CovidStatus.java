package com.brivitra.patientengagement.infectioncontrol.models;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The patient's COVID record as GetCovidStatus returns it: vaccination state and doses, test
 * results and the display options.
 */
public class CovidStatus implements Serializable {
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
    @SerializedName("IsFullyVaccinated")
    private boolean fullyVaccinated;
    @SerializedName("DosesGiven")
    private Integer dosesGiven;
    @SerializedName("RequiredDoses")
    private int requiredDoses;
    @SerializedName("DateOfBirth")
    private Date dateOfBirth;
    @SerializedName("Organization")
    private PEOrganizationInfo organization;
    @SerializedName("VaccineOrganization")
    private PEOrganizationInfo vaccineOrganization;
    @SerializedName("TestResultsOrganization")
    private PEOrganizationInfo testResultsOrganization;
    @SerializedName("ErrorOrganizations")
    private List<PEOrganizationInfo> errorOrganizations;
    @SerializedName("RegistryQueryStatus")
    private StatusData queryStatus;
    @SerializedName("IsRequestSubmitted")
    private boolean requestSubmitted;
    @SerializedName("HasOutsideDoses")
    private boolean outsideDoses;
    @SerializedName("EnterDetailsUrl")
    private String enterDetailsUrl;
    @SerializedName("AppointmentsUrl")
    private String appointmentsUrl;
    @SerializedName("ResultsUrl")
    private String resultsUrl;
    @SerializedName("VaccinationBannerType")
    private StatusBannerType vaccinationBannerType;
    @SerializedName("TestResultBannerType")
    private StatusBannerType testResultBannerType;
    @SerializedName("BannerType")
    private StatusBannerType bannerType;
    @SerializedName("VaccinationSkewCount")
    private int vaccinationSkewCount;
    @SerializedName("IsVaccineSectionSupported")
    private Boolean vaccineSectionSupported;
    @SerializedName("IsTestSectionSupported")
    private Boolean testSectionSupported;
    @SerializedName("IsPdfAvailable")
    private Boolean pdfAvailable;
    @SerializedName("IsScreeningAvailable")
    private boolean screeningAvailable;
    @SerializedName("IsVaccineStatusAvailable")
    private Boolean vaccineStatusAvailable;
    @SerializedName("Screenings")
    private List<CovidScreening> screenings;
    @SerializedName("ResourceLinks")
    private List<CovidResourceLink> resourceLinks;
    @SerializedName("RequiredWalletInfo")
    private HealthWalletLink requiredWalletInfo;
    @SerializedName("ReconciliationQuestionnaireID")
    private String questionnaireId;
    @SerializedName("IsAutoVerified")
    private boolean autoVerified;
    private DownloadResult downloadResult;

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

    /** The state of the vaccination series. */
    public CovidStatusState getStatus() {
        return getVaccinationState();
    }

    public boolean isFullyVaccinated() {
        return fullyVaccinated;
    }

    /** The number of doses given; the listed doses when the server sent no count. */
    public int getDosesGiven() {
        return dosesGiven != null ? dosesGiven : getVaccines().size();
    }

    /** The number of doses the series needs; 0 when unknown. */
    public int getRequiredDoses() {
        return requiredDoses;
    }

    public int getPrimaryVaccinationInfo() {
        return getDosesGiven();
    }

    public int getSecondaryVaccinationInfo() {
        return getRequiredDoses();
    }

    public List<VaccineDose2> getVaccineDoses() {
        return getVaccines();
    }

    /** The doses as the server listed them, sent back with a reconciliation to tell what changed. */
    public List<VaccineDose2> getReconciliationKey() {
        return getVaccines();
    }

    /** The date of the latest dose given, or null without doses. */
    public Date getDoseDate() {
        Date latest = null;
        for (VaccineDose2 dose : getVaccines()) {
            Date date = dose.getAdministeredDate();
            if (date != null && (latest == null || date.after(latest))) {
                latest = date;
            }
        }
        return latest;
    }

    /** True when some dose from an outside source still waits for the patient to accept it. */
    public boolean needsReconciliation() {
        for (VaccineDose2 dose : getVaccines()) {
            if (dose.needsReconciliation()) {
                return true;
            }
        }
        return false;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    /** The organization the record comes from. */
    public PEOrganizationInfo getOrganization() {
        return organization;
    }

    public PEOrganizationInfo getOrganizationInfo() {
        return organization;
    }

    /** The organization of the vaccinations; the record's organization when not given. */
    public PEOrganizationInfo getVaccineOrganization() {
        return vaccineOrganization != null ? vaccineOrganization : organization;
    }

    /** The organization of the test results; the record's organization when not given. */
    public PEOrganizationInfo getTestResultsOrganization() {
        return testResultsOrganization != null ? testResultsOrganization : organization;
    }

    /** The linked organizations whose data could not be loaded; never null. */
    public List<PEOrganizationInfo> getErrorOrganizations() {
        return errorOrganizations == null ? new ArrayList<>() : errorOrganizations;
    }

    public StatusData getQueryStatus() {
        return queryStatus;
    }

    public void setQueryStatus(StatusData queryStatus) {
        this.queryStatus = queryStatus;
    }

    public boolean isRequestSubmitted() {
        return requestSubmitted;
    }

    public boolean hasOutsideDoses() {
        return outsideDoses;
    }

    public String getEnterDetailsUrl() {
        return enterDetailsUrl;
    }

    public String getAppointmentsUrl() {
        return appointmentsUrl;
    }

    public String getResultsUrl() {
        return resultsUrl;
    }

    public StatusBannerType getVaccinationBannerType() {
        return vaccinationBannerType == null ? StatusBannerType.NoBanner : vaccinationBannerType;
    }

    public StatusBannerType getTestResultBannerType() {
        return testResultBannerType == null ? StatusBannerType.NoBanner : testResultBannerType;
    }

    public StatusBannerType getBannerType() {
        return bannerType == null ? StatusBannerType.NoBanner : bannerType;
    }

    /** How many doses could not go into the barcodes (expired or amended). */
    public int getVaccinationSkewCount() {
        return vaccinationSkewCount;
    }

    /** True unless the server says the vaccination section is not supported. */
    public boolean isVaccineSectionSupported() {
        return vaccineSectionSupported == null || vaccineSectionSupported;
    }

    /** True unless the server says the test section is not supported. */
    public boolean isTestSectionSupported() {
        return testSectionSupported == null || testSectionSupported;
    }

    /** True unless the server says no PDF can be made of the record. */
    public boolean isPdfAvailable() {
        return pdfAvailable == null || pdfAvailable;
    }

    public boolean isScreeningAvailable() {
        return screeningAvailable;
    }

    /** True unless the server says the vaccination status is not available. */
    public boolean isVaccineStatusAvailable() {
        return vaccineStatusAvailable == null || vaccineStatusAvailable;
    }

    public boolean hasTestHistory() {
        return hasTestResults();
    }

    /** The screenings, the latest first; never null. */
    public List<CovidScreening> getScreenings() {
        return screenings == null ? new ArrayList<>() : screenings;
    }

    /** The organization's COVID resource links; never null. */
    public List<CovidResourceLink> getResourceLinks() {
        return resourceLinks == null ? new ArrayList<>() : resourceLinks;
    }

    /** The COVID quick access setting: hidden or shown. */
    public QuickAccessSetting getQuickAccessSetting() {
        return new QuickAccessSetting(hideCovidQuickAccess);
    }

    /** The health wallet app that a wallet export needs, if the organization names one. */
    public HealthWalletLink getRequiredWalletInfo() {
        return requiredWalletInfo;
    }

    /** The questionnaire that asks the patient to confirm an outside dose. */
    public String getQuestionnaireId() {
        return questionnaireId;
    }

    /** True when outside doses are accepted without the patient confirming them. */
    public boolean isAutoVerified() {
        return autoVerified;
    }

    public DownloadResult getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(DownloadResult downloadResult) {
        this.downloadResult = downloadResult;
    }
}
