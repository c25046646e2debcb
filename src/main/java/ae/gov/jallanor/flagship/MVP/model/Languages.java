/*
 * Stores a proficiency language and its status as two free strings with plain accessors. No
 * validation, parsing or defaults are applied, so both stay null until set.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Languages {
    private String proficiencyLanguage;
    private String proficiencyStatus;

    public String getProficiencyLanguage() {
        return proficiencyLanguage;
    }

    public String getProficiencyStatus() {
        return proficiencyStatus;
    }

    public void setProficiencyLanguage(String proficiencyLanguage) {
        this.proficiencyLanguage = proficiencyLanguage;
    }

    public void setProficiencyStatus(String proficiencyStatus) {
        this.proficiencyStatus = proficiencyStatus;
    }
}
