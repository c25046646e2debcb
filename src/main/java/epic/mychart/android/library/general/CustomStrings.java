package epic.mychart.android.library.general;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPEOrganization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Texts an organization can word its own way (feature titles, list separators, notices). The
 * organization's server sends them as a dictionary (the {@code customstrings} call, or the login
 * configuration); a text the organization does not set falls back to the library's default.
 */
public final class CustomStrings {

    /**
     * The customizable texts; the name is the key the server sends.
     */
    public enum StringType {
        ABNORMAL_FLOWSHEET_READING_ALERT("These readings are outside the normal range: %AbnormalRowNames%. Save them anyway?"),
        ACCOUNT_SETTINGS_TITLE("Account Settings"),
        ADD_FLOWSHEET_READINGS_TITLE("Add readings"),
        APPOINTMENTS_TITLE("Appointments"),
        APPOINTMENT_CONFIRM_DETAILS("Please confirm the details of your appointment."),
        AVS_PDF_WARNING_HEADER("The visit summary opens as a PDF."),
        BILLING_TITLE("Billing"),
        CHANGE_DEFAULT_PATIENT("Change default patient"),
        CHOOSE_DEFAULT_PATIENT("Choose default patient"),
        COVID_ACTIVITY_TITLE("COVID-19"),
        COVID_PAST_SCREENING_STATUS_HIGH_RISK("Was high risk"),
        COVID_PAST_SCREENING_STATUS_LOW_RISK("Was low risk"),
        COVID_PAST_SCREENING_STATUS_MEDIUM_RISK("Was medium risk"),
        COVID_SCREENING_STATUS_HIGH_RISK("High risk"),
        COVID_SCREENING_STATUS_LOW_RISK("Low risk"),
        COVID_SCREENING_STATUS_MEDIUM_RISK("Medium risk"),
        CUSTOMER_SERVICE_HEADER("Ask a customer service question"),
        CUST_SVC_TITLE("Customer Service"),
        CUST_SVC_TYPE("Customer Service Request"),
        DOCUMENT_CENTER_TITLE("Document Center"),
        ECHECKIN("eCheck-In"),
        EDUCATION_TITLE("Education"),
        EMERGENCY_PHONE_NUMBER("999"),
        EVISIT_NAME("E-Visit"),
        EVISIT_TITLE("E-Visit"),
        HEALTH_ADVISORIES_TITLE("Health Advisories"),
        HEALTH_SUMMARY_TITLE("Health Summary"),
        INSURANCE_TITLE("Insurance"),
        LETTERS_TITLE("Letters"),
        LIST_SEPARATOR_PRIMARY(", "),
        MEDICAL_ADVICE_HEADER("Ask a medical question"),
        MEDICATIONS("Medications"),
        MEDICATIONS_HOSPITAL_ADMISSION_BANNER_PROXY_TEXT("This patient's medications may change while in the hospital."),
        MEDICATIONS_HOSPITAL_ADMISSION_BANNER_TEXT("Your medications may change while you are in the hospital."),
        MEDICATIONS_TITLE("Medications"),
        MED_ADVICE_TITLE("Medical Advice"),
        MED_ADVICE_TYPE("Medical Advice Request"),
        MESSAGES("Messages"),
        MESSAGES_TITLE("Messages"),
        MyDocuments("My Documents"),
        NO_PATIENT_ACCESS("You do not have access to any patient records."),
        ON_MY_WAY_TITLE("On My Way"),
        PASSWORD_RESET_TITLE("Change Password"),
        PATIENT_ESTIMATES("Patient Estimates"),
        PERSONALIZE_PHOTO_DISCLAIMER("Your photo is shown only in this app."),
        PREGNANCY_HUB("Pregnancy Hub"),
        PREGNANCY_HUB_TITLE("Pregnancy Hub"),
        PREMIUM_BILLING("Premium Billing"),
        PREVENTIVE_CARE("Preventive Care"),
        PREVENTIVE_CARE_TITLE("Preventive Care"),
        QUESTIONNAIRES("Questionnaires"),
        QUICK_SCHEDULE_TITLE("Quick Schedule"),
        SCHEDULING_TITLE("Scheduling"),
        SELECT_PATIENT_TO_VIEW("Select a patient to view"),
        SELECT_PATIENT_TO_VIEW_ACCESSIBILITY("Select a patient to view"),
        SHARE_EVERYWHERE("Share Everywhere"),
        SHARE_EVERYWHERE_ADDITIONAL_TEXT("Share this code with the person who needs your record."),
        SHARE_EVERYWHERE_TITLE("Share Everywhere"),
        SHARE_MY_RECORD("Share My Record"),
        SWITCH_PATIENTS("Switch patients"),
        SYMPTOM_CHECKER_TITLE("Symptom Checker"),
        TEST_RESULTS("Test Results"),
        TEST_RESULTS_POST_TEXT(""),
        TEST_RESULTS_PRE_TEXT(""),
        TEST_RESULTS_TITLE("Test Results"),
        TODO("To Do"),
        TODO_TITLE("To Do"),
        TRACK_MY_HEALTH_TITLE("Track My Health");

