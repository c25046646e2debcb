package ae.gov.jallanor.flagship.navigation;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.content.res.Resources;

/**
 * The backend operations the managers call and the web addresses the screens open.
 * Every {@code xxxPath} is an adapter path relative to the MobileFirst server that
 * assets/mfpclient.properties names: the client resolves it against {@code <context>/api}, so
 * "/adapters/flagship/appVersion" is served at "/mfp/api/adapters/flagship/appVersion". The
 * path is "/adapters/flagship/" followed by the constant's name without its "Path" suffix.
 */
public class ServiceEndpoints {

    /**
     * Positional arguments of the JavaScript-style adapter procedures go in one parameter of
     * this name, as a single-quoted array text, e.g. "['a','b']".
     */
    public static final String paramsKey = "params";

    /**
     * The encoded value LoginMainFragment hands to AesDecryptor as the password of a UAE PASS
     * login. It is passed on as it is; the backend replacement takes it as it comes.
     */
    public static final String hexEncodedValue = "0000000000000000";

    private static final String adapter = "/adapters/flagship/";

    // Account, login, registration, profile, OTP, linking
    public static final String appVersionPath = adapter + "appVersion";
    public static final String emailOtpV2Path = adapter + "emailOtpV2";
    public static final String emailOtpV3Path = adapter + "emailOtpV3";
    public static final String myNationalityPath = adapter + "myNationality";
    public static final String smsOtpPath = adapter + "smsOtp";
    public static final String smsOtpV2Path = adapter + "smsOtpV2";
    public static final String genericEmailOtpPath = adapter + "genericEmailOtp";
    public static final String otpVerifyPath = adapter + "otpVerify";
    public static final String healthCardSmsOtpPath = adapter + "healthCardSmsOtp";
    public static final String healthCardOtpVerifyPath = adapter + "healthCardOtpVerify";
    public static final String healthCardAuthPath = adapter + "healthCardAuth";
    public static final String healthCardExistsPath = adapter + "healthCardExists";
    public static final String mrnFetchPath = adapter + "mrnFetch";
    public static final String registeredMobileNumberPath = adapter + "registeredMobileNumber";
    public static final String healthCardLinkPath = adapter + "healthCardLink";
    public static final String myChartLinkingPath = adapter + "myChartLinking";
    public static final String addExternalPath = adapter + "addExternal";
    public static final String myIdLoginPath = adapter + "myIdLogin";
    public static final String usernameEmailPath = adapter + "usernameEmail";
    public static final String changeExternalPasswordPath = adapter + "changeExternalPassword";
    public static final String changeExternalPasswordV3Path = adapter + "changeExternalPasswordV3";
    public static final String changeExternalPasswordV4Path = adapter + "changeExternalPasswordV4";
    public static final String uaePassUserExistPath = adapter + "uaePassUserExist";
    public static final String modifyExternalPath = adapter + "modifyExternal";
    public static final String transactionsByUserPath = adapter + "transactionsByUser";

    // Appointments
    public static final String cancelAppointmentPath = adapter + "cancelAppointment";
    public static final String businessPaymentStatusPath = adapter + "businessPaymentStatus";
    public static final String salamaProvidersPath = adapter + "salamaProviders";
    public static final String pastAppointmentDetailsPath = adapter + "pastAppointmentDetails";
    public static final String pastAppointmentsPath = adapter + "pastAppointments";
    public static final String slotsInformationPath = adapter + "slotsInformation";
    public static final String futureAppointmentsPath = adapter + "futureAppointments";
    public static final String postAppointmentPath = adapter + "postAppointment";
    public static final String rescheduleAppointmentPath = adapter + "rescheduleAppointment";
    public static final String bookAppointmentPath = adapter + "bookAppointment";
    public static final String guestBookAppointmentPath = adapter + "guestBookAppointment";
    public static final String providerSchedulePath = adapter + "providerSchedule";
    public static final String guestProviderSchedulePath = adapter + "guestProviderSchedule";
    public static final String telemedicineScheduleFetchPath = adapter + "telemedicineScheduleFetch";

    // Medical records
    public static final String covidClearanceCertificateV2Path = adapter + "covidClearanceCertificateV2";
    public static final String medicalExemptionCertificatePath = adapter + "medicalExemptionCertificate";
    public static final String labOrderDetailsPath = adapter + "labOrderDetails";
    public static final String labOrdersPath = adapter + "labOrders";
    public static final String proxyLabOrdersPath = adapter + "proxyLabOrders";
    public static final String letterDetailsPath = adapter + "letterDetails";
    public static final String lettersPath = adapter + "letters";
    public static final String prescriptionsPath = adapter + "prescriptions";
    public static final String retrieveDocumentPath = adapter + "retrieveDocument";
    public static final String sickLeaveCertificatePath = adapter + "sickLeaveCertificate";
    public static final String slaPaymentPath = adapter + "slaPayment";

