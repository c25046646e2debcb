/*
 * Holds one facility's record as plain mutable properties: address parts, contact details,
 * category and sector codes with Arabic and English descriptions, several license numbers,
 * operation and premium flags, the medical director's details and premium profile data. Every
 * value except the operating-hours object is a String. Numbers, coordinates, dates, flags and
 * embedded JSON therefore pass through as unparsed text, and any conversion falls to the caller.
 * No constructor is declared, so a new instance starts with every field null. Each setter stores
 * its argument as given and each getter returns the field itself, so fields can be filled in any
 * order.
 */
package ae.gov.jallanor.flagship.MVP.model;

/**
 * Carries no behaviour beyond storage: nothing ties one field to another, so setting a code does
 * not update its descriptions, and setting a description does not update its code.
 */
public class Facility {
    /**
     * Address fields split the location into apartment or villa number, building and street, then
     * area, city and emirate tiers. Each tier holds a code plus an Arabic (_ar) and an English
     * (_en) description, and all three are stored independently.
     */
    private String address_apartment_villa_number;
    private String address_area_code;
    private String address_area_desc_ar;
    private String address_area_desc_en;
    private String address_building_name;
    private String address_city_code;
    private String address_city_desc_ar;
    private String address_city_desc_en;
    /**
     * Coordinates are kept as text; unlike FacilityItem.getLatitude, nothing here parses them, so
     * a non-numeric value is stored and returned unchanged.
     */
    private String address_coordinate_x;
    private String address_coordinate_y;
    private String address_emirate_code;
    private String address_emirate_desc_ar;
    private String address_emirate_desc_en;
    /**
     * The field name ends in _custom but its accessors are getAddress_makani_number_json and
     * setAddress_makani_number_json. Code reflecting on fields and code using the accessors
     * therefore see different names for the same value, which is held as raw text rather than
     * parsed JSON.
     */
    private String address_makani_number_json_custom;
    private String address_street_name;
    /**
     * Contact values are free text; no email, phone or URL format is checked.
     */
    private String contact_email;
    private String contact_telephone;
    private String contact_website;
    /**
     * Category and sector each come as a code plus separate Arabic and English descriptions; the
     * code is never looked up to fill the descriptions.
     */
    private String facility_category_code;
    private String facility_category_desc_ar;
    private String facility_category_desc_en;
    private String facility_group_identifier;
    /**
     * The issue date is text in whatever format it was supplied in; no parsing, time zone handling
     * or ordering against last_modified_date happens here.
     */
    private String facility_license_initial_issued_date;
    /**
     * Three separate license numbers are held side by side with no check that they agree or that
     * any of them is present.
     */
    private String facility_license_number;
    private String facility_license_number_mps;
    private String facility_license_number_old_sheryan;
    private String facility_name_ar;
    private String facility_name_en;
    private String facility_sector_code;
    private String facility_sector_desc_ar;
    private String facility_sector_desc_en;
    /**
     * Both flags are Strings rather than booleans, so callers must compare the text themselves,
     * and a flag that was never set reads as null rather than false.
     */
    private String is_operation_allowed;
    private String is_premium_active;
    /**
     * Like the issue date, this is unparsed text.
     */
    private String last_modified_date;
    /**
     * Medical director data is flattened into this object rather than held in a nested type: names
     * in both languages, a license number, and category, speciality and title each as a code plus
     * Arabic and English text.
     */
    private String medical_director_first_name_ar;
    private String medical_director_first_name_en;
    private String medical_director_last_name_ar;
    private String medical_director_last_name_en;
    private String medical_director_license_number;
    private String medical_director_primary_category_code;
    private String medical_director_primary_category_desc_ar;
    private String medical_director_primary_category_desc_en;
    private String medical_director_primary_speciality_ar;
    private String medical_director_primary_speciality_code;
    private String medical_director_primary_speciality_en;
    private String medical_director_primary_title_code;
    private String medical_director_primary_title_desc_ar;
    private String medical_director_primary_title_desc_en;
    /**
     * The capital H in premium_Headquarters is carried into getPremium_Headquarters and
     * setPremium_Headquarters, so those accessor names break the lower-case pattern of the rest.
     */
    private String premium_Headquarters;
    private String premium_about;
    /**
     * The cover page and logo are referenced by file id strings, not by image data.
     */
    private String premium_cover_page_file_id;
    /**
     * Insurance companies are held as one raw text value; the class never parses it into a list.
     */
    private String premium_insurance_companies_json;
    private String premium_logo_file_id;
    /**
     * This is the only non-String field: it holds a reference to a Premium_operating_hours_json
     * object. Like the Makani field, its accessors drop the _custom suffix.
     */
    private Premium_operating_hours_json premium_operating_hours_json_custom;
    /**
     * Size and founding year are text, so comparing or sorting them as numbers needs conversion by
     * the caller.
     */
    private String premium_size;
    private String premium_year_founded;

