// Stand-in for the app's MobileFirst backend server (which can't be had here): the one list of
// adapter paths. The app's navigation.ServiceEndpoints uses the same constant names and values
// (relative URIs; the MobileFirst client resolves them under <server>/mfp/api).
package stubs.mfpserver;

/** Adapter paths, named as the app's ServiceEndpoints constants. */
public final class Endpoints {
    private Endpoints() {
    }

    // Account
    public static final String appVersionPath = "/adapters/flagship/appVersion";
    public static final String emailOtpV3Path = "/adapters/flagship/emailOtpV3";
    public static final String myNationalityPath = "/adapters/flagship/myNationality";
    public static final String emailOtpV2Path = "/adapters/flagship/emailOtpV2";
    public static final String smsOtpV2Path = "/adapters/flagship/smsOtpV2";
    public static final String smsOtpPath = "/adapters/flagship/smsOtp";
    public static final String genericEmailOtpPath = "/adapters/flagship/genericEmailOtp";
    public static final String otpVerifyPath = "/adapters/flagship/otpVerify";
    public static final String healthCardSmsOtpPath = "/adapters/flagship/healthCardSmsOtp";
    public static final String healthCardOtpVerifyPath = "/adapters/flagship/healthCardOtpVerify";
    public static final String healthCardAuthPath = "/adapters/flagship/healthCardAuth";
    public static final String healthCardExistsPath = "/adapters/flagship/healthCardExists";
    public static final String mrnFetchPath = "/adapters/flagship/mrnFetch";
    public static final String registeredMobileNumberPath = "/adapters/flagship/registeredMobileNumber";
    public static final String healthCardLinkPath = "/adapters/flagship/healthCardLink";
    public static final String myChartLinkingPath = "/adapters/flagship/myChartLinking";
    public static final String addExternalPath = "/adapters/flagship/addExternal";
    public static final String myIdLoginPath = "/adapters/flagship/myIdLogin";
    public static final String usernameEmailPath = "/adapters/flagship/usernameEmail";
    public static final String changeExternalPasswordPath = "/adapters/flagship/changeExternalPassword";
    public static final String changeExternalPasswordV4Path = "/adapters/flagship/changeExternalPasswordV4";
    public static final String changeExternalPasswordV3Path = "/adapters/flagship/changeExternalPasswordV3";
    public static final String uaePassUserExistPath = "/adapters/flagship/uaePassUserExist";
    public static final String modifyExternalPath = "/adapters/flagship/modifyExternal";
    public static final String transactionsByUserPath = "/adapters/flagship/transactionsByUser";

    // Appointments
    public static final String cancelAppointmentPath = "/adapters/flagship/cancelAppointment";
    public static final String businessPaymentStatusPath = "/adapters/flagship/businessPaymentStatus";
    public static final String salamaProvidersPath = "/adapters/flagship/salamaProviders";
    public static final String pastAppointmentDetailsPath = "/adapters/flagship/pastAppointmentDetails";
    public static final String pastAppointmentsPath = "/adapters/flagship/pastAppointments";
    public static final String slotsInformationPath = "/adapters/flagship/slotsInformation";
    public static final String futureAppointmentsPath = "/adapters/flagship/futureAppointments";
    public static final String postAppointmentPath = "/adapters/flagship/postAppointment";
    public static final String rescheduleAppointmentPath = "/adapters/flagship/rescheduleAppointment";
    public static final String guestBookAppointmentPath = "/adapters/flagship/guestBookAppointment";
    public static final String bookAppointmentPath = "/adapters/flagship/bookAppointment";
    public static final String guestProviderSchedulePath = "/adapters/flagship/guestProviderSchedule";
    public static final String telemedicineScheduleFetchPath = "/adapters/flagship/telemedicineScheduleFetch";
    public static final String providerSchedulePath = "/adapters/flagship/providerSchedule";

