/*
 * Holds one CPD history entry as plain fields with direct getters and setters: the activity name
 * and type, the application reference and submission date, the provider name and the points
 * received.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalCpdHistory {

    private String activityName;
    private String activityType;
    private String applicationRefNum;
    /**
     * Kept as a String and never parsed.
     */
    private String applicationSubmissionDate;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from an entry that received
     * zero points. The setter also accepts negative values.
     */
    private int cpdPointsReceived;
    private String providerName;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getApplicationRefNum() {
        return applicationRefNum;
    }

    public String getApplicationSubmissionDate() {
        return applicationSubmissionDate;
    }

    public int getCpdPointsReceived() {
        return cpdPointsReceived;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setApplicationRefNum(String applicationRefNum) {
        this.applicationRefNum = applicationRefNum;
    }

    public void setApplicationSubmissionDate(String applicationSubmissionDate) {
        this.applicationSubmissionDate = applicationSubmissionDate;
    }

    public void setCpdPointsReceived(int cpdPointsReceived) {
        this.cpdPointsReceived = cpdPointsReceived;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
