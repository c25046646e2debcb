package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The authority's facilities for the locations map: all of them as the service sends them
 * ("Facilities"), and the four lists the locations screen fills by facility type (HOS, PHC, SPC,
 * MFC), which are not part of the reply.
 */
public class FacilityLocationsResult {

    @SerializedName("Facilities")
    @Expose
    private ArrayList<FacilityLocation> allFacilities = new ArrayList<>();

    private transient ArrayList<FacilityLocation> hospitalsFacilities = new ArrayList<>();
    private transient ArrayList<FacilityLocation> phcFacilities = new ArrayList<>();
    private transient ArrayList<FacilityLocation> sFacilities = new ArrayList<>();
    private transient ArrayList<FacilityLocation> mfcFacilities = new ArrayList<>();

    public ArrayList<FacilityLocation> getAllFacilities() {
        return allFacilities;
    }

    public ArrayList<FacilityLocation> getHospitalsFacilities() {
        return hospitalsFacilities;
    }

    public void setHospitalsFacilities(ArrayList<FacilityLocation> hospitalsFacilities) {
        this.hospitalsFacilities = hospitalsFacilities;
    }

    public ArrayList<FacilityLocation> getPHCFacilities() {
        return phcFacilities;
    }

    public void setPHCFacilities(ArrayList<FacilityLocation> phcFacilities) {
        this.phcFacilities = phcFacilities;
    }

    /** The specialised centres (type SPC). */
    public ArrayList<FacilityLocation> getSFacilities() {
        return sFacilities;
    }

    public void setSFacilities(ArrayList<FacilityLocation> sFacilities) {
        this.sFacilities = sFacilities;
    }

    /** The medical fitness centres (type MFC). */
    public ArrayList<FacilityLocation> getMFCFacilities() {
        return mfcFacilities;
    }

    public void setMFCFacilities(ArrayList<FacilityLocation> mfcFacilities) {
        this.mfcFacilities = mfcFacilities;
    }
}