    // MedicalRecords
    public static final String covidClearanceCertificateV2Path = "/adapters/flagship/covidClearanceCertificateV2";
    public static final String medicalExemptionCertificatePath = "/adapters/flagship/medicalExemptionCertificate";
    public static final String labOrderDetailsPath = "/adapters/flagship/labOrderDetails";
    public static final String labOrdersPath = "/adapters/flagship/labOrders";
    public static final String proxyLabOrdersPath = "/adapters/flagship/proxyLabOrders";
    public static final String letterDetailsPath = "/adapters/flagship/letterDetails";
    public static final String lettersPath = "/adapters/flagship/letters";
    public static final String prescriptionsPath = "/adapters/flagship/prescriptions";
    public static final String retrieveDocumentPath = "/adapters/flagship/retrieveDocument";
    public static final String sickLeaveCertificatePath = "/adapters/flagship/sickLeaveCertificate";
    public static final String slaPaymentPath = "/adapters/flagship/slaPayment";

    // HealthCard
    public static final String setProxyRelationshipPath = "/adapters/flagship/setProxyRelationship";
    public static final String billingInfoPath = "/adapters/flagship/billingInfo";
    public static final String proxyDeletePath = "/adapters/flagship/proxyDelete";
    public static final String proxyAccessInfoPath = "/adapters/flagship/proxyAccessInfo";
    public static final String dependentsListPath = "/adapters/flagship/dependentsList";
    public static final String patientFetchQueryPath = "/adapters/flagship/patientFetchQuery";
    public static final String fetchDependentsPath = "/adapters/flagship/fetchDependents";
    public static final String healthCardDetailsPath = "/adapters/flagship/healthCardDetails";
    public static final String patientInfoPath = "/adapters/flagship/patientInfo";
    public static final String wprIdPath = "/adapters/flagship/wprId";

    // Covid
    public static final String guestAppointmentOtpPath = "/adapters/flagship/guestAppointmentOtp";
    public static final String guestAppointmentOtpVerifyPath = "/adapters/flagship/guestAppointmentOtpVerify";
    public static final String vaccineCardSmsOtpPath = "/adapters/flagship/vaccineCardSmsOtp";
    public static final String vaccineCardOtpVerifyPath = "/adapters/flagship/vaccineCardOtpVerify";
    public static final String covidClearanceCertificatePath = "/adapters/flagship/covidClearanceCertificate";
    public static final String healthCardVaccinationPath = "/adapters/flagship/healthCardVaccination";
    public static final String guestCovidVaccineProvidersPath = "/adapters/flagship/guestCovidVaccineProviders";
    public static final String covidVaccineProvidersPath = "/adapters/flagship/covidVaccineProviders";
    public static final String covidQuestionsPath = "/adapters/flagship/covidQuestions";
    public static final String driveThroughProvidersPath = "/adapters/flagship/driveThroughProviders";
    public static final String fluVaccineProvidersPath = "/adapters/flagship/fluVaccineProviders";
    public static final String frontlinerEntitiesPath = "/adapters/flagship/frontlinerEntities";
    public static final String vaccinationCardPath = "/adapters/flagship/vaccinationCard";
    public static final String covidEligiblePath = "/adapters/flagship/covidEligible";
    public static final String covidEligibleToBookPath = "/adapters/flagship/covidEligibleToBook";
    public static final String covidEligibleToProceedPath = "/adapters/flagship/covidEligibleToProceed";
    public static final String frontlinerAvailablePath = "/adapters/flagship/frontlinerAvailable";
    public static final String covidSaveAnswersPath = "/adapters/flagship/covidSaveAnswers";

    // Dammi
    public static final String questionsListPath = "/adapters/flagship/questionsList";
    public static final String feedbackRegisterPath = "/adapters/flagship/feedbackRegister";

    // Directory
    public static final String dhaFacilitiesPath = "/adapters/flagship/dhaFacilities";
    public static final String facilitiesPath = "/adapters/flagship/facilities";
    public static final String professionalsPath = "/adapters/flagship/professionals";
    public static final String professionalsMasterDataPath = "/adapters/flagship/professionalsMasterData";
    public static final String facilitiesMasterDataPath = "/adapters/flagship/facilitiesMasterData";
    public static final String facilitiesLevel2Path = "/adapters/flagship/facilitiesLevel2";
    public static final String facilityThumbnailPath = "/adapters/flagship/facilityThumbnail";
    public static final String professionalsLevel3Path = "/adapters/flagship/professionalsLevel3";
    public static final String professionalThumbnailPath = "/adapters/flagship/professionalThumbnail";

