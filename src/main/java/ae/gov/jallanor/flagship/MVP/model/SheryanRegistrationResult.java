/*
 * Groups a list of professional status strings with a list of Registration records. Both are null
 * until their setters run, and the getters return the stored lists themselves, so changes made
 * through them show in this object.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class SheryanRegistrationResult {

    private ArrayList<String> professionalStatusList;
    private ArrayList<Registration> registration;

    public ArrayList<String> getProfessionalStatusList() {
        return professionalStatusList;
    }

    public ArrayList<Registration> getRegistration() {
        return registration;
    }

    public void setProfessionalStatusList(ArrayList<String> professionalStatusList) {
        this.professionalStatusList = professionalStatusList;
    }

    public void setRegistration(ArrayList<Registration> registration) {
        this.registration = registration;
    }
}
