/*
 * Holds a facility name with its total fine count; the count starts at 0 and the name at null,
 * with no range check on either setter.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class FacilityInfo {
    private String facilityName;
    private int totalNumberOfFines;

    public String getFacilityName()           { return facilityName; }
    public int getTotalNumberOfFines()        { return totalNumberOfFines; }

    public void setFacilityName(String name)          { this.facilityName = name; }
    public void setTotalNumberOfFines(int number)     { this.totalNumberOfFines = number; }
}
