/*
 * Holds a vaccine certificate string alongside a list of VaccineDose entries; the getter returns
 * the stored list itself, so a caller that changes it changes this object's state.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class COVIDVaccineCardResult {

    public ArrayList<VaccineDose> getVaccineDataLst() {
        return VaccineDataLst;
    }
    private String Certificate;
    private ArrayList<VaccineDose> VaccineDataLst;

    public void setCertificate(String certificate) {
        Certificate = certificate;
    }

    public String getCertificate() {
        return Certificate;
    }

    public void setVaccineDataLst(ArrayList<VaccineDose> vaccineDataLst) {
        VaccineDataLst = vaccineDataLst;
    }

}
