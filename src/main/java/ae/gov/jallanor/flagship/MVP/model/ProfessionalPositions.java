/*
 * Holds one position or registration record for a professional as twenty-three string fields, each
 * with a plain getter and setter. Values are stored exactly as set: registration dates, the
 * primary flag and status codes are all text, not parsed types. Most attributes pair a code with
 * Arabic and English descriptions, while the card title and work name come only in the two
 * languages. The class shares the professional_license_number and unique_id field names with
 * ProfessionalLicense, but nothing here links the two.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalPositions {
    private String card_title_ar;
    private String card_title_en;
    private String category_code;
    private String category_desc_ar;
    private String category_desc_en;
    /**
     * is_primary is a String, so whether a position counts as primary depends on the text a caller
     * compares it with. No boolean conversion happens here.
     */
    private String is_primary;
    private String last_modified_date;
    private String limited_to;
    private String professional_license_number;
    /**
     * The expiry and start dates are unparsed strings, and nothing checks that the start date
     * comes before the expiry date.
     */
    private String registration_expiry_date;
    private String registration_start_date;
    /**
     * The status code and its two descriptions are set independently and are not kept in step.
     */
    private String registration_status_code;
    private String registration_status_desc_ar;
    private String registration_status_desc_en;
    /**
     * Speciality puts the language suffix straight after the name (speciality_ar, speciality_en)
     * instead of the desc_ar and desc_en pattern used by category and title. The accessor names
     * follow these field names, so the pattern differs in the getters too.
     */
    private String speciality_ar;
    private String speciality_code;
    private String speciality_en;
    private String title_code;
    private String title_desc_ar;
    private String title_desc_en;
    private String unique_id;
    private String work_name_ar;
    private String work_name_en;

    /**
     * Getters return the stored field unchanged, or null if the setter was never called.
     */
    public String getCard_title_ar() {
        return card_title_ar;
    }

    public String getCard_title_en() {
        return card_title_en;
    }

    public String getCategory_code() {
        return category_code;
    }

    public String getCategory_desc_ar() {
        return category_desc_ar;
    }

    public String getCategory_desc_en() {
        return category_desc_en;
    }

    public String getIs_primary() {
        return is_primary;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getLimited_to() {
        return limited_to;
    }

    public String getProfessional_license_number() {
        return professional_license_number;
    }

    public String getRegistration_expiry_date() {
        return registration_expiry_date;
    }

    public String getRegistration_start_date() {
        return registration_start_date;
    }

    public String getRegistration_status_code() {
        return registration_status_code;
    }

    public String getRegistration_status_desc_ar() {
        return registration_status_desc_ar;
    }

    public String getRegistration_status_desc_en() {
        return registration_status_desc_en;
    }

    public String getSpeciality_ar() {
        return speciality_ar;
    }

    public String getSpeciality_code() {
        return speciality_code;
    }

    public String getSpeciality_en() {
        return speciality_en;
    }

    public String getTitle_code() {
        return title_code;
    }

    public String getTitle_desc_ar() {
        return title_desc_ar;
    }

    public String getTitle_desc_en() {
        return title_desc_en;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getWork_name_ar() {
        return work_name_ar;
    }

    public String getWork_name_en() {
        return work_name_en;
    }

    /**
     * Setters assign directly without trimming or validation, so null and empty strings are kept
     * as given.
     */
    public void setCard_title_ar(String card_title_ar) {
        this.card_title_ar = card_title_ar;
    }

    public void setCard_title_en(String card_title_en) {
        this.card_title_en = card_title_en;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public void setCategory_desc_ar(String category_desc_ar) {
        this.category_desc_ar = category_desc_ar;
    }

    public void setCategory_desc_en(String category_desc_en) {
        this.category_desc_en = category_desc_en;
    }

    public void setIs_primary(String is_primary) {
        this.is_primary = is_primary;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setLimited_to(String limited_to) {
        this.limited_to = limited_to;
    }

    public void setProfessional_license_number(String professional_license_number) {
        this.professional_license_number = professional_license_number;
    }

    public void setRegistration_expiry_date(String registration_expiry_date) {
        this.registration_expiry_date = registration_expiry_date;
    }

    public void setRegistration_start_date(String registration_start_date) {
        this.registration_start_date = registration_start_date;
    }

    public void setRegistration_status_code(String registration_status_code) {
        this.registration_status_code = registration_status_code;
    }

    public void setRegistration_status_desc_ar(String registration_status_desc_ar) {
        this.registration_status_desc_ar = registration_status_desc_ar;
    }

    public void setRegistration_status_desc_en(String registration_status_desc_en) {
        this.registration_status_desc_en = registration_status_desc_en;
    }

    public void setSpeciality_ar(String speciality_ar) {
        this.speciality_ar = speciality_ar;
    }

    public void setSpeciality_code(String speciality_code) {
        this.speciality_code = speciality_code;
    }

    public void setSpeciality_en(String speciality_en) {
        this.speciality_en = speciality_en;
    }

    public void setTitle_code(String title_code) {
        this.title_code = title_code;
    }

    public void setTitle_desc_ar(String title_desc_ar) {
        this.title_desc_ar = title_desc_ar;
    }

    public void setTitle_desc_en(String title_desc_en) {
        this.title_desc_en = title_desc_en;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setWork_name_ar(String work_name_ar) {
        this.work_name_ar = work_name_ar;
    }

    public void setWork_name_en(String work_name_en) {
        this.work_name_en = work_name_en;
    }
}