    // Health card and dependants
    public static final String setProxyRelationshipPath = adapter + "setProxyRelationship";
    public static final String billingInfoPath = adapter + "billingInfo";
    public static final String proxyDeletePath = adapter + "proxyDelete";
    public static final String proxyAccessInfoPath = adapter + "proxyAccessInfo";
    public static final String dependentsListPath = adapter + "dependentsList";
    public static final String patientFetchQueryPath = adapter + "patientFetchQuery";
    public static final String fetchDependentsPath = adapter + "fetchDependents";
    public static final String healthCardDetailsPath = adapter + "healthCardDetails";
    public static final String patientInfoPath = adapter + "patientInfo";
    public static final String wprIdPath = adapter + "wprId";

    // COVID-19 services
    public static final String guestAppointmentOtpPath = adapter + "guestAppointmentOtp";
    public static final String guestAppointmentOtpVerifyPath = adapter + "guestAppointmentOtpVerify";
    public static final String vaccineCardSmsOtpPath = adapter + "vaccineCardSmsOtp";
    public static final String vaccineCardOtpVerifyPath = adapter + "vaccineCardOtpVerify";
    public static final String covidClearanceCertificatePath = adapter + "covidClearanceCertificate";
    public static final String healthCardVaccinationPath = adapter + "healthCardVaccination";
    public static final String covidVaccineProvidersPath = adapter + "covidVaccineProviders";
    public static final String guestCovidVaccineProvidersPath = adapter + "guestCovidVaccineProviders";
    public static final String covidQuestionsPath = adapter + "covidQuestions";
    public static final String driveThroughProvidersPath = adapter + "driveThroughProviders";
    public static final String fluVaccineProvidersPath = adapter + "fluVaccineProviders";
    public static final String frontlinerEntitiesPath = adapter + "frontlinerEntities";
    public static final String vaccinationCardPath = adapter + "vaccinationCard";
    public static final String covidEligiblePath = adapter + "covidEligible";
    public static final String covidEligibleToBookPath = adapter + "covidEligibleToBook";
    public static final String covidEligibleToProceedPath = adapter + "covidEligibleToProceed";
    public static final String frontlinerAvailablePath = adapter + "frontlinerAvailable";
    public static final String covidSaveAnswersPath = adapter + "covidSaveAnswers";

    // Dammi blood donation
    public static final String questionsListPath = adapter + "questionsList";
    public static final String feedbackRegisterPath = adapter + "feedbackRegister";

    // Medical directory and locations
    public static final String dhaFacilitiesPath = adapter + "dhaFacilities";
    public static final String facilitiesPath = adapter + "facilities";
    public static final String professionalsPath = adapter + "professionals";
    public static final String professionalsMasterDataPath = adapter + "professionalsMasterData";
    public static final String facilitiesMasterDataPath = adapter + "facilitiesMasterData";
    public static final String facilitiesLevel2Path = adapter + "facilitiesLevel2";
    public static final String facilityThumbnailPath = adapter + "facilityThumbnail";
    public static final String professionalsLevel3Path = adapter + "professionalsLevel3";
    public static final String professionalThumbnailPath = adapter + "professionalThumbnail";

    // Sheryan (health professionals)
    public static final String professionalOrFacilityPath = adapter + "professionalOrFacility";
    public static final String serviceAllowedPath = adapter + "serviceAllowed";
    public static final String fullTimeLicensePath = adapter + "fullTimeLicense";
    public static final String professionalRegistrationPath = adapter + "professionalRegistration";
    public static final String sheryanTotalFeesPath = adapter + "sheryanTotalFees";
    public static final String epaymentTokenPath = adapter + "epaymentToken";
    public static final String applicationRefNumberPath = adapter + "applicationRefNumber";
    public static final String addDocumentPath = adapter + "addDocument";
    public static final String submitApplicationPath = adapter + "submitApplication";
    public static final String sheryanLookupListPath = adapter + "sheryanLookupList";
    public static final String activitiesOrProvidersPath = adapter + "activitiesOrProviders";
    public static final String cpdPointsPath = adapter + "cpdPoints";
    public static final String circularsViewPath = adapter + "circularsView";
    public static final String cpdClaimPath = adapter + "cpdClaim";
    public static final String finesRetrievePath = adapter + "finesRetrieve";
    public static final String applicationsPath = adapter + "applications";
    public static final String circularDetailsPath = adapter + "circularDetails";
    public static final String circularsPath = adapter + "circulars";
    public static final String sheryanDocumentPath = adapter + "sheryanDocument";