    /**
     * Getters return the stored value directly with no defaulting or fallback, so any field never
     * set reads as null.
     */
    public String getAddress_apartment_villa_number() {
        return this.address_apartment_villa_number;
    }

    public String getAddress_area_code() {
        return this.address_area_code;
    }

    public String getAddress_area_desc_ar() {
        return this.address_area_desc_ar;
    }

    public String getAddress_area_desc_en() {
        return this.address_area_desc_en;
    }

    public String getAddress_building_name() {
        return this.address_building_name;
    }

    public String getAddress_city_code() {
        return this.address_city_code;
    }

    public String getAddress_city_desc_ar() {
        return this.address_city_desc_ar;
    }

    public String getAddress_city_desc_en() {
        return this.address_city_desc_en;
    }

    /**
     * Returns the x coordinate as the stored text; a caller needing a number must parse it and
     * handle null or bad input itself.
     */
    public String getAddress_coordinate_x() {
        return this.address_coordinate_x;
    }

    public String getAddress_coordinate_y() {
        return this.address_coordinate_y;
    }

    public String getAddress_emirate_code() {
        return this.address_emirate_code;
    }

    public String getAddress_emirate_desc_ar() {
        return this.address_emirate_desc_ar;
    }

    public String getAddress_emirate_desc_en() {
        return this.address_emirate_desc_en;
    }

    /**
     * Reads address_makani_number_json_custom; the getter name omits the field's _custom suffix.
     */
    public String getAddress_makani_number_json() {
        return this.address_makani_number_json_custom;
    }

    public String getAddress_street_name() {
        return this.address_street_name;
    }

    public String getContact_email() {
        return this.contact_email;
    }

    public String getContact_telephone() {
        return this.contact_telephone;
    }

    public String getContact_website() {
        return this.contact_website;
    }

    public String getFacility_category_code() {
        return this.facility_category_code;
    }

    public String getFacility_category_desc_ar() {
        return this.facility_category_desc_ar;
    }

    public String getFacility_category_desc_en() {
        return this.facility_category_desc_en;
    }

    public String getFacility_group_identifier() {
        return this.facility_group_identifier;
    }

    /**
     * Returns the date text exactly as stored, so its format depends on whatever set it.
     */
    public String getFacility_license_initial_issued_date() {
        return this.facility_license_initial_issued_date;
    }

    public String getFacility_license_number() {
        return this.facility_license_number;
    }

    public String getFacility_license_number_mps() {
        return this.facility_license_number_mps;
    }

    public String getFacility_license_number_old_sheryan() {
        return this.facility_license_number_old_sheryan;
    }

    /**
     * Arabic and English names are separate fields; neither getter falls back to the other when
     * one is null.
     */
    public String getFacility_name_ar() {
        return this.facility_name_ar;
    }

    public String getFacility_name_en() {
        return this.facility_name_en;
    }

    public String getFacility_sector_code() {
        return this.facility_sector_code;
    }

    public String getFacility_sector_desc_ar() {
        return this.facility_sector_desc_ar;
    }

    public String getFacility_sector_desc_en() {
        return this.facility_sector_desc_en;
    }

    /**
     * Returns the flag text unchanged; there is no conversion to boolean, so an unset flag reads
     * as null, not false.
     */
    public String getIs_operation_allowed() {
        return this.is_operation_allowed;
    }

    public String getIs_premium_active() {
        return this.is_premium_active;
    }

    public String getLast_modified_date() {
        return this.last_modified_date;
    }

    public String getMedical_director_first_name_ar() {
        return this.medical_director_first_name_ar;
    }

    public String getMedical_director_first_name_en() {
        return this.medical_director_first_name_en;
    }

    public String getMedical_director_last_name_ar() {
        return this.medical_director_last_name_ar;
    }

    public String getMedical_director_last_name_en() {
        return this.medical_director_last_name_en;
    }

    public String getMedical_director_license_number() {
        return this.medical_director_license_number;
    }

    public String getMedical_director_primary_category_code() {
        return this.medical_director_primary_category_code;
    }

    public String getMedical_director_primary_category_desc_ar() {
        return this.medical_director_primary_category_desc_ar;
    }

    public String getMedical_director_primary_category_desc_en() {
        return this.medical_director_primary_category_desc_en;
    }

    public String getMedical_director_primary_speciality_ar() {
        return this.medical_director_primary_speciality_ar;
    }

    public String getMedical_director_primary_speciality_code() {
        return this.medical_director_primary_speciality_code;
    }

    public String getMedical_director_primary_speciality_en() {
        return this.medical_director_primary_speciality_en;
    }

    public String getMedical_director_primary_title_code() {
        return this.medical_director_primary_title_code;
    }

