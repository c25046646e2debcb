/*
 * Holds a flat description of one professional: name, qualification, specialisation, interests,
 * languages and years of experience, each as a single String with a parallel _ar field, plus a
 * provider identifier and a unique identifier. Getters and setters read and write the fields
 * directly with no checks, so each English and _ar pair stays in step only if callers set both.
 * Unlike the list-based languages in Professional, languages here is one String, so any splitting
 * into separate items is left to whoever reads it.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalDetailForTelemedicine {

    /**
     * commonInterestForAll and interests are separate fields, and nothing here merges or compares
     * them.
     */
    private String commonInterestForAll;
    private String commonInterestForAll_ar;
    private String interests;
    private String interests_ar;
    private String languages;
    private String languages_ar;
    private String name;
    private String name_ar;
    /**
     * providerId and uniqueId are two separate identifiers. The class never sets one from the
     * other and checks neither for null.
     */
    private String providerId;
    private String qualification;
    private String qualification_ar;
    private String specialisation;
    private String specialisation_ar;
    private String uniqueId;
    /**
     * Held as a String rather than a number, so values such as "5" and "05" are stored exactly as
     * given. A caller that needs arithmetic must parse the value and handle text that is not a
     * number.
     */
    private String yearsOfExperience;
    private String yearsOfExperience_ar;

    public String getCommonInterestForAll() {
        return commonInterestForAll;
    }

    public String getCommonInterestForAll_ar() {
        return commonInterestForAll_ar;
    }

    public String getInterests() {
        return interests;
    }

    public String getInterests_ar() {
        return interests_ar;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLanguages_ar() {
        return languages_ar;
    }

    public String getName() {
        return name;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getQualification() {
        return qualification;
    }

    public String getQualification_ar() {
        return qualification_ar;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public String getSpecialisation_ar() {
        return specialisation_ar;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getYearsOfExperience() {
        return yearsOfExperience;
    }

    public String getYearsOfExperience_ar() {
        return yearsOfExperience_ar;
    }

    public void setCommonInterestForAll(String commonInterestForAll) {
        this.commonInterestForAll = commonInterestForAll;
    }

    public void setCommonInterestForAll_ar(String commonInterestForAll_ar) {
        this.commonInterestForAll_ar = commonInterestForAll_ar;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setInterests_ar(String interests_ar) {
        this.interests_ar = interests_ar;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLanguages_ar(String languages_ar) {
        this.languages_ar = languages_ar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setQualification_ar(String qualification_ar) {
        this.qualification_ar = qualification_ar;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }

    public void setSpecialisation_ar(String specialisation_ar) {
        this.specialisation_ar = specialisation_ar;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setYearsOfExperience(String yearsOfExperience) {
        this.yearsOfExperience = yearsOfExperience;
    }

    /**
     * Like the other setters, this accepts null and overwrites any earlier value.
     */
    public void setYearsOfExperience_ar(String yearsOfExperience_ar) {
        this.yearsOfExperience_ar = yearsOfExperience_ar;
    }
}