    // Medical fitness, diabetes assessment, Baraem
    public static final String medicalStatusPath = adapter + "medicalStatus";
    public static final String diabetesAssessmentStatusPath = adapter + "diabetesAssessmentStatus";
    public static final String diabetesConfirmationResultPath = adapter + "diabetesConfirmationResult";
    public static final String diabetesQuestionsPath = adapter + "diabetesQuestions";
    public static final String diabetesQuestionnaireResultPath = adapter + "diabetesQuestionnaireResult";
    public static final String baraemLoginPath = adapter + "baraemLogin";

    // Telemedicine and e-payment
    public static final String dfecDoctorPath = adapter + "dfecDoctor";
    public static final String roomKeyPath = adapter + "roomKey";
    public static final String patientTermsPath = adapter + "patientTerms";
    public static final String startRecordingPath = adapter + "startRecording";
    public static final String stopRecordingPath = adapter + "stopRecording";
    public static final String referenceCodePath = adapter + "referenceCode";
    public static final String epaymentTokenRequestPath = adapter + "epaymentTokenRequest";
    public static final String sptrnDetailsPath = adapter + "sptrnDetails";
    public static final String paymentConfirmPath = adapter + "paymentConfirm";

    // Search, notifications, FAQ, feedback, SOS
    public static final String searchServicesPath = adapter + "searchServices";
    public static final String policeNotifyPath = adapter + "policeNotify";
    public static final String faqWithCategoryPath = adapter + "faqWithCategory";
    public static final String faqPath = adapter + "faq";
    public static final String faqCategoriesPath = adapter + "faqCategories";
    public static final String wassalSotakEmailPath = adapter + "wassalSotakEmail";
    public static final String userNotificationPath = adapter + "userNotification";
    /** The notification id is appended as the last segment: {@code notificationDeletePath + "/" + id}. */
    public static final String notificationDeletePath = adapter + "notificationDelete";
    /** The notification id is appended as the last segment: {@code notificationReadPath + "/" + id}. */
    public static final String notificationReadPath = adapter + "notificationRead";
    public static final String unreadNotificationCountPath = adapter + "unreadNotificationCount";

    // News, media galleries, most used services and the alert banner (NewsManager)
    public static final String newsPath = adapter + "news";
    public static final String mediaGalleriesPath = adapter + "mediaGalleries";
    public static final String mostUsedServicesPath = adapter + "mostUsedServices";
    public static final String alertPath = adapter + "alert";

    /**
     * Pages of the app's web site, served beside the backend replacement. Where a value holds
     * "%s", callers fill in the language code ("en" or "ar") with String.format.
     */
    private static final String webBase = "http://127.0.0.1:9080/web/";

    /** Base of the PDF files the screens open; a file name from the strings is appended. */
    public static final String filesBaseUrl = webBase + "files/";
    public static final String customerHappinessCharterUrl = webBase + "%s/customer-happiness-charter.pdf";
    public static final String serviceCatalogueUrl = webBase + "%s/service-catalogue";
    public static final String videoVisitTermsUrl = webBase + "%s/video-visit-terms";
    public static final String dfecTermsUrl = webBase + "%s/dfec-terms";
    /** The telemedicine (doctor for every citizen) booking and payment instructions page. */
    public static final String dfecInstructionUrl = webBase + "dfec-instructions";
    public static final String privacyPolicyUrl = webBase + "privacy-policy";
    public static final String mrnUrl = webBase + "%s/find-mrn";
    public static final String mrnEidUrl = webBase + "%s/find-mrn-eid";
    public static final String instructionUrl = webBase + "covid-vaccine-instructions";
    public static final String dose3InstructionUrl = webBase + "covid-vaccine-dose3-instructions";
    public static final String fluInstructionUrl = webBase + "%s/flu-vaccine-instructions";
    public static final String screeningInstructionsUrl = webBase + "%s/covid-screening-instructions";
    public static final String liveStreamingUrl = webBase + "live-streaming";
    /** Filled with the language, full name, email and mobile of the user, in this order. */
    public static final String chatUrl = webBase + "chat?lang=%s&name=%s&email=%s&mobile=%s";
    /**
     * Not final: the home screen replaces it with the English or Arabic address of the alert
     * banner that NewsManager.getAlert returns.
     */
    public static String covid19GuidelinesEnURL = webBase + "en/covid19-guidelines";
    public static final String covid19ScreeningResultsEnURL = webBase + "en/covid19-screening-results";
    public static final String covid19ScreeningResultsArURL = webBase + "ar/covid19-screening-results";
    public static final String covid19Url = webBase + "en/covid19";
    public static final String covidArabicUrl = webBase + "ar/covid19";
    public static final String coronavirusUrl = webBase + "en/coronavirus";
    public static final String coronavirusPageUrl = webBase + "ar/coronavirus";
    public static final String coronaRegistrationUrl = webBase + "en/corona-registration";
    public static final String coronaRegistrationArabicUrl = webBase + "ar/corona-registration";
    public static final String cvdscrUrl = webBase + "ar/covid-screening";
    public static final String cvdscrAltUrl = webBase + "en/covid-screening";

