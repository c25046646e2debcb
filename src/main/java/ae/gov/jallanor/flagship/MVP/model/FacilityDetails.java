/*
 * Pairs one Facility with a list of FacilitySpeciality entries; both start null, are set
 * independently, and the getter returns the very list that was set.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.List;

public class FacilityDetails {
    private Facility Facility;
    private List<FacilitySpeciality> FacilitySpeciality;

    public Facility getFacility() {
        return this.Facility;
    }

    public List<FacilitySpeciality> getFacilitySpeciality() {
        return this.FacilitySpeciality;
    }

    public void setFacility(Facility facility) {
        this.Facility = facility;
    }

    public void setFacilitySpeciality(List<FacilitySpeciality> list) {
        this.FacilitySpeciality = list;
    }
}
