/*
 * Carries two values: the required points as a float, so fractional points can be held, and an
 * auto-approval time as an int.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class    ClaimCpdPointsResponse {
    private float requiredPoints;
    private int cpdAutoApprovalTime;

    public int getCpdAutoApprovalTime() {
        return cpdAutoApprovalTime;
    }

    public float getRequiredPoints() {
        return requiredPoints;
    }

    public void setCpdAutoApprovalTime(int cpdAutoApprovalTime) {
        this.cpdAutoApprovalTime = cpdAutoApprovalTime;
    }

    public void setRequiredPoints(float requiredPoints) {
        this.requiredPoints = requiredPoints;
    }
}
