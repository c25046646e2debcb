/*
 * Holds one person's profile as plain fields: contact details, names in _ar and _en forms, gender,
 * passport and ID data, language lists, flags and account identifiers. Each field has one getter
 * and one setter that read or write it directly, with no checks, parsing or conversion, so
 * whatever a caller stores is exactly what every later reader gets. Every field is a reference
 * type and starts as null until it is set. ProfessionalDetails holds one of these next to lists of
 * education, experience and position records.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.List;

public class Professional {

    /**
     * The contact fields are free text, and nothing here checks that an email or phone value has
     * any particular format.
     */
    private String contact_linkedin;
    private String contact_personal_email;
    private String contact_personal_phone;
    private String contact_twitter;
    private String contact_work_email;
    private String contact_work_phone;
    /**
     * Dates in this class, such as this expiry date and last_modified_date, are Strings that are
     * never parsed. Any ordering of them by String comparison goes character by character, which
     * matches date order only when every value uses the same zero-padded layout; for example
     * "2021-03-05" sorts before "2021-11-20", but "9" sorts after "10".
     */
    private String emirates_id_expiry_date;
    private String first_name_ar;
    private String first_name_en;
    /**
     * gender_code and the two gender descriptions are set independently, and the class never
     * derives one from another, so a changed code can sit next to old description text.
     */
    private String gender_code;
    private String gender_desc_ar;
    private String gender_desc_en;
    /**
     * These two flags are Strings, not booleans, so a reader has to test the text itself; a null
     * here means the flag was never set, not false.
     */
    private String is_practice_allowed;
    private String is_premium_active;
    /**
     * Two separate language lists, one per language form. Each may be null or empty, and their
     * lengths may differ, since nothing ties one list to the other.
     */
    private List<LanguageJson> languages_json_ar;
    private List<LanguageJson> languages_json_en;
    /**
     * No other setter updates this field, so it holds only what a caller last passed to
     * setLast_modified_date.
     */
    private String last_modified_date;
    private String last_name_ar;
    private String last_name_en;
    /**
     * Country of birth and nationality each have a code and two descriptions, all filled
     * independently by their own setters.
     */
    private String passport_country_of_birth_code;
    private String passport_country_of_birth_desc_ar;
    private String passport_country_of_birth_desc_en;
    private String passport_expiry_date;
    private String passport_nationality_code;
    private String passport_nationality_desc_ar;
    private String passport_nationality_desc_en;
    /**
     * The current and previous passport numbers are separate fields. Setting a new number leaves
     * the previous one unchanged, so moving the old value across is up to callers.
     */
    private String passport_number;
    private String passport_previous_passport_number;
    /**
     * Only an identifier is kept here; no file data is stored.
     */
    private String photo_file_id;
    /**
     * Held as a single object, unlike the two languages_json fields, which are lists.
     */
    private PremiumLanguagesJson premium_languages_json;
    /**
     * unique_id and unique_id_old sit side by side, and setting one never changes the other.
     */
    private String unique_id;
    private String unique_id_old;
    /**
     * user_name is independent of the name fields and is never built from them.
     */
    private String user_name;

    public String getContact_linkedin() {
        return contact_linkedin;
    }

    public String getContact_personal_email() {
        return contact_personal_email;
    }

    public String getContact_personal_phone() {
        return contact_personal_phone;
    }

    public String getContact_twitter() {
        return contact_twitter;
    }

    public String getContact_work_email() {
        return contact_work_email;
    }

    public String getContact_work_phone() {
        return contact_work_phone;
    }

    public String getEmirates_id_expiry_date() {
        return emirates_id_expiry_date;
    }

    public String getFirst_name_ar() {
        return first_name_ar;
    }

    public String getFirst_name_en() {
        return first_name_en;
    }

    public String getGender_code() {
        return gender_code;
    }

    public String getGender_desc_ar() {
        return gender_desc_ar;
    }

    public String getGender_desc_en() {
        return gender_desc_en;
    }

    public String getIs_practice_allowed() {
        return is_practice_allowed;
    }

    public String getIs_premium_active() {
        return is_premium_active;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object and in any other holder of the same list.
     */
    public List<LanguageJson> getLanguages_json_ar() {
        return languages_json_ar;
    }

    public List<LanguageJson> getLanguages_json_en() {
        return languages_json_en;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getLast_name_ar() {
        return last_name_ar;
    }

    public String getLast_name_en() {
        return last_name_en;
    }

    public String getPassport_country_of_birth_code() {
        return passport_country_of_birth_code;
    }

    public String getPassport_country_of_birth_desc_ar() {
        return passport_country_of_birth_desc_ar;
    }

    public String getPassport_country_of_birth_desc_en() {
        return passport_country_of_birth_desc_en;
    }

    public String getPassport_expiry_date() {
        return passport_expiry_date;
    }

    public String getPassport_nationality_code() {
        return passport_nationality_code;
    }

    public String getPassport_nationality_desc_ar() {
        return passport_nationality_desc_ar;
    }

    public String getPassport_nationality_desc_en() {
        return passport_nationality_desc_en;
    }

    public String getPassport_number() {
        return passport_number;
    }

    public String getPassport_previous_passport_number() {
        return passport_previous_passport_number;
    }

    public String getPhoto_file_id() {
        return photo_file_id;
    }

    public PremiumLanguagesJson getPremium_languages_json() {
        return premium_languages_json;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getUnique_id_old() {
        return unique_id_old;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setContact_linkedin(String contact_linkedin) {
        this.contact_linkedin = contact_linkedin;
    }

    public void setContact_personal_email(String contact_personal_email) {
        this.contact_personal_email = contact_personal_email;
    }

    public void setContact_personal_phone(String contact_personal_phone) {
        this.contact_personal_phone = contact_personal_phone;
    }

    public void setContact_twitter(String contact_twitter) {
        this.contact_twitter = contact_twitter;
    }

    public void setContact_work_email(String contact_work_email) {
        this.contact_work_email = contact_work_email;
    }

    public void setContact_work_phone(String contact_work_phone) {
        this.contact_work_phone = contact_work_phone;
    }

    public void setEmirates_id_expiry_date(String emirates_id_expiry_date) {
        this.emirates_id_expiry_date = emirates_id_expiry_date;
    }

    public void setFirst_name_ar(String first_name_ar) {
        this.first_name_ar = first_name_ar;
    }

    public void setFirst_name_en(String first_name_en) {
        this.first_name_en = first_name_en;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public void setGender_desc_ar(String gender_desc_ar) {
        this.gender_desc_ar = gender_desc_ar;
    }

    public void setGender_desc_en(String gender_desc_en) {
        this.gender_desc_en = gender_desc_en;
    }

    public void setIs_practice_allowed(String is_practice_allowed) {
        this.is_practice_allowed = is_practice_allowed;
    }

    public void setIs_premium_active(String is_premium_active) {
        this.is_premium_active = is_premium_active;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list made through the
     * caller are visible here; passing null clears the field.
     */
    public void setLanguages_json_ar(List<LanguageJson> languages_json_ar) {
        this.languages_json_ar = languages_json_ar;
    }

    public void setLanguages_json_en(List<LanguageJson> languages_json_en) {
        this.languages_json_en = languages_json_en;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setLast_name_ar(String last_name_ar) {
        this.last_name_ar = last_name_ar;
    }

    public void setLast_name_en(String last_name_en) {
        this.last_name_en = last_name_en;
    }

    public void setPassport_country_of_birth_code(String passport_country_of_birth_code) {
        this.passport_country_of_birth_code = passport_country_of_birth_code;
    }

    public void setPassport_country_of_birth_desc_ar(String passport_country_of_birth_desc_ar) {
        this.passport_country_of_birth_desc_ar = passport_country_of_birth_desc_ar;
    }

    public void setPassport_country_of_birth_desc_en(String passport_country_of_birth_desc_en) {
        this.passport_country_of_birth_desc_en = passport_country_of_birth_desc_en;
    }

    public void setPassport_expiry_date(String passport_expiry_date) {
        this.passport_expiry_date = passport_expiry_date;
    }

    public void setPassport_nationality_code(String passport_nationality_code) {
        this.passport_nationality_code = passport_nationality_code;
    }

    public void setPassport_nationality_desc_ar(String passport_nationality_desc_ar) {
        this.passport_nationality_desc_ar = passport_nationality_desc_ar;
    }

    public void setPassport_nationality_desc_en(String passport_nationality_desc_en) {
        this.passport_nationality_desc_en = passport_nationality_desc_en;
    }

    public void setPassport_number(String passport_number) {
        this.passport_number = passport_number;
    }

    public void setPassport_previous_passport_number(String passport_previous_passport_number) {
        this.passport_previous_passport_number = passport_previous_passport_number;
    }

    public void setPhoto_file_id(String photo_file_id) {
        this.photo_file_id = photo_file_id;
    }

    public void setPremium_languages_json(PremiumLanguagesJson premium_languages_json) {
        this.premium_languages_json = premium_languages_json;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setUnique_id_old(String unique_id_old) {
        this.unique_id_old = unique_id_old;
    }

    /**
     * Like every setter here, this overwrites the field without checks, and null is accepted and
     * stored.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
