/*
 * Pairs per-facility fine details with an overall fine amount; the total is stored as given and
 * not summed from the list, so the two can disagree.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class GetFinesResult {
    private ArrayList<FacilityInfo> facilityInfo;
    private float totalFineAmount;

    public ArrayList<FacilityInfo> getFacilityInfo() {
        return facilityInfo;
    }

    public float getTotalFineAmount() {
        return totalFineAmount;
    }

    public void setFacilityInfo(ArrayList<FacilityInfo> facilityInfo) {
        this.facilityInfo = facilityInfo;
    }

    public void setTotalFineAmount(float totalFineAmount) {
        this.totalFineAmount = totalFineAmount;
    }
}
