// Stand-in for the app's MobileFirst backend server (which can't be had here): the one list of
// adapter paths. The app's navigation.ServiceEndpoints uses the same constant names and values
// (relative URIs; the MobileFirst client resolves them under <server>/mfp/api).
package stubs.mfpserver;

/** Adapter paths, named as the app's ServiceEndpoints constants. */
public final class Endpoints {
    private Endpoints() {
    }

    // Account
    public static final String appVersionPath = "/adapters/Account/appVersion";
    public static final String emailOtpV3Path = "/adapters/Account/emailOtpV3";
    public static final String myNationalityPath = "/adapters/Account/myNationality";
    public static final String emailOtpV2Path = "/adapters/Account/emailOtpV2";
    public static final String smsOtpV2Path = "/adapters/Account/smsOtpV2";
    public static final String smsOtpPath = "/adapters/Account/smsOtp";
    public static final String genericEmailOtpPath = "/adapters/Account/genericEmailOtp";
    public static final String otpVerifyPath = "/adapters/Account/otpVerify";
    public static final String healthCardSmsOtpPath = "/adapters/Account/healthCardSmsOtp";
    public static final String healthCardOtpVerifyPath = "/adapters/Account/healthCardOtpVerify";
    public static final String healthCardAuthPath = "/adapters/Account/healthCardAuth";
    public static final String healthCardExistsPath = "/adapters/Account/healthCardExists";
    public static final String mrnFetchPath = "/adapters/Account/mrnFetch";
    public static final String registeredMobileNumberPath = "/adapters/Account/registeredMobileNumber";
    public static final String healthCardLinkPath = "/adapters/Account/healthCardLink";
    public static final String myChartLinkingPath = "/adapters/Account/myChartLinking";
    public static final String addExternalPath = "/adapters/Account/addExternal";
    public static final String myIdLoginPath = "/adapters/Account/myIdLogin";
    public static final String usernameEmailPath = "/adapters/Account/usernameEmail";
    public static final String changeExternalPasswordPath = "/adapters/Account/changeExternalPassword";
    public static final String changeExternalPasswordV4Path = "/adapters/Account/changeExternalPasswordV4";
    public static final String changeExternalPasswordV3Path = "/adapters/Account/changeExternalPasswordV3";
    public static final String uaePassUserExistPath = "/adapters/Account/uaePassUserExist";
    public static final String modifyExternalPath = "/adapters/Account/modifyExternal";
    public static final String transactionsByUserPath = "/adapters/Account/transactionsByUser";

    // Appointments
    public static final String cancelAppointmentPath = "/adapters/Appointments/cancelAppointment";
    public static final String businessPaymentStatusPath = "/adapters/Appointments/businessPaymentStatus";
    public static final String salamaProvidersPath = "/adapters/Appointments/salamaProviders";
    public static final String pastAppointmentDetailsPath = "/adapters/Appointments/pastAppointmentDetails";
    public static final String pastAppointmentsPath = "/adapters/Appointments/pastAppointments";
    public static final String slotsInformationPath = "/adapters/Appointments/slotsInformation";
    public static final String futureAppointmentsPath = "/adapters/Appointments/futureAppointments";
    public static final String postAppointmentPath = "/adapters/Appointments/postAppointment";
    public static final String rescheduleAppointmentPath = "/adapters/Appointments/rescheduleAppointment";
    public static final String guestBookAppointmentPath = "/adapters/Appointments/guestBookAppointment";
    public static final String bookAppointmentPath = "/adapters/Appointments/bookAppointment";
    public static final String guestProviderSchedulePath = "/adapters/Appointments/guestProviderSchedule";
    public static final String telemedicineScheduleFetchPath = "/adapters/Appointments/telemedicineScheduleFetch";
    public static final String providerSchedulePath = "/adapters/Appointments/providerSchedule";