    // Social and store links
    public static final String twitterUrl = "https://twitter.com/";
    /** Filled with the language code. */
    public static final String instagramUrl = "https://www.instagram.com/?hl=%s";
    public static final String facebookUrl = "https://www.facebook.com/";
    public static final String youtubeUrl = "https://www.youtube.com/";
    /** Filled with a YouTube video id. */
    public static final String youtubeThumbnailUrl = "https://img.youtube.com/vi/%s/0.jpg";
    public static final String whatsappUrl = "https://wa.me/";
    public static final String playStoreUrl = "https://play.google.com/store/apps/details?id=ae.gov.jallanor.flagship";

    /**
     * Keys of the filter categories in the medical directory's master data (FilterCategory
     * code); the directory screens build one filter parameter per key. The professional and the
     * facility master data are separate lists, so both may use the same key.
     */
    public static class FilterKeys {
        public static final String professionalCategoryKey = "category";
        public static final String professionalSpecialityKey = "speciality";
        public static final String professionalAreaKey = "area";
        public static final String professionalNationalityKey = "nationality";
        public static final String professionalGenderKey = "gender";
        public static final String professionalFacilityKey = "facility";
        public static final String professionalLanguageKey = "language";
        public static final String professionalLicenseTypeKey = "licenseType";
        public static final String facilitySpecialityKey = "speciality";
        public static final String facilityCategoryKey = "category";
        public static final String facilityAreaKey = "area";
        public static final String facilityAddOnKey = "addOn";
    }

    /**
     * The texts handed to the managers' listeners on failure, in the app's language (values,
     * values-ar). Negative codes are the app's own cases; codes from 7000 up are the backend's own
     * error codes, passed through by the managers and the login challenge handler.
     */
    public static class ErrorMessages {
        /** A reply that arrived but could not be used (an error status or an unreadable body). */
        public static String genericErrorMessage;
        /** The request could not be built or sent at all. */
        public static String genericErrorMessageInverse;
        /** The request was refused by the server. */
        public static String requestErrorMessage;

        private static Resources texts;

        /**
         * Takes the texts in the language of the context: the application's when it starts, then
         * each activity's, which BaseActivity sets to the app's language.
         */
        public static void setLanguage(Context context) {
            texts = context.getResources();
            genericErrorMessage = texts.getString(R.string.msg_error_general);
            genericErrorMessageInverse = texts.getString(R.string.error_request_not_sent);
            requestErrorMessage = texts.getString(R.string.error_request_refused);
        }

        /**
         * -10: wrong credentials (login challenge 102 and unknown codes); -11: account locked
         * (challenge 105/107); -13: wrong verification code; -14: expired verification code
         * (status 1020); 1021: too many codes requested; 7000 and above: a backend error, named by its code; anything else,
         * including -99, gives the generic text.
         */
        public static String getErrorMessage(int code) {
            switch (code) {
                case -10:
                    return texts.getString(R.string.error_wrong_credentials);
                case -11:
                    return texts.getString(R.string.error_account_locked);
                case -13:
                    return texts.getString(R.string.error_wrong_code);
                case -14:
                    return texts.getString(R.string.error_code_expired);
                case 1021:
                    return texts.getString(R.string.error_too_many_codes);
                default:
                    if (code >= 7000) {
                        return texts.getString(R.string.error_service_unavailable, code);
                    }
                    return genericErrorMessage;
            }
        }
    }
}