    // Sheryan
    public static final String professionalOrFacilityPath = "/adapters/flagship/professionalOrFacility";
    public static final String serviceAllowedPath = "/adapters/flagship/serviceAllowed";
    public static final String fullTimeLicensePath = "/adapters/flagship/fullTimeLicense";
    public static final String professionalRegistrationPath = "/adapters/flagship/professionalRegistration";
    public static final String sheryanTotalFeesPath = "/adapters/flagship/sheryanTotalFees";
    public static final String epaymentTokenPath = "/adapters/flagship/epaymentToken";
    public static final String applicationRefNumberPath = "/adapters/flagship/applicationRefNumber";
    public static final String addDocumentPath = "/adapters/flagship/addDocument";
    public static final String submitApplicationPath = "/adapters/flagship/submitApplication";
    public static final String sheryanLookupListPath = "/adapters/flagship/sheryanLookupList";
    public static final String activitiesOrProvidersPath = "/adapters/flagship/activitiesOrProviders";
    public static final String cpdPointsPath = "/adapters/flagship/cpdPoints";
    public static final String circularsViewPath = "/adapters/flagship/circularsView";
    public static final String cpdClaimPath = "/adapters/flagship/cpdClaim";
    public static final String finesRetrievePath = "/adapters/flagship/finesRetrieve";
    public static final String applicationsPath = "/adapters/flagship/applications";
    public static final String circularDetailsPath = "/adapters/flagship/circularDetails";
    public static final String circularsPath = "/adapters/flagship/circulars";
    public static final String sheryanDocumentPath = "/adapters/flagship/sheryanDocument";

    // Fitness
    public static final String medicalStatusPath = "/adapters/flagship/medicalStatus";
    public static final String diabetesAssessmentStatusPath = "/adapters/flagship/diabetesAssessmentStatus";
    public static final String diabetesConfirmationResultPath = "/adapters/flagship/diabetesConfirmationResult";
    public static final String diabetesQuestionsPath = "/adapters/flagship/diabetesQuestions";
    public static final String diabetesQuestionnaireResultPath = "/adapters/flagship/diabetesQuestionnaireResult";
    public static final String baraemLoginPath = "/adapters/flagship/baraemLogin";

    // Telemedicine
    public static final String dfecDoctorPath = "/adapters/flagship/dfecDoctor";
    public static final String roomKeyPath = "/adapters/flagship/roomKey";
    public static final String patientTermsPath = "/adapters/flagship/patientTerms";
    public static final String startRecordingPath = "/adapters/flagship/startRecording";
    public static final String stopRecordingPath = "/adapters/flagship/stopRecording";

    // Payment
    public static final String referenceCodePath = "/adapters/flagship/referenceCode";
    public static final String epaymentTokenRequestPath = "/adapters/flagship/epaymentTokenRequest";
    public static final String sptrnDetailsPath = "/adapters/flagship/sptrnDetails";
    public static final String paymentConfirmPath = "/adapters/flagship/paymentConfirm";

    // Support
    public static final String searchServicesPath = "/adapters/flagship/searchServices";
    public static final String policeNotifyPath = "/adapters/flagship/policeNotify";
    public static final String faqWithCategoryPath = "/adapters/flagship/faqWithCategory";
    public static final String faqPath = "/adapters/flagship/faq";
    public static final String faqCategoriesPath = "/adapters/flagship/faqCategories";
    public static final String wassalSotakEmailPath = "/adapters/flagship/wassalSotakEmail";
    public static final String userNotificationPath = "/adapters/flagship/userNotification";
    public static final String notificationDeletePath = "/adapters/flagship/notificationDelete";
    public static final String notificationReadPath = "/adapters/flagship/notificationRead";
    public static final String unreadNotificationCountPath = "/adapters/flagship/unreadNotificationCount";

    // News
    public static final String newsPath = "/adapters/flagship/news";
    public static final String mediaGalleriesPath = "/adapters/flagship/mediaGalleries";
    public static final String mostUsedServicesPath = "/adapters/flagship/mostUsedServices";
    public static final String alertPath = "/adapters/flagship/alert";
}