    public String getMedical_director_primary_title_desc_ar() {
        return this.medical_director_primary_title_desc_ar;
    }

    public String getMedical_director_primary_title_desc_en() {
        return this.medical_director_primary_title_desc_en;
    }

    public String getPremium_Headquarters() {
        return this.premium_Headquarters;
    }

    public String getPremium_about() {
        return this.premium_about;
    }

    public String getPremium_cover_page_file_id() {
        return this.premium_cover_page_file_id;
    }

    public String getPremium_insurance_companies_json() {
        return this.premium_insurance_companies_json;
    }

    public String getPremium_logo_file_id() {
        return this.premium_logo_file_id;
    }

    /**
     * Returns the stored object itself, not a copy, so a caller that changes it changes this
     * Facility's operating hours as well.
     */
    public Premium_operating_hours_json getPremium_operating_hours_json() {
        return this.premium_operating_hours_json_custom;
    }

    public String getPremium_size() {
        return this.premium_size;
    }

    public String getPremium_year_founded() {
        return this.premium_year_founded;
    }

    /**
     * Setters overwrite their field unconditionally: passing null clears it, and no trimming,
     * validation or change notification takes place.
     */
    public void setAddress_apartment_villa_number(String address_apartment_villa_number) {
        this.address_apartment_villa_number = address_apartment_villa_number;
    }

    public void setAddress_area_code(String address_area_code) {
        this.address_area_code = address_area_code;
    }

    public void setAddress_area_desc_ar(String address_area_desc_ar) {
        this.address_area_desc_ar = address_area_desc_ar;
    }

    public void setAddress_area_desc_en(String address_area_desc_en) {
        this.address_area_desc_en = address_area_desc_en;
    }

    public void setAddress_building_name(String address_building_name) {
        this.address_building_name = address_building_name;
    }

    public void setAddress_city_code(String address_city_code) {
        this.address_city_code = address_city_code;
    }

    public void setAddress_city_desc_ar(String address_city_desc_ar) {
        this.address_city_desc_ar = address_city_desc_ar;
    }

    public void setAddress_city_desc_en(String address_city_desc_en) {
        this.address_city_desc_en = address_city_desc_en;
    }

    /**
     * Accepts any text for the coordinate; a value that will not parse as a number only shows up
     * when something later converts it.
     */
    public void setAddress_coordinate_x(String address_coordinate_x) {
        this.address_coordinate_x = address_coordinate_x;
    }

    public void setAddress_coordinate_y(String address_coordinate_y) {
        this.address_coordinate_y = address_coordinate_y;
    }

    public void setAddress_emirate_code(String address_emirate_code) {
        this.address_emirate_code = address_emirate_code;
    }

    public void setAddress_emirate_desc_ar(String address_emirate_desc_ar) {
        this.address_emirate_desc_ar = address_emirate_desc_ar;
    }

    public void setAddress_emirate_desc_en(String address_emirate_desc_en) {
        this.address_emirate_desc_en = address_emirate_desc_en;
    }

    /**
     * Writes address_makani_number_json_custom; the setter name omits the _custom suffix, matching
     * getAddress_makani_number_json.
     */
    public void setAddress_makani_number_json(String address_makani_number_json_custom) {
        this.address_makani_number_json_custom = address_makani_number_json_custom;
    }

