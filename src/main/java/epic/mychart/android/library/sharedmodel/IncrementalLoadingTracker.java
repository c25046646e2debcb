package epic.mychart.android.library.sharedmodel;

import java.io.Serializable;

/**
 * Where loading a list page by page stands for one organization: the position of the next page
 * and whether all pages are loaded.
 */
public class IncrementalLoadingTracker implements Serializable {

    private final OrganizationInfo organization;
    private String positionInfo;
    private boolean complete;

    public IncrementalLoadingTracker(OrganizationInfo organization) {
        this.organization = organization;
    }

    public IncrementalLoadingTracker(OrganizationInfo organization, String positionInfo, boolean complete) {
        this.organization = organization;
        this.positionInfo = positionInfo;
        this.complete = complete;
    }

    public OrganizationInfo getOrganization() {
        return organization;
    }

    public String getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
