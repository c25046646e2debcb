/*
 * Carries the details of one professional license as twenty-eight private fields, each with a
 * getter and a setter, and no other logic. Nothing is validated or converted: dates, flags and
 * codes are stored as whatever strings are set, and the scope-of-practice value is kept as an
 * untyped Object. Many attributes come as a code plus an Arabic (_ar) and an English (_en)
 * description, so a caller chooses the language by picking the matching getter. The class declares
 * no serialization annotations and, unlike ProfessionalItem, does not implement Parcelable.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalLicense {

    private String active_card_number;
    private String facility_license_number;
    /**
     * Stored as a String rather than a boolean, so callers decide by comparing text. No particular
     * spelling of yes or no is enforced here.
     */
    private String is_medical_director;
    /**
     * Every date in this class is a plain string with no parsing or format check. Comparing or
     * ordering two dates, such as expiry against last renewal, needs conversion by the caller.
     */
    private String last_modified_date;
    private String license_expiry_date;
    private String license_initial_issued_date;
    private String license_last_renewed_date;
    private String license_limited_to;
    private String license_privilege;
    /**
     * Declared as Object, so it holds whatever value is assigned. Callers must check its runtime
     * type before casting it.
     */
    private Object license_scope_of_practice;
    /**
     * Status, type, category, speciality and title each come as a code with separate Arabic and
     * English descriptions. The code and its descriptions are independent fields, and nothing here
     * keeps them consistent with each other.
     */
    private String license_status_code;
    private String license_status_desc_ar;
    private String license_status_desc_en;
    private String license_type_code;
    private String license_type_desc_ar;
    private String license_type_desc_en;
    private String primary_position_category_code;
    private String primary_position_category_desc_ar;
    private String primary_position_category_desc_en;
    private String primary_position_speciality_code;
    private String primary_position_speciality_desc_ar;
    private String primary_position_speciality_desc_en;
    private String primary_position_title_code;
    private String primary_position_title_desc_ar;
    private String primary_position_title_desc_en;
    /**
     * The current and the previous license numbers are separate fields, and setting one never
     * updates the other.
     */
    private String professional_license_number;
    private String professional_license_number_old;
    private String unique_id;

    /**
     * Each getter returns its field unchanged, or null if the matching setter was never called.
     */
    public String getActive_card_number() {
        return active_card_number;
    }

    public String getFacility_license_number() {
        return facility_license_number;
    }

    public String getIs_medical_director() {
        return is_medical_director;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getLicense_expiry_date() {
        return license_expiry_date;
    }

    public String getLicense_initial_issued_date() {
        return license_initial_issued_date;
    }

    public String getLicense_last_renewed_date() {
        return license_last_renewed_date;
    }

    public String getLicense_limited_to() {
        return license_limited_to;
    }

    public String getLicense_privilege() {
        return license_privilege;
    }

    /**
     * Returns the stored reference itself, with no copy and no cast.
     */
    public Object getLicense_scope_of_practice() {
        return license_scope_of_practice;
    }

    public String getLicense_status_code() {
        return license_status_code;
    }

    public String getLicense_status_desc_ar() {
        return license_status_desc_ar;
    }

    public String getLicense_status_desc_en() {
        return license_status_desc_en;
    }

    public String getLicense_type_code() {
        return license_type_code;
    }

    public String getLicense_type_desc_ar() {
        return license_type_desc_ar;
    }

    public String getLicense_type_desc_en() {
        return license_type_desc_en;
    }

    public String getPrimary_position_category_code() {
        return primary_position_category_code;
    }

    public String getPrimary_position_category_desc_ar() {
        return primary_position_category_desc_ar;
    }

    public String getPrimary_position_category_desc_en() {
        return primary_position_category_desc_en;
    }

    public String getPrimary_position_speciality_code() {
        return primary_position_speciality_code;
    }

    public String getPrimary_position_speciality_desc_ar() {
        return primary_position_speciality_desc_ar;
    }

    public String getPrimary_position_speciality_desc_en() {
        return primary_position_speciality_desc_en;
    }

    public String getPrimary_position_title_code() {
        return primary_position_title_code;
    }

    public String getPrimary_position_title_desc_ar() {
        return primary_position_title_desc_ar;
    }

    public String getPrimary_position_title_desc_en() {
        return primary_position_title_desc_en;
    }

    public String getProfessional_license_number() {
        return professional_license_number;
    }

    public String getProfessional_license_number_old() {
        return professional_license_number_old;
    }

    public String getUnique_id() {
        return unique_id;
    }

    /**
     * Setters assign directly with no validation or trimming, so null and empty strings are stored
     * exactly as given.
     */
    public void setActive_card_number(String active_card_number) {
        this.active_card_number = active_card_number;
    }

    public void setFacility_license_number(String facility_license_number) {
        this.facility_license_number = facility_license_number;
    }

    public void setIs_medical_director(String is_medical_director) {
        this.is_medical_director = is_medical_director;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setLicense_expiry_date(String license_expiry_date) {
        this.license_expiry_date = license_expiry_date;
    }

    public void setLicense_initial_issued_date(String license_initial_issued_date) {
        this.license_initial_issued_date = license_initial_issued_date;
    }

    public void setLicense_last_renewed_date(String license_last_renewed_date) {
        this.license_last_renewed_date = license_last_renewed_date;
    }

    public void setLicense_limited_to(String license_limited_to) {
        this.license_limited_to = license_limited_to;
    }

    public void setLicense_privilege(String license_privilege) {
        this.license_privilege = license_privilege;
    }

    /**
     * Accepts any object, including null, with no type check.
     */
    public void setLicense_scope_of_practice(Object license_scope_of_practice) {
        this.license_scope_of_practice = license_scope_of_practice;
    }

    public void setLicense_status_code(String license_status_code) {
        this.license_status_code = license_status_code;
    }

    public void setLicense_status_desc_ar(String license_status_desc_ar) {
        this.license_status_desc_ar = license_status_desc_ar;
    }

    public void setLicense_status_desc_en(String license_status_desc_en) {
        this.license_status_desc_en = license_status_desc_en;
    }

    public void setLicense_type_code(String license_type_code) {
        this.license_type_code = license_type_code;
    }

    public void setLicense_type_desc_ar(String license_type_desc_ar) {
        this.license_type_desc_ar = license_type_desc_ar;
    }

    public void setLicense_type_desc_en(String license_type_desc_en) {
        this.license_type_desc_en = license_type_desc_en;
    }

    public void setPrimary_position_category_code(String primary_position_category_code) {
        this.primary_position_category_code = primary_position_category_code;
    }

    public void setPrimary_position_category_desc_ar(String primary_position_category_desc_ar) {
        this.primary_position_category_desc_ar = primary_position_category_desc_ar;
    }

    public void setPrimary_position_category_desc_en(String primary_position_category_desc_en) {
        this.primary_position_category_desc_en = primary_position_category_desc_en;
    }

    public void setPrimary_position_speciality_code(String primary_position_speciality_code) {
        this.primary_position_speciality_code = primary_position_speciality_code;
    }

    public void setPrimary_position_speciality_desc_ar(String primary_position_speciality_desc_ar) {
        this.primary_position_speciality_desc_ar = primary_position_speciality_desc_ar;
    }

    public void setPrimary_position_speciality_desc_en(String primary_position_speciality_desc_en) {
        this.primary_position_speciality_desc_en = primary_position_speciality_desc_en;
    }

    public void setPrimary_position_title_code(String primary_position_title_code) {
        this.primary_position_title_code = primary_position_title_code;
    }

    public void setPrimary_position_title_desc_ar(String primary_position_title_desc_ar) {
        this.primary_position_title_desc_ar = primary_position_title_desc_ar;
    }

    public void setPrimary_position_title_desc_en(String primary_position_title_desc_en) {
        this.primary_position_title_desc_en = primary_position_title_desc_en;
    }

    public void setProfessional_license_number(String professional_license_number) {
        this.professional_license_number = professional_license_number;
    }

    public void setProfessional_license_number_old(String professional_license_number_old) {
        this.professional_license_number_old = professional_license_number_old;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