    public void setAddress_street_name(String address_street_name) {
        this.address_street_name = address_street_name;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public void setContact_website(String contact_website) {
        this.contact_website = contact_website;
    }

    public void setFacility_category_code(String facility_category_code) {
        this.facility_category_code = facility_category_code;
    }

    public void setFacility_category_desc_ar(String facility_category_desc_ar) {
        this.facility_category_desc_ar = facility_category_desc_ar;
    }

    public void setFacility_category_desc_en(String facility_category_desc_en) {
        this.facility_category_desc_en = facility_category_desc_en;
    }

    public void setFacility_group_identifier(String facility_group_identifier) {
        this.facility_group_identifier = facility_group_identifier;
    }

    /**
     * Accepts the date as text with no format check.
     */
    public void setFacility_license_initial_issued_date(String facility_license_initial_issued_date) {
        this.facility_license_initial_issued_date = facility_license_initial_issued_date;
    }

    public void setFacility_license_number(String facility_license_number) {
        this.facility_license_number = facility_license_number;
    }

    public void setFacility_license_number_mps(String facility_license_number_mps) {
        this.facility_license_number_mps = facility_license_number_mps;
    }

    /**
     * Stores the older license number independently; it is never compared with
     * facility_license_number.
     */
    public void setFacility_license_number_old_sheryan(String facility_license_number_old_sheryan) {
        this.facility_license_number_old_sheryan = facility_license_number_old_sheryan;
    }

    public void setFacility_name_ar(String facility_name_ar) {
        this.facility_name_ar = facility_name_ar;
    }

    public void setFacility_name_en(String facility_name_en) {
        this.facility_name_en = facility_name_en;
    }

    public void setFacility_sector_code(String facility_sector_code) {
        this.facility_sector_code = facility_sector_code;
    }

    public void setFacility_sector_desc_ar(String facility_sector_desc_ar) {
        this.facility_sector_desc_ar = facility_sector_desc_ar;
    }

    public void setFacility_sector_desc_en(String facility_sector_desc_en) {
        this.facility_sector_desc_en = facility_sector_desc_en;
    }

    /**
     * Accepts any text for the flag; nothing restricts it to a fixed set of values.
     */
    public void setIs_operation_allowed(String is_operation_allowed) {
        this.is_operation_allowed = is_operation_allowed;
    }

    public void setIs_premium_active(String is_premium_active) {
        this.is_premium_active = is_premium_active;
    }

    /**
     * Replaces the stored date without checking that it is later than the current one.
     */
    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setMedical_director_first_name_ar(String medical_director_first_name_ar) {
        this.medical_director_first_name_ar = medical_director_first_name_ar;
    }

    public void setMedical_director_first_name_en(String medical_director_first_name_en) {
        this.medical_director_first_name_en = medical_director_first_name_en;
    }

    public void setMedical_director_last_name_ar(String medical_director_last_name_ar) {
        this.medical_director_last_name_ar = medical_director_last_name_ar;
    }

    public void setMedical_director_last_name_en(String medical_director_last_name_en) {
        this.medical_director_last_name_en = medical_director_last_name_en;
    }

    /**
     * The director's license number is stored independently of the facility's own license numbers.
     */
    public void setMedical_director_license_number(String medical_director_license_number) {
        this.medical_director_license_number = medical_director_license_number;
    }

    public void setMedical_director_primary_category_code(String medical_director_primary_category_code) {
        this.medical_director_primary_category_code = medical_director_primary_category_code;
    }

    public void setMedical_director_primary_category_desc_ar(String medical_director_primary_category_desc_ar) {
        this.medical_director_primary_category_desc_ar = medical_director_primary_category_desc_ar;
    }

    public void setMedical_director_primary_category_desc_en(String medical_director_primary_category_desc_en) {
        this.medical_director_primary_category_desc_en = medical_director_primary_category_desc_en;
    }

    public void setMedical_director_primary_speciality_ar(String medical_director_primary_speciality_ar) {
        this.medical_director_primary_speciality_ar = medical_director_primary_speciality_ar;
    }

    public void setMedical_director_primary_speciality_code(String medical_director_primary_speciality_code) {
        this.medical_director_primary_speciality_code = medical_director_primary_speciality_code;
    }

    public void setMedical_director_primary_speciality_en(String medical_director_primary_speciality_en) {
        this.medical_director_primary_speciality_en = medical_director_primary_speciality_en;
    }

    public void setMedical_director_primary_title_code(String medical_director_primary_title_code) {
        this.medical_director_primary_title_code = medical_director_primary_title_code;
    }

    public void setMedical_director_primary_title_desc_ar(String medical_director_primary_title_desc_ar) {
        this.medical_director_primary_title_desc_ar = medical_director_primary_title_desc_ar;
    }

    public void setMedical_director_primary_title_desc_en(String medical_director_primary_title_desc_en) {
        this.medical_director_primary_title_desc_en = medical_director_primary_title_desc_en;
    }

    /**
     * Keeps the capital H of the field in the setter name.
     */
    public void setPremium_Headquarters(String premium_Headquarters) {
        this.premium_Headquarters = premium_Headquarters;
    }

    public void setPremium_about(String premium_about) {
        this.premium_about = premium_about;
    }

    public void setPremium_cover_page_file_id(String premium_cover_page_file_id) {
        this.premium_cover_page_file_id = premium_cover_page_file_id;
    }

    /**
     * Stores the insurance list text as given, without checking that it is valid JSON.
     */
    public void setPremium_insurance_companies_json(String premium_insurance_companies_json) {
        this.premium_insurance_companies_json = premium_insurance_companies_json;
    }

    public void setPremium_logo_file_id(String premium_logo_file_id) {
        this.premium_logo_file_id = premium_logo_file_id;
    }

    /**
     * Stores the caller's object by reference, so later changes made through the caller's
     * reference show up in this Facility.
     */
    public void setPremium_operating_hours_json(Premium_operating_hours_json premium_operating_hours_json_custom) {
        this.premium_operating_hours_json_custom = premium_operating_hours_json_custom;
    }

    public void setPremium_size(String premium_size) {
        this.premium_size = premium_size;
    }

    /**
     * Accepts the year as text; a non-numeric year is stored as is.
     */
    public void setPremium_year_founded(String premium_year_founded) {
        this.premium_year_founded = premium_year_founded;
    }
}