    // MedicalRecords
    public static final String covidClearanceCertificateV2Path = "/adapters/MedicalRecords/covidClearanceCertificateV2";
    public static final String medicalExemptionCertificatePath = "/adapters/MedicalRecords/medicalExemptionCertificate";
    public static final String labOrderDetailsPath = "/adapters/MedicalRecords/labOrderDetails";
    public static final String labOrdersPath = "/adapters/MedicalRecords/labOrders";
    public static final String proxyLabOrdersPath = "/adapters/MedicalRecords/proxyLabOrders";
    public static final String letterDetailsPath = "/adapters/MedicalRecords/letterDetails";
    public static final String lettersPath = "/adapters/MedicalRecords/letters";
    public static final String prescriptionsPath = "/adapters/MedicalRecords/prescriptions";
    public static final String retrieveDocumentPath = "/adapters/MedicalRecords/retrieveDocument";
    public static final String sickLeaveCertificatePath = "/adapters/MedicalRecords/sickLeaveCertificate";
    public static final String slaPaymentPath = "/adapters/MedicalRecords/slaPayment";

    // HealthCard
    public static final String setProxyRelationshipPath = "/adapters/HealthCard/setProxyRelationship";
    public static final String billingInfoPath = "/adapters/HealthCard/billingInfo";
    public static final String proxyDeletePath = "/adapters/HealthCard/proxyDelete";
    public static final String proxyAccessInfoPath = "/adapters/HealthCard/proxyAccessInfo";
    public static final String dependentsListPath = "/adapters/HealthCard/dependentsList";
    public static final String patientFetchQueryPath = "/adapters/HealthCard/patientFetchQuery";
    public static final String fetchDependentsPath = "/adapters/HealthCard/fetchDependents";
    public static final String healthCardDetailsPath = "/adapters/HealthCard/healthCardDetails";
    public static final String patientInfoPath = "/adapters/HealthCard/patientInfo";
    public static final String wprIdPath = "/adapters/HealthCard/wprId";

    // Covid
    public static final String guestAppointmentOtpPath = "/adapters/Covid/guestAppointmentOtp";
    public static final String guestAppointmentOtpVerifyPath = "/adapters/Covid/guestAppointmentOtpVerify";
    public static final String vaccineCardSmsOtpPath = "/adapters/Covid/vaccineCardSmsOtp";
    public static final String vaccineCardOtpVerifyPath = "/adapters/Covid/vaccineCardOtpVerify";
    public static final String covidClearanceCertificatePath = "/adapters/Covid/covidClearanceCertificate";
    public static final String healthCardVaccinationPath = "/adapters/Covid/healthCardVaccination";
    public static final String guestCovidVaccineProvidersPath = "/adapters/Covid/guestCovidVaccineProviders";
    public static final String covidVaccineProvidersPath = "/adapters/Covid/covidVaccineProviders";
    public static final String covidQuestionsPath = "/adapters/Covid/covidQuestions";
    public static final String driveThroughProvidersPath = "/adapters/Covid/driveThroughProviders";
    public static final String fluVaccineProvidersPath = "/adapters/Covid/fluVaccineProviders";
    public static final String frontlinerEntitiesPath = "/adapters/Covid/frontlinerEntities";
    public static final String vaccinationCardPath = "/adapters/Covid/vaccinationCard";
    public static final String covidEligiblePath = "/adapters/Covid/covidEligible";
    public static final String covidEligibleToBookPath = "/adapters/Covid/covidEligibleToBook";
    public static final String covidEligibleToProceedPath = "/adapters/Covid/covidEligibleToProceed";
    public static final String frontlinerAvailablePath = "/adapters/Covid/frontlinerAvailable";
    public static final String covidSaveAnswersPath = "/adapters/Covid/covidSaveAnswers";

    // Dammi
    public static final String questionsListPath = "/adapters/Dammi/questionsList";
    public static final String feedbackRegisterPath = "/adapters/Dammi/feedbackRegister";

    // Directory
    public static final String dhaFacilitiesPath = "/adapters/Directory/dhaFacilities";
    public static final String facilitiesPath = "/adapters/Directory/facilities";
    public static final String professionalsPath = "/adapters/Directory/professionals";
    public static final String professionalsMasterDataPath = "/adapters/Directory/professionalsMasterData";
    public static final String facilitiesMasterDataPath = "/adapters/Directory/facilitiesMasterData";
    public static final String facilitiesLevel2Path = "/adapters/Directory/facilitiesLevel2";
    public static final String facilityThumbnailPath = "/adapters/Directory/facilityThumbnail";
    public static final String professionalsLevel3Path = "/adapters/Directory/professionalsLevel3";
    public static final String professionalThumbnailPath = "/adapters/Directory/professionalThumbnail";

