/*
 * Groups one Professional with three lists of education, experience and position records, each
 * reached through its own getter and setter.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.List;

public class ProfessionalDetails {

    /**
     * Each field is spelled the same as its type. Java keeps type names and variable names apart,
     * so declarations such as Professional Professional compile, and the getters and setters are
     * named after these fields.
     */
    private Professional Professional;
    private List<ProfessionalEducation> ProfessionalEducation;
    private List<ProfessionalExperience> ProfessionalExperience;
    private List<ProfessionalPositions> ProfessionalPositions;

    public Professional getProfessional() {
        return Professional;
    }

    public List<ProfessionalEducation> getProfessionalEducation() {
        return ProfessionalEducation;
    }

    public List<ProfessionalExperience> getProfessionalExperience() {
        return ProfessionalExperience;
    }

    public List<ProfessionalPositions> getProfessionalPositions() {
        return ProfessionalPositions;
    }

    public void setProfessional(Professional Professional) {
        this.Professional = Professional;
    }

    public void setProfessionalEducation(List<ProfessionalEducation> ProfessionalEducation) {
        this.ProfessionalEducation = ProfessionalEducation;
    }

    public void setProfessionalExperience(List<ProfessionalExperience> ProfessionalExperience) {
        this.ProfessionalExperience = ProfessionalExperience;
    }

    public void setProfessionalPositions(List<ProfessionalPositions> ProfessionalPositions) {
        this.ProfessionalPositions = ProfessionalPositions;
    }
}