        private final String defaultText;

        StringType(String defaultText) {
            this.defaultText = defaultText;
        }

        /**
         * @return the key of the text in the server's dictionary
         */
        public String getServerKey() {
            return name();
        }

        public String getDefaultText() {
            return defaultText;
        }

        /**
         * @param organizationString a text an organization can customize
         * @return the matching string type, null for none
         */
        @Nullable
        public static StringType getStringType(@Nullable IPEOrganization.OrganizationCustomString organizationString) {
            if (organizationString == null) {
                return null;
            }
            for (StringType type : values()) {
                if (type.name().equals(organizationString.name())) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final String DEFAULT_ORGANIZATION = "";

    /** organization id → locale → key → text */
    private static final Map<String, Map<String, Map<String, String>>> sStrings = new HashMap<>();
    private static String sOrganizationId = DEFAULT_ORGANIZATION;

    private CustomStrings() {
    }

    private static String currentLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * The texts of the current organization in a locale; filled by the {@code customstrings}
     * answer.
     *
     * @param locale the locale, e.g. en_US
     * @return the live map of key to text
     */
    @NonNull
    public static synchronized Map<String, String> getStrings(@Nullable String locale) {
        Map<String, Map<String, String>> byLocale = sStrings.get(sOrganizationId);
        if (byLocale == null) {
            byLocale = new HashMap<>();
            sStrings.put(sOrganizationId, byLocale);
        }
        String key = locale == null ? currentLocale() : locale;
        Map<String, String> strings = byLocale.get(key);
        if (strings == null) {
            strings = new HashMap<>();
            byLocale.put(key, strings);
        }
        return strings;
    }

    /**
     * Sets the texts of the current organization in the current locale (from the login
     * configuration). Null clears them.
     */
    public static synchronized void setStrings(@Nullable Map<String, String> strings) {
        Map<String, String> current = getStrings(currentLocale());
        current.clear();
        if (strings != null) {
            current.putAll(strings);
        }
    }

    /**
     * Makes the organization's texts the current ones.
     *
     * @param organizationId the organization's id
     */
    public static synchronized void loadForOrganization(@Nullable String organizationId) {
        sOrganizationId = organizationId == null ? DEFAULT_ORGANIZATION : organizationId;
    }

    /**
     * Drops the texts loaded so far; they are read again from the server at the next login.
     */
    public static synchronized void refresh() {
        sStrings.remove(sOrganizationId);
    }

    /**
     * @return the id of the organization whose texts are current
     */
    public static synchronized String getCurrentOrganizationId() {
        return sOrganizationId;
    }

    /**
     * @return the id of the current organization
     */
    public static String getOrgId() {
        return getCurrentOrganizationId();
    }

    /**
     * @return the key that names the current organization's server in stored values
     */
    public static String getServerKey() {
        return getCurrentOrganizationId();
    }

    /**
     * @return the organization's text, or the library's default when it sets none
     */
    @NonNull
    public static String getString(@Nullable Context context, @Nullable StringType type) {
        if (type == null) {
            return "";
        }
        String custom = getCustomValue(type);
        return custom != null ? custom : type.getDefaultText();
    }

    /**
     * Same as {@link #getString(Context, StringType)}.
     */
    @NonNull
    public static String getCustomString(@Nullable Context context, @Nullable StringType type) {
        return getString(context, type);
    }

    @Nullable
    private static synchronized String getCustomValue(StringType type) {
        Map<String, String> strings = getStrings(currentLocale());
        for (Map.Entry<String, String> e : strings.entrySet()) {
            if (e.getKey().equalsIgnoreCase(type.getServerKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * The text with its placeholders ({@code %Name%} or {@code {Name}}) replaced by the values.
     */
    @NonNull
    public static String formatString(@Nullable Context context, @Nullable StringType type, @Nullable Map<String, String> values) {
        String text = getString(context, type);
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                String value = e.getValue() == null ? "" : e.getValue();
                text = text.replace("%" + e.getKey() + "%", value).replace("{" + e.getKey() + "}", value);
            }
        }
        return text;
    }

    /**
     * Same as {@link #formatString(Context, StringType, Map)}.
     */
    @NonNull
    public static String getFormattedString(@Nullable Context context, @Nullable StringType type, @Nullable Map<String, String> values) {
        return formatString(context, type, values);
    }
}