    // Sheryan
    public static final String professionalOrFacilityPath = "/adapters/Sheryan/professionalOrFacility";
    public static final String serviceAllowedPath = "/adapters/Sheryan/serviceAllowed";
    public static final String fullTimeLicensePath = "/adapters/Sheryan/fullTimeLicense";
    public static final String professionalRegistrationPath = "/adapters/Sheryan/professionalRegistration";
    public static final String sheryanTotalFeesPath = "/adapters/Sheryan/sheryanTotalFees";
    public static final String epaymentTokenPath = "/adapters/Sheryan/epaymentToken";
    public static final String applicationRefNumberPath = "/adapters/Sheryan/applicationRefNumber";
    public static final String addDocumentPath = "/adapters/Sheryan/addDocument";
    public static final String submitApplicationPath = "/adapters/Sheryan/submitApplication";
    public static final String sheryanLookupListPath = "/adapters/Sheryan/sheryanLookupList";
    public static final String activitiesOrProvidersPath = "/adapters/Sheryan/activitiesOrProviders";
    public static final String cpdPointsPath = "/adapters/Sheryan/cpdPoints";
    public static final String circularsViewPath = "/adapters/Sheryan/circularsView";
    public static final String cpdClaimPath = "/adapters/Sheryan/cpdClaim";
    public static final String finesRetrievePath = "/adapters/Sheryan/finesRetrieve";
    public static final String applicationsPath = "/adapters/Sheryan/applications";
    public static final String circularDetailsPath = "/adapters/Sheryan/circularDetails";
    public static final String circularsPath = "/adapters/Sheryan/circulars";
    public static final String sheryanDocumentPath = "/adapters/Sheryan/sheryanDocument";

    // Fitness
    public static final String medicalStatusPath = "/adapters/Fitness/medicalStatus";
    public static final String diabetesAssessmentStatusPath = "/adapters/Fitness/diabetesAssessmentStatus";
    public static final String diabetesConfirmationResultPath = "/adapters/Fitness/diabetesConfirmationResult";
    public static final String diabetesQuestionsPath = "/adapters/Fitness/diabetesQuestions";
    public static final String diabetesQuestionnaireResultPath = "/adapters/Fitness/diabetesQuestionnaireResult";
    public static final String baraemLoginPath = "/adapters/Fitness/baraemLogin";

    // Telemedicine
    public static final String dfecDoctorPath = "/adapters/Telemedicine/dfecDoctor";
    public static final String roomKeyPath = "/adapters/Telemedicine/roomKey";
    public static final String patientTermsPath = "/adapters/Telemedicine/patientTerms";
    public static final String startRecordingPath = "/adapters/Telemedicine/startRecording";
    public static final String stopRecordingPath = "/adapters/Telemedicine/stopRecording";

    // Payment
    public static final String referenceCodePath = "/adapters/Payment/referenceCode";
    public static final String epaymentTokenRequestPath = "/adapters/Payment/epaymentTokenRequest";
    public static final String sptrnDetailsPath = "/adapters/Payment/sptrnDetails";
    public static final String paymentConfirmPath = "/adapters/Payment/paymentConfirm";

    // Support
    public static final String searchServicesPath = "/adapters/Support/searchServices";
    public static final String policeNotifyPath = "/adapters/Support/policeNotify";
    public static final String faqWithCategoryPath = "/adapters/Support/faqWithCategory";
    public static final String faqPath = "/adapters/Support/faq";
    public static final String faqCategoriesPath = "/adapters/Support/faqCategories";
    public static final String wassalSotakEmailPath = "/adapters/Support/wassalSotakEmail";
    public static final String userNotificationPath = "/adapters/Support/userNotification";
    public static final String notificationDeletePath = "/adapters/Support/notificationDelete";
    public static final String notificationReadPath = "/adapters/Support/notificationRead";
    public static final String unreadNotificationCountPath = "/adapters/Support/unreadNotificationCount";

    // News
    public static final String newsPath = "/adapters/News/news";
    public static final String mediaGalleriesPath = "/adapters/News/mediaGalleries";
    public static final String mostUsedServicesPath = "/adapters/News/mostUsedServices";
    public static final String alertPath = "/adapters/News/alert";
}
