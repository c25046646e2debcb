/*
 * Holds one work and licence record as plain String fields: facility and professional licence
 * numbers (current and old), licence expiry, status and type codes with _ar and _en descriptions,
 * and the workplace name, position, location, comment and start and end dates. Getters return the
 * fields as stored and setters overwrite them with no checks, so the record holds exactly what
 * callers put in, null included. ProfessionalDetails holds a list of these records.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalExperience {

    private String facility_license_number;
    /**
     * No other setter touches this field, so it reflects only what a caller last passed to
     * setLast_modified_date.
     */
    private String last_modified_date;
    /**
     * All dates here are Strings that are never parsed. Comparing them as text orders them by
     * characters, which matches date order only when every value shares one zero-padded layout;
     * for example "2021-03-05" comes before "2021-11-20" because '0' is less than '1'.
     */
    private String license_expiry_date;
    /**
     * The status code and its two descriptions are independent. Setting the code leaves the
     * descriptions as they were, so a new code can sit next to old text; the type code and its
     * descriptions behave the same way.
     */
    private String license_status_code;
    private String license_status_desc_ar;
    private String license_status_desc_en;
    private String license_type_code;
    private String license_type_desc_ar;
    private String license_type_desc_en;
    /**
     * The current and old licence numbers are stored side by side. Setting a new number does not
     * move the previous one into the _old field.
     */
    private String professional_license_number;
    private String professional_license_number_old;
    private String unique_id;
    /**
     * Free text with no length or content check.
     */
    private String work_comment;
    /**
     * Nothing checks that the end date falls after work_start_date, and null is accepted.
     */
    private String work_end_date;
    private String work_location_city_desc_ar;
    private String work_location_city_desc_en;
    /**
     * The country has a code plus two descriptions, while the city has only its two descriptions
     * and no code field.
     */
    private String work_location_country_code;
    private String work_location_country_desc_ar;
    private String work_location_country_desc_en;
    /**
     * The _ar and _en workplace names are separate, so either may be null while the other is set.
     */
    private String work_name_ar;
    private String work_name_en;
    private String work_position;
    private String work_start_date;

    public String getFacility_license_number() {
        return facility_license_number;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getLicense_expiry_date() {
        return license_expiry_date;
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

    public String getProfessional_license_number() {
        return professional_license_number;
    }

    public String getProfessional_license_number_old() {
        return professional_license_number_old;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getWork_comment() {
        return work_comment;
    }

    public String getWork_end_date() {
        return work_end_date;
    }

    public String getWork_location_city_desc_ar() {
        return work_location_city_desc_ar;
    }

    public String getWork_location_city_desc_en() {
        return work_location_city_desc_en;
    }

    public String getWork_location_country_code() {
        return work_location_country_code;
    }

    public String getWork_location_country_desc_ar() {
        return work_location_country_desc_ar;
    }

    public String getWork_location_country_desc_en() {
        return work_location_country_desc_en;
    }

    public String getWork_name_ar() {
        return work_name_ar;
    }

    public String getWork_name_en() {
        return work_name_en;
    }

    public String getWork_position() {
        return work_position;
    }

    public String getWork_start_date() {
        return work_start_date;
    }

    public void setFacility_license_number(String facility_license_number) {
        this.facility_license_number = facility_license_number;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setLicense_expiry_date(String license_expiry_date) {
        this.license_expiry_date = license_expiry_date;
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

    public void setProfessional_license_number(String professional_license_number) {
        this.professional_license_number = professional_license_number;
    }

    public void setProfessional_license_number_old(String professional_license_number_old) {
        this.professional_license_number_old = professional_license_number_old;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setWork_comment(String work_comment) {
        this.work_comment = work_comment;
    }

    public void setWork_end_date(String work_end_date) {
        this.work_end_date = work_end_date;
    }

    public void setWork_location_city_desc_ar(String work_location_city_desc_ar) {
        this.work_location_city_desc_ar = work_location_city_desc_ar;
    }

    public void setWork_location_city_desc_en(String work_location_city_desc_en) {
        this.work_location_city_desc_en = work_location_city_desc_en;
    }

    public void setWork_location_country_code(String work_location_country_code) {
        this.work_location_country_code = work_location_country_code;
    }

    public void setWork_location_country_desc_ar(String work_location_country_desc_ar) {
        this.work_location_country_desc_ar = work_location_country_desc_ar;
    }

    public void setWork_location_country_desc_en(String work_location_country_desc_en) {
        this.work_location_country_desc_en = work_location_country_desc_en;
    }

    public void setWork_name_ar(String work_name_ar) {
        this.work_name_ar = work_name_ar;
    }

    public void setWork_name_en(String work_name_en) {
        this.work_name_en = work_name_en;
    }

    public void setWork_position(String work_position) {
        this.work_position = work_position;
    }

    public void setWork_start_date(String work_start_date) {
        // Like the other setters, this stores the given value, null included, and returns nothing.
        this.work_start_date = work_start_date;
    }
}
