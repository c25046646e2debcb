/*
 * Holds one education record as plain String fields: the award year and title, a type code with
 * _ar and _en descriptions, a verification flag, issuing-authority details and issuing entity, a
 * last-modified date and an identifier. Every getter returns its field and every setter overwrites
 * it with no checks, so all values, including the year and the flag, are stored exactly as given.
 * Every field starts as null. ProfessionalDetails holds a list of these records alongside one
 * Professional.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalEducation {

    /**
     * A String, not a number, so a year such as "2015" must be parsed by any caller that compares
     * or sorts years. Text that is not a year is also stored without complaint.
     */
    private String education_awarded_year;
    private String education_title;
    /**
     * The type code and its two descriptions are set separately. Nothing here looks one up from
     * another or keeps them matching.
     */
    private String education_type_code;
    private String education_type_desc_ar;
    private String education_type_desc_en;
    /**
     * A String flag. A null here means it was never set, which is not the same as any stored text
     * value.
     */
    private String is_verified;
    private String issuing_authority_city;
    private String issuing_authority_country_code;
    private String issuing_authority_country_country_desc_ar;
    private String issuing_authority_country_country_desc_en;
    /**
     * issuing_authority_name and issuing_entity are independent fields, so either can be set
     * without the other.
     */
    private String issuing_authority_name;
    private String issuing_entity;
    /**
     * Kept as text like the other date values. Nothing updates it when another setter runs, so it
     * changes only when setLast_modified_date is called.
     */
    private String last_modified_date;
    private String unique_id;

    public String getEducation_awarded_year() {
        return education_awarded_year;
    }

    public String getEducation_title() {
        return education_title;
    }

    public String getEducation_type_code() {
        return education_type_code;
    }

    public String getEducation_type_desc_ar() {
        return education_type_desc_ar;
    }

    public String getEducation_type_desc_en() {
        return education_type_desc_en;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getIssuing_authority_city() {
        return issuing_authority_city;
    }

    public String getIssuing_authority_country_code() {
        return issuing_authority_country_code;
    }

    public String getIssuing_authority_country_country_desc_ar() {
        return issuing_authority_country_country_desc_ar;
    }

    public String getIssuing_authority_country_country_desc_en() {
        return issuing_authority_country_country_desc_en;
    }

    public String getIssuing_authority_name() {
        return issuing_authority_name;
    }

    public String getIssuing_entity() {
        return issuing_entity;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setEducation_awarded_year(String education_awarded_year) {
        this.education_awarded_year = education_awarded_year;
    }

    public void setEducation_title(String education_title) {
        this.education_title = education_title;
    }

    public void setEducation_type_code(String education_type_code) {
        this.education_type_code = education_type_code;
    }

    public void setEducation_type_desc_ar(String education_type_desc_ar) {
        this.education_type_desc_ar = education_type_desc_ar;
    }

    public void setEducation_type_desc_en(String education_type_desc_en) {
        this.education_type_desc_en = education_type_desc_en;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setIssuing_authority_city(String issuing_authority_city) {
        this.issuing_authority_city = issuing_authority_city;
    }

    public void setIssuing_authority_country_code(String issuing_authority_country_code) {
        this.issuing_authority_country_code = issuing_authority_country_code;
    }

    public void setIssuing_authority_country_country_desc_ar(String issuing_authority_country_country_desc_ar) {
        this.issuing_authority_country_country_desc_ar = issuing_authority_country_country_desc_ar;
    }

    public void setIssuing_authority_country_country_desc_en(String issuing_authority_country_country_desc_en) {
        this.issuing_authority_country_country_desc_en = issuing_authority_country_country_desc_en;
    }

    public void setIssuing_authority_name(String issuing_authority_name) {
        this.issuing_authority_name = issuing_authority_name;
    }

    public void setIssuing_entity(String issuing_entity) {
        this.issuing_entity = issuing_entity;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    /**
     * The identifier is only stored here; uniqueness across records is not checked.
     */
    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
