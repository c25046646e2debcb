package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.AppointmentDetails;
import ae.gov.jallanor.flagship.MVP.model.AppointmentsListResult;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.CovidClearanceCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.DependentsListResult;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.DoctorsListResult;
import ae.gov.jallanor.flagship.MVP.model.GetProviderSlotsResult;
import ae.gov.jallanor.flagship.MVP.model.GetTelemedicineKey;
import ae.gov.jallanor.flagship.MVP.model.HealthCardResult;
import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.model.LabOrderDetails;
import ae.gov.jallanor.flagship.MVP.model.LabOrdersResult;
import ae.gov.jallanor.flagship.MVP.model.Medication;
import ae.gov.jallanor.flagship.MVP.model.MedicationsResult;
import ae.gov.jallanor.flagship.MVP.model.MrnObject;
import ae.gov.jallanor.flagship.MVP.model.PatientRegistered;
import ae.gov.jallanor.flagship.MVP.model.Questionnaire;
import ae.gov.jallanor.flagship.MVP.model.SickLeaveCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.SlotsInformationResult;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.dashboard.PatientQueryResult;
import ae.gov.jallanor.flagship.MVP.model.dashboard.PatientQueryRoot;
import ae.gov.jallanor.flagship.MVP.model.letters.LetterDetailsResult;
import ae.gov.jallanor.flagship.MVP.model.letters.LettersResult;
import ae.gov.jallanor.flagship.MVP.model.letters.PSLetter;
import ae.gov.jallanor.flagship.MVP.model.patientservice.Result;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.Utils.DateUtils2;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the request methods and the mutable state they share. Because getInstance hands out
 * one process-wide object, a flag or cached result set by one screen is seen by every other caller
 * of getInstance. An object built directly with the public constructor carries its own separate
 * doctors cache, dependents and flags. Callbacks from the request library write these fields, so
 * reads elsewhere see them only after the matching response has arrived.
 */
public class PatientServicesManager {

    /**
     * Outcome codes passed as setUpStatus to GetUserStatusListener by
     * authenticateHealthCardUserToCheckStatus. The server reporting no profile gives 1. A profile
     * whose email is flagged as junk gives 2. Not junk but with the chart link false gives 3.
     * Neither condition gives 4.
     */
    public static final int HC_NO_REGISTED_ACCCOUNT = 1;
    public static final int HC_ACCCOUNT_JUNK_EMAIL = 2;
    public static final int HC_ACCCOUNT_NO_JUNK_EMAIL_NO_MYCHART=3;
    public static final int HC_ACCCOUNT_FULL_ACCESS = 4;


    /**
     * Mode values 1 to 3 for health-card renewal flows; they are distinct ints so callers can
     * compare them with == or switch on them.
     */
    public final static int RENEW_HC_MODE_DEPENDENT = 1;
    public final static int RENEW_HC_MODE_FOR_FRIEND = 2;
    public final static int RENEW_HC_MODE_NON_LOGGED_IN = 3;


    /**
     * Last questionnaire that getCovidVaccineQuestions parsed with a non-null categories list. It
     * stays null until the first such success. A later failed fetch leaves the earlier
     * questionnaire in place, so readers may see data from a previous MRN.
     */
    public Questionnaire covidVaccineQuestionnaire = null;

    /**
     * Dependent kept for a renewal flow. It is only stored and read through setRenewDependent and
     * getRenewDependent, so it holds whatever was last stored, null included.
     */
    private Dependent renewDependent;
    /**
     * Dependent chosen by the user. When it is null, getSelectedDependent builds one from the
     * session's current user instead. postPatientDetails sends its health-card number as mrn, so
     * this field decides whose record that post updates.
     */
    private Dependent selectedDependent;
    /**
     * Set true by a successful addDependent and false after getDependentsBasicList stores a fresh
     * network result. While it is true, getDependentsBasicList ignores its cached copy and the
     * caller waits for the network list.
     */
    boolean dependentsListShouldRefresh;

    /**
     * Unique IDs of the doctors in doctorsListResult, in list order, rebuilt by setProvidersIDs
     * after each successful getDoctors. It is null until then, which makes isProfessionalDHADoctor
     * return false for every ID.
     */
    private String[] providersIDs;

    /**
     * Context used for secure tokens, the Android ID, CacheManager and SessionManager lookups, and
     * string resources. On the shared instance this is the context given to the first getInstance
     * call and is never replaced.
     */
    public Context context;
    /**
     * Process-wide instance, created lazily by getInstance on its first call.
     */
    private static PatientServicesManager instance;
    /**
     * Dependents list stored by setDependentsList and returned unchanged by getDependentsList; no
     * request in this class writes to it.
     */
    private ArrayList<Dependent> dependents;


    /**
     * futureAppointmentsShouldRefresh is raised after a successful book, cancel or reschedule. It
     * is cleared whenever getUpcomingAppointments or getCovidUpcomingAppointments stores a fresh
     * list, and while it is true getUpcomingAppointments bypasses its cache. The
     * past-appointments, lab-orders, patient-info and medications flags are only read and written
     * here through their getters and setters.
     */
    boolean pastAppointmentsShouldRefresh;
    boolean futureAppointmentsShouldRefresh;
    boolean labOrdersShouldRefresh;
    boolean isPatientInfoRefresh;
    boolean medicationsShouldRefresh;
    /**
     * Creates an object with its own state. Most callers go through getInstance so that they share
     * one object and see the same flags and caches.
     */
    public PatientServicesManager(Context context) {
        this.context = context;
    }

    /**
     * In-memory result of the last successful getDoctors. Once it is set, getDoctors answers from
     * it without a network call for the life of the object, and getDoctorsList reads its items
     * directly.
     */
    private DoctorsListResult doctorsListResult;

    /**
     * Returns the shared instance, creating it on the first call. The context argument is used
     * only on that first call; later arguments are ignored, so the stored context is whatever the
     * first caller passed.
     */
    public static PatientServicesManager getInstance(Context context) {
        if (instance == null)
            instance = new PatientServicesManager(context);

        return instance;
    }

    /**
     * Copies each doctor's unique ID into providersIDs at the same index, so
     * isProfessionalDHADoctor can scan a plain array. For example, three doctor items give an
     * array of length 3 holding their IDs at indexes 0 to 2. It needs doctorsListResult to be
     * non-null, which getDoctors ensures by assigning the field just before calling it.
     */
    private void setProvidersIDs() {
        // A null item list returns early and leaves any earlier providersIDs array in place, so
        // IDs from a previous load keep answering lookups.
        if (doctorsListResult.getDoctorItems() == null)
            return;
        providersIDs = new String[doctorsListResult.getDoctorItems().size()];

        // An empty item list still replaces providersIDs with a zero-length array, after which
        // every lookup returns false.
        if (doctorsListResult.getDoctorItems().size() > 0) {
            for (int i = 0; i < doctorsListResult.getDoctorItems().size(); i++) {
                providersIDs[i] = doctorsListResult.getDoctorItems().get(i).getUniqueId();
            }
        }
    }


    /**
     * Returns whatever setRenewDependent last stored, or null if nothing was ever set.
     */
    public Dependent getRenewDependent() {
        return renewDependent;
    }

    public void setRenewDependent(Dependent renewDependent) {
        this.renewDependent = renewDependent;
    }

    /**
     * Patient service categories with no attached data. Declaration order fixes each constant's
     * ordinal, so inserting or reordering constants changes what ordinal() returns.
     */
    public enum PatientServices {
        Appointments,
        COVID19,
        DownloadLabResults,
        Medications,
        SickLeaves,
        HealthSummary,
        Questionnaire, ShareMyRecord

    }

    /**
     * Posts a proxy relationship that adds patientId as a dependent from fromDate, confirmed by
     * the otp, with token and deviceID headers. It reports onSuccess with an empty string only
     * when the body's statusCode is 200. Any other code, an unreadable code or a transport failure
     * gives the generic error message.
     */
    public void addDependent(String otp, String patientId, String fromDate, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.setProxyRelationshipPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest requestCheckHealthExist = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientId", patientId);
        params.put("FromDate", fromDate);
        params.put("otp", otp);
        // The headers come from Utils. If building them throws, the exception is printed and the
        // request is still sent, without the headers, rather than aborted; the same pattern recurs
        // in every method that adds these headers.
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            requestCheckHealthExist.addHeader("token", token);
            requestCheckHealthExist.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 60000 ms, the same one-minute timeout most requests in this class set before sending.
        requestCheckHealthExist.setTimeout(60000);
        requestCheckHealthExist.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                // Each success callback logs the raw response JSON before parsing it, so the
                // logged body is the exact input to the parsing steps below.
                Logger.json(wlResponse.getResponseJSON().toString());


                // Starts at -1, which never equals 200. A missing or non-numeric statusCode
                // therefore falls to the failure branch.
                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both outcomes sit inside the null-listener check, so a call with no listener
                // also never raises the refresh flag.
                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                        // Raised only on status 200 and after onSuccess has run. From then on
                        // getDependentsBasicList skips its cache until a fresh list is stored.
                        dependentsListShouldRefresh=true;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });

    }

    /**
     * Looks up a health card's account state and reports it as one of the HC_ constants, with a
     * User built from the response when a profile exists. Besides the token and deviceID headers,
     * it sends hcNumber, isValidated=true and a token query parameter. That query token holds a
     * constant decrypted by AesDecryptor on every call.
     */
    public void authenticateHealthCardUserToCheckStatus(String healthCardNumber, GetUserStatusListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardAuthPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These are query parameters on a GET, so they travel in the URL, while the per-device
        // token and deviceID go in headers.
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("isValidated", "true");
        // If decryption throws, the exception is printed and the request goes out without the
        // token query parameter.
        try {
            request.setQueryParameter("token", AesDecryptor.decrypt("8BFA1B6024604486AF3119425F5A98C56D1FE8AFDB71B99604FD1CD621514B39"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                // Stays null unless Result.AuthMessage can be read; a null message leads to the
                // generic failure below.
                String authMessage = null;
                boolean isJunkEmail = false;
                boolean myChartLinked=false;

                // The three reads share one try and run in order. A missing AuthMessage leaves
                // both flags false, and a missing IsJunkEmail also leaves MyChartLinked false. For
                // example, Result {AuthMessage: SUCCESS, MyChartLinked: true} with no IsJunkEmail
                // key still yields HC_ACCCOUNT_NO_JUNK_EMAIL_NO_MYCHART rather than full access.
                try {
                    authMessage = wlResponse.getResponseJSON().getJSONObject("Result").getString("AuthMessage");
                    isJunkEmail = wlResponse.getResponseJSON().getJSONObject("Result").getBoolean("IsJunkEmail");
                    myChartLinked = wlResponse.getResponseJSON().getJSONObject("Result").getBoolean("MyChartLinked");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (authMessage != null) {
                        // NOPROFILE reports code 1 with a null user. Any AuthMessage other than
                        // NOPROFILE or SUCCESS is a generic failure, as is a missing one.
                        if (authMessage.equals("NOPROFILE")) {
                            listener.onSuccess(HC_NO_REGISTED_ACCCOUNT, null);
                        } else if (authMessage.equals("SUCCESS")) {
                            // Each profile field starts null and is filled only as far as the try
                            // below gets before an exception.
                            String username = null;
                            String email = null;
                            String firstname = null;
                            String lastname = null;
                            String mobile = null;
                            String nationality = null;
                            String myidlinked = null;
                            try {

                                // UserName and patientInfo.Email are read first. If either is
                                // missing, the exception skips all attribute parsing and the User
                                // is built from whatever had been read by then.
                                username = wlResponse.getResponseJSON().getJSONObject("Result").getString("UserName");
                                email = wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("patientInfo").getString("Email");
                                // IdamUserAttribute.externalUser.entry holds objects with key and
                                // value. Each recognised key overwrites its field, so if a key
                                // repeats, the last entry's value is kept.
                                JSONArray keys = wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("IdamUserAttribute").getJSONObject("externalUser").getJSONArray("entry");

                                // Entries are copied into a list first. An element that is not an
                                // object throws here and ends the whole parse, leaving the
                                // attribute fields null.
                                List<JSONObject> jsonObjects = new ArrayList<>();
                                for (int i = 0; i < keys.length(); i++)
                                    jsonObjects.add(keys.getJSONObject(i));


                                for (JSONObject key : jsonObjects) {
                                    if (key.getString("key").equals("email")) {
                                        String email_key = key.getString("value");
                                        if (email_key != null && !email_key.equals("[null]"))
                                            email = email_key;
                                    }
                                    if (key.getString("key").equals("firstname")) {
                                        firstname = key.getString("value");
                                    }
                                    if (key.getString("key").equals("lastname")) {
                                        lastname = key.getString("value");
                                    }
                                    if (key.getString("key").equals("mobile")) {
                                        mobile = key.getString("value");
                                    }
                                    if (key.getString("key").equals("nationality")) {
                                        nationality = key.getString("value");
                                    }
                                    if (key.getString("key").equals("myidlinked")) {
                                        myidlinked = key.getString("value");
                                    }
                                }

                                // attribute values arrive wrapped in brackets
                                if (email != null)
                                    email = email.replace("[", "").replace("]", "");
                                // Each remaining field is stripped the same way. A field left null
                                // because its key never appeared is skipped rather than turned
                                // into an empty string.
                                if (firstname != null)
                                    firstname = firstname.replace("[", "").replace("]", "");
                                if (lastname != null)
                                    lastname = lastname.replace("[", "").replace("]", "");
                                // Mobile is the only field reformatted after stripping.
                                // Utils.normalizeUaePhone receives the bracket-free text, because
                                // replace has already removed every [ and ].
                                if (mobile != null) {
                                    mobile = mobile.replace("[", "").replace("]", "");
                                    mobile = Utils.normalizeUaePhone(mobile);
                                }
                                if (nationality != null)
                                    nationality = nationality.replace("[", "").replace("]", "");
                                if (myidlinked != null)
                                    myidlinked = myidlinked.replace("[", "").replace("]", "");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The User is built even when parsing stopped early, so callers can
                            // receive a user with some or all fields null.
                            User user = new User();
                            user.setUsername(username);
                            user.setEmail(email);
                            user.setFirstname(firstname);
                            user.setLastname(lastname);
                            user.setMobile(mobile);
                            user.setNationality(nationality);
                            user.setMyidlinked(myidlinked);


                            // Junk email takes precedence over the link flag. IsJunkEmail true
                            // gives code 2 whatever MyChartLinked says; otherwise a false link
                            // gives 3 and a true link gives 4.
                            if (isJunkEmail)
                                listener.onSuccess(HC_ACCCOUNT_JUNK_EMAIL, user);
                            else if(!myChartLinked)
                                listener.onSuccess(HC_ACCCOUNT_NO_JUNK_EMAIL_NO_MYCHART, user);
                            else
                                listener.onSuccess(HC_ACCCOUNT_FULL_ACCESS, user);

                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });


    }

    /**
     * Books for a logged-in patient by delegating to the full overload with isGuest false and null
     * EID and OTP. That overload therefore uses the logged-in endpoint and adds no guest fields.
     */
    public void bookAppointment(String patientId, String visitTypeId, String providerId, String departmentId, String comments, String time, String date, GetPatientServiceListener listener) {
        bookAppointment(patientId, visitTypeId, providerId, departmentId, comments, time, date, false, null, null, listener);

    }

    /**
     * Cancels an appointment with a POST and token headers; cancelReason is sent both as
     * CancelReason and as CancelComment. On statusCode 200 it reports an empty string and raises
     * futureAppointmentsShouldRefresh, so the next getUpcomingAppointments call bypasses its
     * cache. Anything else gives the generic error.
     */
    public void cancelAppointment(String healthCardNumber, String apptId, String cancelReason, String apptType, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.cancelAppointmentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest requestCheckHealthExist = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("HealthCardNumber", healthCardNumber);
        params.put("EpicApptId", apptId);
        params.put("EpicApptType", apptType);
        params.put("CancelReason", cancelReason);
        params.put("CancelComment", cancelReason);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            requestCheckHealthExist.addHeader("token", token);
            requestCheckHealthExist.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        requestCheckHealthExist.setTimeout(60000);
        requestCheckHealthExist.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());


                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                        futureAppointmentsShouldRefresh = true;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });

    }

    /**
     * Checks that a health card number exists for a given year, using the same decrypted token
     * query parameter as the status check. Result.Status of SUCCESS gives an empty-string success,
     * and any other readable status gives the HEALTHCARD_NUMBER_NOT_EXIST resource text. A missing
     * Status or a transport failure gives the generic message.
     */
    public void checkHealthExist(String healthCardNumber, String year, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardExistsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest requestCheckHealthExist = new WLResourceRequest(uri, "GET");
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            requestCheckHealthExist.addHeader("token", token);
            requestCheckHealthExist.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestCheckHealthExist.setQueryParameter("hcNumber", healthCardNumber);
        requestCheckHealthExist.setQueryParameter("year", year);

        try {
            requestCheckHealthExist.setQueryParameter("token", AesDecryptor.decrypt("8BFA1B6024604486AF3119425F5A98C56D1FE8AFDB71B99604FD1CD621514B39"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestCheckHealthExist.setTimeout(60000);
        requestCheckHealthExist.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());


                String status = null;
                try {
                    status = wlResponse.getResponseJSON().getJSONObject("Result").getString("Status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // Only an unreadable Status counts as a generic error; a readable value other
                    // than SUCCESS is reported as the card not existing.
                    if (status != null) {
                        if (status.equals("SUCCESS")) {
                            listener.onSuccess("");
                        } else {
                            listener.onFailure(context.getString(R.string.HEALTHCARD_NUMBER_NOT_EXIST));
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });


    }

    /**
     * Looks up an MRN object by the eid query parameter, with no token headers. Success needs
     * statusCode 200 and a parsed object under the lowercase result key. Every failure, transport
     * or server, uses getErrorMessage(-99).
     */
    public void findMrn(String eid, GetFindMrnListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.mrnFetchPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("eid", eid);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                // Starts at 0, so a response without statusCode can never pass the 200 check
                // below.
                int statusCode = 0;
                MrnObject mrnObject = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    mrnObject = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("result").toString(), MrnObject.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && mrnObject != null) {
                        listener.onSuccess(mrnObject);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Posts the payment-status query with form keys service_code, patient_id (from patientMrn),
     * departemnt_id (from serviceId) and business_id, with no token headers. Success needs
     * statusCode 200 and a Result object mapped to BillingInfo.
     */
    public void getAppointmentPaymentStatus(String serviceCode, String businessId, String patientMrn, String serviceId, GetBillingInfoListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.businessPaymentStatusPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        request.setTimeout(60000);

        Map<String, String> params = new HashMap<String, String>();
        params.put("service_code", serviceCode);
        params.put("patient_id", patientMrn);
        params.put("departemnt_id", serviceId);
        params.put("business_id", businessId);


        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                BillingInfo billingInfo = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    billingInfo = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), BillingInfo.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && billingInfo != null) {
                        listener.onSuccess(billingInfo);
                    } else {
                        // The server's statusCode chooses the message. If the code was 200 but
                        // Result failed to map, the message for 200 is looked up; a missing code
                        // looks up 0.
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Fetches billing info with the natcode query value and, under the DOB key, the fileNumber
     * argument. The payload is read from the lowercase result key, unlike
     * getAppointmentPaymentStatus, which reads Result.
     */
    public void getBillingInfo(String naturalCode, String fileNumber, GetBillingInfoListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.billingInfoPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("natcode", naturalCode);
        request.setQueryParameter("DOB", fileNumber);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                BillingInfo billingInfo = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    // Key case matters to org.json lookups: reading Result here instead of result
                    // would throw and leave billingInfo null.
                    billingInfo = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("result").toString(), BillingInfo.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && billingInfo != null) {
                        listener.onSuccess(billingInfo);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Requests a generated clearance certificate. The card number, issue and collection dates and
     * times, and the doctor name go as query parameters, with Comments and FacilityName always
     * sent empty. Success returns the base64 text from Result.certificate. Anything else,
     * including a 200 without a certificate, gives the -99 message.
     */
    public void getClearanceCertificateReport(String healthCardNumber, String issueDate, String timeOfIssue, String dateOfCollection, String timeOfCollection, String doctorName, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidClearanceCertificateV2Path);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcnumber", healthCardNumber);
        request.setQueryParameter("issueDate", issueDate);
        request.setQueryParameter("TimeOfIssue", timeOfIssue);
        request.setQueryParameter("DoctorName", doctorName);
        request.setQueryParameter("Comments", "");
        request.setQueryParameter("FacilityName", "");
        request.setQueryParameter("DateOfCollection", dateOfCollection);
        request.setQueryParameter("TimeOfCollection", timeOfCollection);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                String encodedBase64File = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    encodedBase64File = wlResponse.getResponseJSON().getJSONObject("Result").getString("certificate");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && encodedBase64File != null) {
                        listener.onSuccess(encodedBase64File);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Lists clearance certificates for a card, optionally narrowed by issueDate. A null issueDate
     * is simply not sent, so the server applies its own default range.
     */
    public void getCovidClearanceCertificates(String healthCardNumber, final String issueDate, GetCovidClearanceCertificatesListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidClearanceCertificatePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcnumber", healthCardNumber);
        if (issueDate != null)
            request.setQueryParameter("issueDate", issueDate);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                CovidClearanceCertificatesResult covidClearanceCertificatesResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    covidClearanceCertificatesResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), CovidClearanceCertificatesResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    // A 200 passes the parsed result straight through, which is null if Result was
                    // missing. Code 6004 is turned into a result with an empty list, so callers
                    // show no certificates instead of an error.
                    if (statusCode == 200) {
                        listener.onSuccess(covidClearanceCertificatesResult);
                    } else if (statusCode == 6004) {
                        CovidClearanceCertificatesResult covidClearanceCertificatesResult1 = new CovidClearanceCertificatesResult(new ArrayList<>());
                        listener.onSuccess(covidClearanceCertificatesResult1);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Loads upcoming appointments from the network and stores them under the same cache key that
     * getUpcomingAppointments reads. No cached copy is served first, so the listener hears exactly
     * one outcome. The success path calls the listener without a null check, so callers must pass
     * one.
     */
    public void getCovidUpcomingAppointments(String healthCardNumber, GetAppointmentsListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        cacheManager.getValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, null);

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.futureAppointmentsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                AppointmentsListResult appointmentsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    // Result is mapped only for status 200, so other codes never produce a list
                    // from a partial payload.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        appointmentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), AppointmentsListResult.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A 200 with a list caches it and clears futureAppointmentsShouldRefresh. Codes
                // 2001 and 2020 mean no appointments: an empty list is delivered, then serialised
                // and cached the same way. A 200 whose Result could not be mapped gives the
                // generic failure and leaves the cache alone.
                if (statusCode == 200) {
                    if (appointmentsListResult != null) {
                        listener.onSuccess(appointmentsListResult.getAppointments());
                        Gson gson = new Gson();
                        String jsonApptList = gson.toJson(appointmentsListResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList);
                        futureAppointmentsShouldRefresh = false;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2001 || statusCode == 2020) {
                    AppointmentsListResult appointmentsListResult1 = new AppointmentsListResult();
                    appointmentsListResult1.setAppointments(new ArrayList<Appointment>());
                    listener.onSuccess(appointmentsListResult1.getAppointments());
                    Gson gson1 = new Gson();
                    String jsonApptList1 = gson1.toJson(appointmentsListResult1);
                    CacheManager cacheManager1 = CacheManager.getInstance(context);
                    cacheManager1.setValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList1);
                    futureAppointmentsShouldRefresh = false;
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Posts the health card number for the COVID vaccination card, with token headers. A 200
     * delivers the object mapped from the lowercase result key, which is null if that key was
     * missing. Any other code gives the -99 message.
     */
    public void getCovidVaccinationCard(String healthCardNumber, GetCOVIDVaccineCardListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardVaccinationPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest requestCovidVaccinationCard = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("hcNumber", healthCardNumber);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            requestCovidVaccinationCard.addHeader("token", token);
            requestCovidVaccinationCard.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestCovidVaccinationCard.setTimeout(60000);
        requestCovidVaccinationCard.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                COVIDVaccineCardResult covidVaccineResponse = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    covidVaccineResponse = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("result").toString(), COVIDVaccineCardResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(covidVaccineResponse);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Loads COVID vaccine providers from the guest or the logged-in endpoint. Guests also send
     * EID, and the password argument as OTP; isDose3 goes as the text true or false. The whole
     * response body is mapped to DoctorsListResult, and the result is not stored in
     * doctorsListResult, so it never affects getDoctors or the provider-ID lookup.
     */
    public void getCovidVaccineProviders(boolean isGuest, boolean isDose3, String mrn, String eid, String password, GetDoctorsListener listener) {
        URI uri = null;
        try {
            uri = new URI(isGuest ? ServiceEndpoints.guestCovidVaccineProvidersPath : ServiceEndpoints.covidVaccineProvidersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("MRN", mrn);
        request.setQueryParameter("isDose3", isDose3 ? "true" : "false");
        if (isGuest) {
            request.setQueryParameter("EID", eid);
            request.setQueryParameter("OTP", password);
        }
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DoctorsListResult doctorsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    doctorsListResult = gson.fromJson(wlResponse.getResponseJSON().toString(), DoctorsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (statusCode == 200 && doctorsListResult != null) {
                        listener.onSuccess(doctorsListResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Fetches the vaccine questionnaire for an MRN; the two flags become true or false text
     * through string concatenation. No statusCode is checked: success means the body mapped to a
     * Questionnaire with a non-null categories list. On success the whole questionnaire is kept in
     * covidVaccineQuestionnaire before the categories are delivered, so listeners may read the
     * field from inside onSuccess.
     */
    public void getCovidVaccineQuestions(String mrn, boolean isFrontline, boolean isPeopleOfDetermination, final DammiManager.GetQuestionsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidQuestionsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("MRN", mrn);
        request.setQueryParameter("isFrontLine", "" + isFrontline);
        request.setQueryParameter("isPeopleOfDetermination", "" + isPeopleOfDetermination);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Questionnaire questionnaire = null;
                try {
                    Gson gson = new Gson();
                    questionnaire = gson.fromJson(wlResponse.getResponseJSON().toString(), Questionnaire.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (questionnaire != null && questionnaire.getCategories() != null) {
                        covidVaccineQuestionnaire = questionnaire;
                        listener.onSuccess(questionnaire.getCategories());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Posts PatientID and ProxyId to the proxy-delete endpoint, with no token headers. Result is
     * mapped only when statusCode is 200, so success means both a 200 and a readable Result. Every
     * other outcome gives the generic message.
     */
    public void getDeleteAppointment(String PatientID, String proxyId, GetDeleteAppointmentListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.proxyDeletePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", PatientID);
        params.put("ProxyId", proxyId);
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                Result result = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        result = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), Result.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });

    }

    /**
     * Serves the dependents list from cache first, then refreshes it from the proxy-access
     * endpoint. healthCardNumber only builds the cache key; the request itself carries no
     * parameters or headers. When the cache answered, the network result only rewrites the cache
     * and its failures stay silent, so the listener hears at most one outcome.
     */
    public void getDependentsBasicList(String healthCardNumber, GetDependantsListListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        String cacheAppts = cacheManager.getValue(CacheManager.GET_DEPENDENTS_LIST_KEY + healthCardNumber, null);

        boolean getDataFromCache = false;
        // The cache is skipped when a dependent was just added, or when the stored text is null,
        // empty or the literal string null. Example: right after addDependent succeeds the flag is
        // true, so this block is bypassed and the caller waits for the network list.
        if (!dependentsListShouldRefresh && cacheAppts != null && !cacheAppts.isEmpty() && !cacheAppts.equals("null")) {
            Gson gsonCache = new Gson();
            DependentsListResult dependentsListResult = gsonCache.fromJson(cacheAppts, DependentsListResult.class);
            // The listener is called here without a null check, so callers must pass one; this
            // happens synchronously, before the request is even built.
            listener.onSuccess(dependentsListResult.getDependentsBasicList());
            getDataFromCache = true;
        }

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.proxyAccessInfoPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");

        request.setTimeout(60000);
        // Copied into a final local so the anonymous listener can capture it. It decides whether
        // network outcomes reach the listener or only refresh the cache.
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DependentsListResult dependentsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    // The list sits two levels down, under Result.GetProxyInformationResult, so a
                    // response with only Result still fails to map.
                    dependentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("GetProxyInformationResult").toString(), DependentsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statusCode == 200) {
                    if (dependentsListResult != null) {
                        if (!finalGetDataFromCache)
                            listener.onSuccess(dependentsListResult.getDependentsBasicList());
                        Gson gson = new Gson();
                        String jsonApptList = gson.toJson(dependentsListResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.GET_DEPENDENTS_LIST_KEY + healthCardNumber, jsonApptList);
                        // The flag is cleared only after a successful store, so a failed refresh
                        // keeps forcing network reads on later calls.
                        dependentsListShouldRefresh = false;
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                // A transport failure is silent when the cache already answered, so the screen
                // keeps showing the cached list.
                if (listener != null && !finalGetDataFromCache) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });


    }

    /**
     * Reads dependents from the dependents-list endpoint; healthCardNumber is accepted but not
     * sent. Status 2020 is taken as no dependents and gives an empty list. The success path calls
     * the listener without a null check.
     */
    public void getDependentsList(String healthCardNumber, GetDependantsListListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.dependentsListPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DependentsListResult dependentsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    dependentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), DependentsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statusCode == 200) {
                    if (dependentsListResult != null) {
                        listener.onSuccess(dependentsListResult.getDependentsList());

                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2020) {

                    listener.onSuccess(new ArrayList<DependentObject>());
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * Posts the ids string under the Params key and maps the whole response, not a nested key, to
     * PatientQueryRoot. Success needs statusCode 200 and a non-null result list. The success path
     * calls the listener without a null check.
     */
    public void getDependentsListExpiryInfos(String ids, GetPatientFetchQueryListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.patientFetchQueryPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest requestCovidVaccinationCard = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Params", ids);
        requestCovidVaccinationCard.setTimeout(60000);
        requestCovidVaccinationCard.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                PatientQueryRoot mainObject = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    mainObject = gson.fromJson(wlResponse.getResponseJSON().toString(), PatientQueryRoot.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    if (mainObject != null && mainObject.getResult() != null) {
                        listener.onSuccess(mainObject.getResult());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * Same handling as getDependentsList, against the fetch-dependents endpoint: Result maps to
     * DependentsListResult, and 2020 again means an empty list. healthCardNumber is not sent.
     */
    public void getDependentsListFetch(String healthCardNumber, GetDependantsListListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.fetchDependentsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DependentsListResult dependentsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    dependentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), DependentsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statusCode == 200) {
                    if (dependentsListResult != null) {
                        listener.onSuccess(dependentsListResult.getDependentsList());

                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2020) {

                    listener.onSuccess(new ArrayList<DependentObject>());
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * Schedule lookup for a doctor. It passes isLoggedIn false and isGuest false, so the full
     * overload picks providerSchedulePath with no guest fields.
     */
    public void getDoctorProviderSlots(String startDate, String endDate, String doctorId, GetProviderSlotsListener listener) {
        getProviderSlots(false, startDate, endDate, doctorId, false, null, null, listener);
    }

    /**
     * Returns the cached doctors list synchronously when present; otherwise it loads Result from
     * the providers endpoint. Only a 200 with a mapped result is cached and has its IDs extracted,
     * so after a failure the next call tries the network again.
     */
    public void getDoctors(GetDoctorsListener listener) {
        if (doctorsListResult != null) {
            // The cached branch calls the listener on the caller's thread before returning,
            // without a null check.
            listener.onSuccess(doctorsListResult);
            return;
        }
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.salamaProvidersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DoctorsListResult doctorsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    doctorsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), DoctorsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Caching happens inside the listener check, so a call with a null listener
                // fetches the list but stores nothing.
                if (listener != null) {
                    if (statusCode == 200 && doctorsListResult != null) {
                        // The field must be assigned before setProvidersIDs, which reads
                        // doctorsListResult rather than the local variable.
                        PatientServicesManager.this.doctorsListResult = doctorsListResult;
                        setProvidersIDs();
                        listener.onSuccess(doctorsListResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Returns the cached doctor items directly. This needs a prior successful getDoctors, because
     * doctorsListResult is null until then.
     */
    public ArrayList<DoctorItem> getDoctorsList() {
        return doctorsListResult.getDoctorItems();
    }

    /**
     * Lists drive-through locations for a visitType, mapping the whole body to DoctorsListResult
     * as the vaccine-provider call does; nothing is cached.
     */
    public void getDriveTestLocations(String visitType, GetDoctorsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.driveThroughProvidersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("visitType", visitType);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DoctorsListResult doctorsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    doctorsListResult = gson.fromJson(wlResponse.getResponseJSON().toString(), DoctorsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (statusCode == 200 && doctorsListResult != null) {
                        listener.onSuccess(doctorsListResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Fetches a medical exemption certificate by record id and maps the results key into a
     * SickLeaveCertificatesResult. Code 2052 becomes an empty result. A 200 delivers the mapped
     * object even when it is null.
     */
    public void getExemptionCertificate(String recordId, GetSickLeaveCertificatesListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.medicalExemptionCertificatePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("id", recordId);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                SickLeaveCertificatesResult sickLeaveCertificatesResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    sickLeaveCertificatesResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), SickLeaveCertificatesResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(sickLeaveCertificatesResult);
                    } else if (statusCode == 2052) {
                        SickLeaveCertificatesResult sickLeaveCertificatesResult1 = new SickLeaveCertificatesResult(new ArrayList<>());
                        listener.onSuccess(sickLeaveCertificatesResult1);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }

            }
        });
    }

    /**
     * Lists flu vaccine providers with the same parsing and error mapping as
     * getDriveTestLocations, but with no query parameters.
     */
    public void getFluVaccineTest(GetDoctorsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.fluVaccineProvidersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                DoctorsListResult doctorsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    doctorsListResult = gson.fromJson(wlResponse.getResponseJSON().toString(), DoctorsListResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (statusCode == 200 && doctorsListResult != null) {
                        listener.onSuccess(doctorsListResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Loads the frontliner entity list as Country objects from the lowercase result array.
     */
    public void getFrontlinerEntities(final CommonManager.GetCountriesListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.frontlinerEntitiesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                List<Country> countries = null;
                try {


                    // A TypeToken keeps the List<Country> element type that a plain class literal
                    // would lose to erasure. Without it, Gson would build maps instead of Country
                    // objects.
                    Type listType = new TypeToken<List<Country>>() {
                    }.getType();

                    Gson gson = new Gson();
                    countries = gson.fromJson(wlResponse.getResponseJSON().getJSONArray("result").toString(), listType);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No statusCode is read: any response whose result array maps counts as success,
                // an empty array included.
                if (listener != null) {
                    if (countries != null) {
                        listener.onSuccess(countries);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Fetches digital health card details by mrn. The failure callback calls the listener without
     * a null check, while the success path checks it. Success needs statusCode 200 and a Result
     * that maps to HealthCardResult.
     */
    public void getHealthCardDetails(String id, DigitalHealthCardResponseListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardDetailsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("mrn", id);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                int statusCode = 0;
                HealthCardResult healthCardResult = null;

                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    healthCardResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), HealthCardResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && healthCardResult != null) {
                        listener.onSuccess(healthCardResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Fetches one lab order's details from Result.TestDetails, with token headers. Success depends
     * only on that object mapping, not on statusCode.
     */
    public void getLabOrderDetails(String healthCardNumber, String testId, GetLabOrderDetailsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.labOrderDetailsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("labOrderId", testId);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                LabOrderDetails labOrderDetails = null;
                try {
                    Gson gson = new Gson();
                    labOrderDetails = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("TestDetails").toString(), LabOrderDetails.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (labOrderDetails != null) {
                        listener.onSuccess(labOrderDetails);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Serves cached lab orders first whenever a usable copy exists, then refreshes from the
     * network; no refresh flag is consulted. A cached or fetched result whose list is null is
     * delivered as a new empty list. Once the cache has answered, network outcomes only update the
     * cache.
     */
    public void getLabOrders(String healthCardNumber, GetLabOrdersListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        String cacheLabOrders = cacheManager.getValue(CacheManager.GET_LAB_ORDERS_LIST_KEY + healthCardNumber, null);

        boolean getDataFromCache = false;
        if (cacheLabOrders != null && !cacheLabOrders.isEmpty() && !cacheLabOrders.equals("null")) {
            Gson gsonCache = new Gson();
            LabOrdersResult labOrdersResult = gsonCache.fromJson(cacheLabOrders, LabOrdersResult.class);
            List<LabOrder> labOrders = new ArrayList<>();
            // A cached result with a null list yields a fresh empty list, so listeners never
            // receive null from this path.
            listener.onSuccess(labOrdersResult.getLabOrders() != null ? labOrdersResult.getLabOrders() : labOrders);
            getDataFromCache = true;
        }


        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.labOrdersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                LabOrdersResult labOrdersResult = null;
                try {
                    Gson gson = new Gson();
                    labOrdersResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), LabOrdersResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    // Success is judged only by Result mapping; statusCode is not read, so any
                    // response carrying a Result object rewrites the cache.
                    if (labOrdersResult != null) {
                        if (!finalGetDataFromCache) {
                            List<LabOrder> labOrders = new ArrayList<>();
                            listener.onSuccess(labOrdersResult.getLabOrders() != null ? labOrdersResult.getLabOrders() : labOrders);
                        }
                        Gson gson = new Gson();
                        String jsonLabOrdersResult = gson.toJson(labOrdersResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        // The whole LabOrdersResult is serialised, so the next call can restore it
                        // with the same Gson mapping used above.
                        cacheManager1.setValue(CacheManager.GET_LAB_ORDERS_LIST_KEY + healthCardNumber, jsonLabOrdersResult);
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getLabOrders for a dependent's orders, sending userName alongside hcNumber. The
     * cache key appends the username directly after the card number. For example, card 123 and
     * user ali give the suffix 123ali, which differs from the patient's own key whenever the
     * username is non-empty.
     */
    public void getLabOrdersForDependent(String healthCardNumber, String dependentUsername, GetLabOrdersListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        String cacheLabOrders = cacheManager.getValue(CacheManager.GET_LAB_ORDERS_LIST_KEY + healthCardNumber + dependentUsername, null);

        boolean getDataFromCache = false;
        if (cacheLabOrders != null && !cacheLabOrders.isEmpty() && !cacheLabOrders.equals("null")) {
            Gson gsonCache = new Gson();
            LabOrdersResult labOrdersResult = gsonCache.fromJson(cacheLabOrders, LabOrdersResult.class);
            List<LabOrder> labOrders = new ArrayList<>();
            listener.onSuccess(labOrdersResult.getLabOrders() != null ? labOrdersResult.getLabOrders() : labOrders);
            getDataFromCache = true;
        }
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.proxyLabOrdersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("userName", dependentUsername);

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                LabOrdersResult labOrdersResult = null;
                try {
                    Gson gson = new Gson();
                    labOrdersResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), LabOrdersResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (labOrdersResult != null) {
                        if (!finalGetDataFromCache) {
                            List<LabOrder> labOrders = new ArrayList<>();
                            listener.onSuccess(labOrdersResult.getLabOrders() != null ? labOrdersResult.getLabOrders() : labOrders);
                        }
                        Gson gson = new Gson();
                        String jsonLabOrdersResult = gson.toJson(labOrdersResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.GET_LAB_ORDERS_LIST_KEY + healthCardNumber + dependentUsername, jsonLabOrdersResult);
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Posts letter identifiers, with letterDate sent under eptDAT, and maps Result to
     * LetterDetailsResult. Status 2020 gives an empty LetterDetailsResult. The success path calls
     * the listener without a null check.
     */
    public void getLettersDetails(String healthCardNumber, String identifier, String letterId, String letterIdType, String letterDate, GetLetterDetailsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.letterDetailsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", healthCardNumber);
        params.put("PatientIDType", identifier);
        params.put("LetterID", letterId);
        params.put("LetterIDType", letterIdType);
        params.put("eptDAT", letterDate);
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                LetterDetailsResult letterDetailsResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    letterDetailsResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), LetterDetailsResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    if (letterDetailsResult != null) {
                        listener.onSuccess(letterDetailsResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2020) {
                    listener.onSuccess(new LetterDetailsResult());
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Lists letters for a patient ID and ID type; status 2020 yields an empty list. No token
     * headers are added.
     */
    public void getLettersList(String healthCardNumber, String identifier, GetLettersListListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.lettersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", healthCardNumber);
        params.put("PatientIDType", identifier);
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                LettersResult lettersResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    lettersResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), LettersResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    if (lettersResult != null) {
                        listener.onSuccess(lettersResult.getLetters());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2020) {
                    listener.onSuccess(new ArrayList<PSLetter>());
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * Fetches the mobile number registered to a health card, sending the decrypted token query
     * parameter as the status checks do.
     */
    public void getMobileNumberForHC(String healthCardNumber, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.registeredMobileNumberPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest requestHealthExist = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            requestHealthExist.addHeader("token", token);
            requestHealthExist.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestHealthExist.setQueryParameter("hcNumber", healthCardNumber);
        try {
            requestHealthExist.setQueryParameter("token", AesDecryptor.decrypt("8BFA1B6024604486AF3119425F5A98C56D1FE8AFDB71B99604FD1CD621514B39"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestHealthExist.setTimeout(60000);
        requestHealthExist.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());


                // Defaults to FAILURE, so a missing Result.StatusCode lands on the
                // REGISTERED_MOBILE_NUMBER_ERROR message rather than the generic one. If
                // StatusCode reads SUCCESS but MobileNumber is missing, success is reported with a
                // null number.
                String statusCode = "FAILURE";
                String mobileNumber = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getJSONObject("Result").getString("StatusCode");
                    mobileNumber = wlResponse.getResponseJSON().getJSONObject("Result").getString("MobileNumber");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode != null) {
                        if (statusCode.equals("SUCCESS")) {
                            listener.onSuccess(mobileNumber);
                        } else {
                            listener.onFailure(context.getString(R.string.REGISTERED_MOBILE_NUMBER_ERROR));
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Posts hcNumber and AppointmentId with token headers and returns
     * Result.PatientPasAppointmentDetails. statusCode is not checked, only whether that object
     * mapped.
     */
    public void getPastAppointmentDetails(String healthCardNumber, String appointmentId, GetAppointmentDetailsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.pastAppointmentDetailsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("hcNumber", healthCardNumber);
        params.put("AppointmentId", appointmentId);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                AppointmentDetails appointmentDetails = null;
                try {
                    Gson gson = new Gson();
                    appointmentDetails = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("PatientPasAppointmentDetails").toString(), AppointmentDetails.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    if (appointmentDetails != null) {
                        listener.onSuccess(appointmentDetails);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of past appointments. A non-empty position is sent as positionIndex, and
     * the server's NextPosition comes back with the list for the following call. getDataFromCache
     * stays false in this method, so every outcome reaches the listener, and each page overwrites
     * the cached list under the card's key.
     */
    public void getPastAppointments(String healthCardNumber, String position, GetPastAppointmentsListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        cacheManager.getValue(CacheManager.PAST_APPOINTMENTS_LIST_KEY + healthCardNumber, null);

        boolean getDataFromCache = false;
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.pastAppointmentsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        if (position != null && !position.isEmpty())
            request.setQueryParameter("positionIndex", position);

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null && !finalGetDataFromCache) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                AppointmentsListResult appointmentsListResult = null;
                String nextPosition = "";
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        appointmentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), AppointmentsListResult.class);
                        // NextPosition is read after the list. If it is missing, the list is kept
                        // and an empty position string is delivered with it.
                        nextPosition = wlResponse.getResponseJSON().getJSONObject("Result").getString("NextPosition");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    if (appointmentsListResult != null) {
                        if (!finalGetDataFromCache)
                            listener.onSuccess(appointmentsListResult.getAppointments(), nextPosition);
                        Gson gson = new Gson();
                        String jsonApptList = gson.toJson(appointmentsListResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.PAST_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList);
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2001 || statusCode == 2020) {
                    AppointmentsListResult appointmentsListResult1 = new AppointmentsListResult();
                    appointmentsListResult1.setAppointments(new ArrayList<Appointment>());
                    if (!finalGetDataFromCache)
                        listener.onSuccess(appointmentsListResult1.getAppointments(), nextPosition);
                    Gson gson1 = new Gson();
                    String jsonApptList1 = gson1.toJson(appointmentsListResult1);
                    CacheManager cacheManager1 = CacheManager.getInstance(context);
                    cacheManager1.setValue(CacheManager.PAST_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList1);
                } else {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Fetches patient info and reports success whenever a response arrives. fillUserGetInfo fills
     * a new User from Result, and any exception is swallowed, so a missing Result yields a User
     * with unset fields. onFailure is reached only on transport failure.
     */
    public void getPatientInfo(String healthCardNumber, GetPatientInfoListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.patientInfoPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setTimeout(60000);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                User patient = new User();
                try {
                    patient.fillUserGetInfo(wlResponse.getResponseJSON().getJSONObject("Result"));
                } catch (Exception e) {
                }

                listener.onSuccess(patient);
            }
        });
    }

    /**
     * Verifies a health card with an otp against the same endpoint getMobileNumberForHC uses, this
     * time mapping Result to PatientRegistered. Success needs a 200 and a mapped object; the
     * listener is called without a null check in the success callback.
     */
    public void getPatientRegisteredForHC(String healthCardNumber, String password, GetPatientRegisteredInfoListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.registeredMobileNumberPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("otp", password);
        try {
            request.setQueryParameter("token", AesDecryptor.decrypt("8BFA1B6024604486AF3119425F5A98C56D1FE8AFDB71B99604FD1CD621514B39"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                PatientRegistered patientRegistered = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    patientRegistered = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), PatientRegistered.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200 && patientRegistered != null) {
                    listener.onSuccess(patientRegistered);
                } else {
                    // Status 2003 is translated to 3003 before the message lookup, so the user
                    // sees the text registered for 3003; other codes are looked up as received.
                    if (statusCode == 2003)
                        statusCode = 3003;
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                }
            }
        });
    }

    /**
     * Prescriptions follow the same cache-then-network flow as lab orders, without consulting
     * medicationsShouldRefresh. Codes 2001 and 2020 are treated as an empty list that is also
     * cached. No token headers are added to this request.
     */
    public void getPrescriptions(String healthCardNumber, GetMedicationsListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        String cacheAppts = cacheManager.getValue(CacheManager.GET_PRESCRIPTIONS_LIST_KEY + healthCardNumber, null);

        boolean getDataFromCache = false;
        if (cacheAppts != null && !cacheAppts.isEmpty() && !cacheAppts.equals("null")) {
            Gson gsonCache = new Gson();
            MedicationsResult prescriptionsResultCache = gsonCache.fromJson(cacheAppts, MedicationsResult.class);
            // A cached result is delivered synchronously, before the request is sent, and
            // suppresses every later network callback for this call.
            listener.onSuccess(prescriptionsResultCache.getMedications());
            getDataFromCache = true;
        }

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.prescriptionsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setTimeout(60000);
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null && !finalGetDataFromCache) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                MedicationsResult medicationsResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    medicationsResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), MedicationsResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (statusCode == 200) {
                    if (medicationsResult != null) {

                        if (!finalGetDataFromCache)
                            listener.onSuccess(medicationsResult.getMedications());

                        Gson gson = new Gson();
                        String jsonPrescriptions = gson.toJson(medicationsResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.GET_PRESCRIPTIONS_LIST_KEY + healthCardNumber, jsonPrescriptions);
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }

                } else if (statusCode == 2001 || statusCode == 2020) {
                    MedicationsResult medicationsResult1 = new MedicationsResult();
                    medicationsResult1.setMedications(new ArrayList<Medication>());
                    if (!finalGetDataFromCache)
                        listener.onSuccess(medicationsResult1.getMedications());
                    Gson gson1 = new Gson();
                    String jsonMedicationsList1 = gson1.toJson(medicationsResult1);
                    CacheManager cacheManager1 = CacheManager.getInstance(context);
                    cacheManager1.setValue(CacheManager.GET_PRESCRIPTIONS_LIST_KEY + healthCardNumber, jsonMedicationsList1);
                } else {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * Logged-in schedule lookup: isLoggedIn true routes the full overload to
     * telemedicineScheduleFetchPath.
     */
    public void getProviderSlots(String startDate, String endDate, String providerId, GetProviderSlotsListener listener) {
        getProviderSlots(true, startDate, endDate, providerId, false, null, null, listener);
    }

    /**
     * Retrieves a document by vsId, with a fixed OS query value, and returns
     * result.RetrieveDocumentResponse.base64File as the success string. Both a non-200 code and a
     * missing file give the -99 message.
     */
    public void getRetrieveDocument(String vsId, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.retrieveDocumentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("OS", "Salama");
        request.setQueryParameter("vsId", vsId);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                String encodedBase64File = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    encodedBase64File = wlResponse.getResponseJSON().getJSONObject("result").getJSONObject("RetrieveDocumentResponse").getString("base64File");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && encodedBase64File != null) {
                        listener.onSuccess(encodedBase64File);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Requests a telemedicine room key. The session identifier, its type, the doctor avatar ID as
     * conferenceId, the appointment time and the visit type go as query parameters. Success needs
     * a 200 and a mapped result object; other codes map through getErrorMessage.
     */
    public void getRoomKey(String healthCardNumber, String telemedicineIdentifier, String telemedicineIdentifierType, String doctorAvatarId, String apptDate, String apptType, GetTelemedicineKeyListener listener
    ) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.roomKeyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("sessionId", telemedicineIdentifier);
        request.setQueryParameter("externalIdType", telemedicineIdentifierType);
        request.setQueryParameter("conferenceId", doctorAvatarId);
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("appointmentTime", apptDate);
        request.setQueryParameter("visitType", apptType);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");

                int statusCode = 0;
                GetTelemedicineKey getTelemedicineKey = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    getTelemedicineKey = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("result").toString(), GetTelemedicineKey.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && getTelemedicineKey != null) {
                        listener.onSuccess(getTelemedicineKey);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Returns the chosen dependent or, when none was set, a new Dependent for the session's
     * current user. That Dependent uses the user's health card number and first and last names
     * joined by one space. A fresh object is made on every such call, and SessionManager's
     * currentUser must be non-null.
     */
    public Dependent getSelectedDependent() {
        if (selectedDependent == null) {
            return new Dependent(1, SessionManager.getInstance(context).currentUser.getHealthCardNumber(), SessionManager.getInstance(context).currentUser.getFirstname() + " " + SessionManager.getInstance(context).currentUser.getLastname(), "");
        } else
            return selectedDependent;
    }

    public void setSelectedDependent(Dependent dependent) {
        this.selectedDependent = dependent;
    }

    /**
     * Posts a request for sick-leave certificates, with no token headers. The body's only field,
     * under ServiceEndpoints.paramsKey, is a bracketed list of single-quoted values.
     */
    public void getSickLeaveCertificates(final String healthCardNumber, String startDate, String startTime, String endDate, String endTime, final GetSickLeaveCertificatesListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.sickLeaveCertificatePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");


        Map<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty treats null and empty alike. Only startDate is tested, so the other
        // values are inserted as given and a null becomes the text null. Example: card H1 with an
        // empty startDate gives ['H1']; with dates it gives ['H1', 'S', 'T1' , 'E', 'T2'], in that
        // fixed order.
        if(!TextUtils.isEmpty(startDate)) {
            params.put(ServiceEndpoints.paramsKey, "['" + healthCardNumber + "', '" + startDate + "', '" + startTime + "' , '" + endDate + "', '" + endTime + "']");
        }
        else
            params.put(ServiceEndpoints.paramsKey, "['" + healthCardNumber + "']");
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                SickLeaveCertificatesResult sickLeaveCertificatesResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    sickLeaveCertificatesResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), SickLeaveCertificatesResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listener != null) {
                    // A 200 passes the mapped results object through, even if null, while 9003
                    // becomes an empty result rather than an error.
                    if (statusCode == 200) {
                        listener.onSuccess(sickLeaveCertificatesResult);
                    } else if (statusCode == 9003) {
                        SickLeaveCertificatesResult sickLeaveCertificatesResult1 = new SickLeaveCertificatesResult(new ArrayList<>());
                        listener.onSuccess(sickLeaveCertificatesResult1);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Posts slot search criteria under fixed keys, with visiType sent as VisitType. Success
     * requires a 200, a mapped Result and a non-null slots information list; other cases map the
     * status code to a message.
     */
    public void getSlotsInfo(String patientId, String endDate, String departmentId, String providerId, String startDate, String isReschedule, String visiType, String providerInternalId, GetSlotsInfoListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.slotsInformationPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", patientId);
        params.put("EndDate", endDate);
        params.put("DepartmentID", departmentId);
        params.put("ProviderID", providerId);
        params.put("StartDate", startDate);
        params.put("isReschedule", isReschedule);
        params.put("VisitType", visiType);
        params.put("ProviderInternalID", providerInternalId);
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                SlotsInformationResult slotsInformationResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    slotsInformationResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), SlotsInformationResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && slotsInformationResult != null && slotsInformationResult.getSlotsInformation() != null) {
                        listener.onSuccess(slotsInformationResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });

    }

    /**
     * Serves cached upcoming appointments unless futureAppointmentsShouldRefresh is set, and
     * always sends the network request as well. When the cache answered, network outcomes only
     * refresh it silently. After a booking change the flag makes the caller wait for the network
     * list, and storing that list clears the flag.
     */
    public void getUpcomingAppointments(String healthCardNumber, GetAppointmentsListener listener) {

        CacheManager cacheManager = CacheManager.getInstance(context);
        String cacheAppts = cacheManager.getValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, null);

        boolean getDataFromCache = false;
        // Example: after cancelAppointment succeeds the flag is true, so this block is skipped
        // even with a cached list, and the listener receives only the network answer.
        if (!futureAppointmentsShouldRefresh && cacheAppts != null && !cacheAppts.isEmpty() && !cacheAppts.equals("null")) {
            Gson gsonCache = new Gson();
            AppointmentsListResult appointmentsListResultCache = gsonCache.fromJson(cacheAppts, AppointmentsListResult.class);
            listener.onSuccess(appointmentsListResultCache.getAppointments());
            getDataFromCache = true;
        }
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.futureAppointmentsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        final boolean finalGetDataFromCache = getDataFromCache;
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null && !finalGetDataFromCache) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                AppointmentsListResult appointmentsListResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        appointmentsListResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), AppointmentsListResult.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (statusCode == 200) {
                    if (appointmentsListResult != null) {
                        if (!finalGetDataFromCache)
                            listener.onSuccess(appointmentsListResult.getAppointments());
                        Gson gson = new Gson();
                        String jsonApptList = gson.toJson(appointmentsListResult);
                        CacheManager cacheManager1 = CacheManager.getInstance(context);
                        cacheManager1.setValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList);
                        // Cleared only after the fresh list is stored, so a failed fetch leaves
                        // the cache bypassed on the next call.
                        futureAppointmentsShouldRefresh = false;
                    } else {
                        if (!finalGetDataFromCache)
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                } else if (statusCode == 2001 || statusCode == 2020) {
                    AppointmentsListResult appointmentsListResult1 = new AppointmentsListResult();
                    appointmentsListResult1.setAppointments(new ArrayList<Appointment>());
                    if (!finalGetDataFromCache)
                        listener.onSuccess(appointmentsListResult1.getAppointments());
                    Gson gson1 = new Gson();
                    String jsonApptList1 = gson1.toJson(appointmentsListResult1);
                    CacheManager cacheManager1 = CacheManager.getInstance(context);
                    cacheManager1.setValue(CacheManager.FUTURE_APPOINTMENTS_LIST_KEY + healthCardNumber, jsonApptList1);
                    futureAppointmentsShouldRefresh = false;
                } else {
                    if (!finalGetDataFromCache)
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Posts for a guest's vaccination card with token headers. otp is always sent; MRNNumber, EID
     * and PassportNumber are sent only when non-null, so callers pass whichever identifiers they
     * have.
     */
    public void getVaccinationCardForGuest(String otp, String eid, String idNumber, String passportNumber, GetCOVIDVaccineCardListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.vaccinationCardPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The outer try covers building and sending the request. An exception thrown synchronously
        // there is reported with requestErrorMessage, not the generic message used for a failed
        // response.
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("otp", otp);
            if (idNumber != null)
                params.put("MRNNumber", idNumber);
            if (eid != null)
                params.put("EID", eid);
            if (passportNumber != null)
                params.put("PassportNumber", passportNumber);

            request.send(params, new WLResponseListener() {
                @Override
                public void onFailure(WLFailResponse failResponse) {
                    if (listener != null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }

                @Override
                public void onSuccess(WLResponse wlResponse) {
                    Logger.json(wlResponse.getResponseJSON().toString());

                    int statusCode = -1;
                    COVIDVaccineCardResult covidVaccineResponse = null;
                    try {
                        statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                        Gson gson = new Gson();
                        covidVaccineResponse = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("result").toString(), COVIDVaccineCardResult.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        if (statusCode == 200) {
                            listener.onSuccess(covidVaccineResponse);
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(ServiceEndpoints.ErrorMessages.requestErrorMessage);
            }
        }
    }

    /**
     * Fetches the WPR ID for a card as the plain string under Result, with token headers. The
     * success callback calls the listener without a null check.
     */
    public void getWPRID(String healthCardNumber, GetWPRIDListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.wprIdPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("hcNumber", healthCardNumber);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                String result = null;
                try {
                    result = wlResponse.getResponseJSON().getString("Result");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Checks COVID vaccine eligibility for an MRN and returns isEligible, isLocal and EID as
     * strings.
     */
    public void isCovid19eligible(String healthCardNumber, GetIsCovidVaccineEligibleListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidEligiblePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("MRN", healthCardNumber);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                int statusCode = 0;
                String isEligible = null;
                String isLocal = null;
                String idamId = null;
                // Fields are read in order, so a missing isLocal or EID still yields success with
                // those values null, while a missing isEligible fails.
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    isEligible = wlResponse.getResponseJSON().getJSONObject("result").getString("isEligible");
                    isLocal = wlResponse.getResponseJSON().getJSONObject("result").getString("isLocal");
                    idamId = wlResponse.getResponseJSON().getJSONObject("result").getString("EID");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && isEligible != null) {
                        listener.onSuccess(isEligible, isLocal, idamId);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Sends the two flags as the text given and returns the top-level result value as a string.
     */
    public void isCovid19eligibleToBook(String healthCardNumber, String isFrontline, String isPeopleOfDetermination, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidEligibleToBookPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("MRN", healthCardNumber);
        request.setQueryParameter("isFrontline", isFrontline);
        request.setQueryParameter("isPeopleOfDetermination", isPeopleOfDetermination);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                int statusCode = 0;
                String isEligible = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    isEligible = wlResponse.getResponseJSON().getString("result");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && isEligible != null) {
                        listener.onSuccess(isEligible);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Returns the eligibility string together with three flags from the lowercase result object.
     */
    public void isCovidEligibleToProceed(String healthCardNumber, GetIsCovidEligibleToProceedListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidEligibleToProceedPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("MRN", healthCardNumber);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                int statusCode = 0;
                String isEligible = null;
                boolean hasVaccineAppointment = false;
                boolean hasScreeningAppointment = false;
                boolean isBooster = false;
                // Reads stop at the first missing key. With isEligible present but isCovidBooster
                // absent, success is still reported with all three booleans false.
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    isEligible = wlResponse.getResponseJSON().getJSONObject("result").getString("isEligible");
                    isBooster = wlResponse.getResponseJSON().getJSONObject("result").getBoolean("isCovidBooster");
                    hasVaccineAppointment = wlResponse.getResponseJSON().getJSONObject("result").getBoolean("hasCovidVaccineUpcomingAppointment");
                    hasScreeningAppointment = wlResponse.getResponseJSON().getJSONObject("result").getBoolean("hasCovidScreeningUpcomingAppointment");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && isEligible != null) {
                        listener.onSuccess(isEligible, hasVaccineAppointment, hasScreeningAppointment, isBooster);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    public boolean isDependentsListShouldRefresh() {
        return dependentsListShouldRefresh;
    }

    public void isFrontlineAvailable(String mrn, String entityName, String frontlinerIdNumber, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.frontlinerAvailablePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("id", mrn);
        request.setQueryParameter("EntityName", entityName);
        request.setQueryParameter("EID", frontlinerIdNumber);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
                int statusCode = 0;
                String isEligible = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    isEligible = wlResponse.getResponseJSON().getString("result");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && isEligible != null) {
                        listener.onSuccess(isEligible);
                    } else if (statusCode == 9004) {
                        listener.onFailure(context.getString(R.string.id_number_belongs_to_another_person));
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    public boolean isFutureAppointmentsShouldRefresh() {
        return futureAppointmentsShouldRefresh;
    }

    public boolean isLabOrdersShouldRefresh() {
        return labOrdersShouldRefresh;
    }

    public boolean isMedicationsShouldRefresh() {
        return medicationsShouldRefresh;
    }

    public boolean isPastAppointmentsShouldRefresh() {
        return pastAppointmentsShouldRefresh;
    }

    public boolean isPatientInfoRefresh() {
        return isPatientInfoRefresh;
    }

    /**
     * Linear scan of providersIDs; it returns false before getDoctors succeeds. Once the array
     * exists, id must be non-null, since equals is called on it.
     */
    public boolean isProfessionalDHADoctor(String id) {

        if (providersIDs != null)
            for (String providersID : providersIDs) {
                if (id.equals(providersID))
                    return true;
            }
        return false;
    }

    /**
     * Links a health card using a linking code sent as otp, plus the email, with token headers.
     * Result.StatusMessage of SUCCESS gives an empty-string success.
     */
    public void linkHealthCard(String healthCardNumber, String linkingCode, String email, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardLinkPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("otp", linkingCode);
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("email", email);
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());


                // StatusMessage is read before statusCode. If it is missing, both keep their
                // defaults, FAILURE and 0, and the -99 message follows. Example: StatusMessage
                // INVALID with statusCode 4001 reports getErrorMessage(4001).
                String statusCode = "FAILURE";
                int errorCode = 0;
                try {
                    statusCode = wlResponse.getResponseJSON().getJSONObject("Result").getString("StatusMessage");
                    errorCode = wlResponse.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode != null) {
                        if (statusCode.equals("SUCCESS")) {
                            listener.onSuccess("");
                        } else {
                            if (errorCode != 0)
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(errorCode));
                            else {
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                            }
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }
        });
    }

    /**
     * Links the given account username to the card, sending idamUsername as the email query value,
     * with no token headers.
     */
    public void linkMyChart(String healthCardNumber, String myChartUsername, String idamUsername, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.myChartLinkingPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter("userName", myChartUsername);
        request.setQueryParameter("hcNumber", healthCardNumber);
        request.setQueryParameter("email", idamUsername);
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");

                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                String statusCode = "FAILURE";
                String errorMessage = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getJSONObject("Result").getString("StatusMessage");
                    errorMessage = wlResponse.getResponseJSON().getJSONObject("Result").getString("ErrorDescription");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode != null) {
                        // An already existing link counts as success. A FAILURE carrying a
                        // non-empty ErrorDescription shows the server's own text, and every other
                        // case the generic message.
                        if (statusCode.equals("SUCCESS") || statusCode.equals("MYCHARTLINKINGEXISTS")) {
                            listener.onSuccess("");
                        } else if (statusCode.equals("FAILURE") && errorMessage != null && !errorMessage.isEmpty()) {
                            listener.onFailure(errorMessage);
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }

    /**
     * Posts an appointment's visit type, ID, location and doctor with a combined date-time text.
     * mrn is taken from getSelectedDependent, so the intended dependent must be selected before
     * calling, or the session user's card is used.
     */
    public void postPatientDetails(Appointment appointment, PostPatientDetailsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.patientTermsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("visitType", appointment.getVisitType());
        params.put("visitNumber", appointment.getEpicApptId());
        params.put("clinicName", appointment.getLocation());
        params.put("physicianName", appointment.getTreatingDoctor());

        // The date is reformatted by DateUtils2.formatRelativeDate from the first pattern to the
        // second and then joined to the appointment time with one space.
        String apptDateString = DateUtils2.formatRelativeDate(appointment.getAppointmentDate(), new SimpleDateFormat("dd/mm/yyyy", Locale.ENGLISH), new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH)) + " " + appointment.getAppointmentTime();
        params.put("dateTimeEncounter", apptDateString);

        params.put("mrn", getSelectedDependent().getHcNumber());
        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());


                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(true);
                    } else {
                        // statusCode is read again as a raw object. A code that is missing or not
                        // an Integer, such as a numeric string that getInt accepted above, fails
                        // the cast and falls back to -99.
                        try {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage((Integer) wlResponse.getResponseJSON().get("statusCode")));
                        } catch (Exception e) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a reschedule that carries the cancelled appointment's identifiers and every field of
     * the chosen slot under its own key, with no token headers. On a 200 it reports an empty
     * string and raises futureAppointmentsShouldRefresh; other codes map through getErrorMessage.
     */
    public void rescheduleAppointment(String healthCardNumber, String epicApptType, String epicApptId, String cancelComment, String cancelReason, String isReschedule, String visitType, String providerInternalId, String patientIdType, String myChartAccountId, String myChartAccountIdType, String reasonForVisitIndex, String useTeams, String comments, String slotAppointmentIndex, String slotAppointmentPoolIndex, String slotAppointmentPoolOptionDate, String slotAppointmentPoolOptionLength, String slotAppointmentPoolOptionLine, String slotAppointmentPoolResourceCenterName, String slotAppointmentPoolResourceCenterValue, String slotAppointmentPoolDepartmentId, String slotAppointmentPoolDepartmentName, String slotAppointmentPoolProviderId, String slotAppointmentPoolProviderName, String slotAppointmentPoolTime, String slotAppointmentPoolVisitTypeId, String slotDate, String slotLength, String slotTime, String slotRequestProviderId, String slotRequestProviderDepartmentIds, GetPatientServiceListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.postAppointmentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("HealthCardNumber", healthCardNumber);
        params.put("EpicApptType", epicApptType);
        params.put("EpicApptId", epicApptId);
        params.put("CancelComment", cancelComment);
        params.put("CancelReason", cancelReason);
        params.put("isReschedule", isReschedule);
        params.put("VisitType", visitType);
        params.put("ProviderInternalID", providerInternalId);
        params.put("PatientIDType", patientIdType);
        params.put("MyChartAccountID", myChartAccountId);
        params.put("MyChartAccountIDType", myChartAccountIdType);
        params.put("ReasonForVisitIndex", reasonForVisitIndex);
        params.put("UseTeams", useTeams);
        params.put("Comments", comments);
        params.put("SlotAppointmentIndex", slotAppointmentIndex);
        params.put("SlotAppointmentPoolIndex", slotAppointmentPoolIndex);
        params.put("SlotAppointmentPoolOptionDate", slotAppointmentPoolOptionDate);
        params.put("SlotAppointmentPoolOptionLength", slotAppointmentPoolOptionLength);
        params.put("SlotAppointmentPoolOptionLine", slotAppointmentPoolOptionLine);
        params.put("SlotAppointmentPoolResourceCenterName", slotAppointmentPoolResourceCenterName);
        params.put("SlotAppointmentPoolResourceCenterValue", slotAppointmentPoolResourceCenterValue);
        params.put("SlotAppointmentPoolDepartmentId", slotAppointmentPoolDepartmentId);
        params.put("SlotAppointmentPoolDepartmentName", slotAppointmentPoolDepartmentName);
        params.put("SlotAppointmentPoolProviderId", slotAppointmentPoolProviderId);
        params.put("SlotAppointmentPoolProviderName", slotAppointmentPoolProviderName);
        params.put("SlotAppointmentPoolTime", slotAppointmentPoolTime);
        params.put("SlotAppointmentPoolVisitTypeId", slotAppointmentPoolVisitTypeId);
        params.put("SlotDate", slotDate);
        params.put("SlotLength", slotLength);
        params.put("SlotTime", slotTime);
        params.put("SlotRequestProviderId", slotRequestProviderId);
        params.put("SlotRequestProviderDepartmentIDs", slotRequestProviderDepartmentIds);


        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                        futureAppointmentsShouldRefresh = true;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Shorter reschedule through the reschedule endpoint with token headers, sending one date,
     * time, provider and department. It raises futureAppointmentsShouldRefresh on a 200, like the
     * other booking changes.
     */
    public void rescheduleAppointment2(String PatientID, String EpicApptType, String EpicApptId, String CancelComment, String CancelReason, String VisitTypeID, String ProviderID, String DepartmentID, String Comments, String Time, String Date, boolean isServicesRenew, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.rescheduleAppointmentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", PatientID);
        params.put("EpicApptType", EpicApptType);
        params.put("EpicApptId", EpicApptId);
        params.put("CancelComment", CancelComment);
        params.put("CancelReason", CancelReason);
        params.put("VisitTypeID", VisitTypeID);
        params.put("ProviderID", ProviderID);
        params.put("comments", Comments);
        params.put("Time", Time);
        params.put("Date", Date);
        params.put("DepartmentID", DepartmentID);


        // IsDfec=1 is added only for service-renewal reschedules; otherwise the key is absent
        // rather than sent as 0.
        if (isServicesRenew)
            params.put("IsDfec", "1");

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                        futureAppointmentsShouldRefresh = true;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Sends questionnaire answers and flags as query parameters on a POST with no form body; the
     * outcome is logged.
     */
    public void sendQuestionnaieAnswers(String username, String mrn, String isFrontline, String answers, String isWaitingList, String isPeopleOfDetermination, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.covidSaveAnswersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        request.setQueryParameter("username", username);
        request.setQueryParameter("MRN", mrn);
        request.setQueryParameter("isFrontLiner", isFrontline);
        request.setQueryParameter("answers", answers);
        request.setQueryParameter("isWaitingList", isWaitingList);
        request.setQueryParameter("isPeopleOfDetermination", isPeopleOfDetermination);
        Map<String, String> params = new HashMap<String, String>();
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                String result = null;
                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    result = wlResponse.getResponseJSON().getString("result");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDependentsList(ArrayList<Dependent> dependentsList) {
        this.dependents = dependentsList;
    }

    public void setDependentsListShouldRefresh(boolean dependentsListShouldRefresh) {
        this.dependentsListShouldRefresh = dependentsListShouldRefresh;
    }

    public void setFutureAppointmentsShouldRefresh(boolean futureAppointmentsShouldRefresh) {
        this.futureAppointmentsShouldRefresh = futureAppointmentsShouldRefresh;
    }

    public void setLabOrdersShouldRefresh(boolean labOrdersShouldRefresh) {
        this.labOrdersShouldRefresh = labOrdersShouldRefresh;
    }

    public void setMedicationsShouldRefresh(boolean medicationsShouldRefresh) {
        this.medicationsShouldRefresh = medicationsShouldRefresh;
    }

    public void setPastAppointmentsShouldRefresh(boolean pastAppointmentsShouldRefresh) {
        this.pastAppointmentsShouldRefresh = pastAppointmentsShouldRefresh;
    }

    public void setPatientInfoRefresh(boolean patientInfoRefresh) {
        isPatientInfoRefresh = patientInfoRefresh;
    }

    /**
     * Starts a recording for a group by sending paramsKey with one-element JSON array text; for
     * example group g7 gives ["g7"]. Results are only logged.
     */
    public void startRecording(String groupId) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.startRecordingPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "[\"" + groupId + "\"]");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
            }
        });
    }

    /**
     * Mirror of startRecording against the stop endpoint, with the same array-text parameter.
     */
    public void stopRecording(String groupId) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.stopRecordingPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "[\"" + groupId + "\"]");
        request.setTimeout(60000);
        request.send(new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());
            }
        });
    }

    /**
     * Books an appointment on the guest or the logged-in endpoint, with guests adding EID and OTP.
     * On a 200 the success value is the CSN from Result.Appointment.ContactIDs, and
     * futureAppointmentsShouldRefresh is raised.
     */
    public void bookAppointment(String PatientID, String VisitTypeID, String ProviderID, String DepartmentID, String Comments, String Time, String Date, boolean isGuest, String EID, String OTP, GetPatientServiceListener listener) {
        URI uri = null;
        try {
            uri = new URI(isGuest ? ServiceEndpoints.guestBookAppointmentPath : ServiceEndpoints.bookAppointmentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("PatientID", PatientID);
        params.put("VisitTypeID", VisitTypeID);
        params.put("ProviderID", ProviderID);
        params.put("comments", Comments);
        params.put("Time", Time);
        params.put("Date", Date);
        params.put("DepartmentID", DepartmentID);

        if (isGuest) {
            params.put("EID", EID);
            params.put("OTP", OTP);
        }

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                String csnNumber = "";
                int statusCode = -1;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");

                    // Each ContactIDs entry of Type CSN overwrites csnNumber, so the last such
                    // entry wins. If the array is missing, the status code read above survives and
                    // success is reported with an empty CSN.
                    JSONArray keys = wlResponse.getResponseJSON().getJSONObject("Result").getJSONObject("Appointment").getJSONArray("ContactIDs");

                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < keys.length(); i++)
                        jsonObjects.add(keys.getJSONObject(i));

                    for (JSONObject key : jsonObjects) {
                        if (key.getString("Type").equals("CSN"))
                            csnNumber = key.getString("ID");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(csnNumber);
                        futureAppointmentsShouldRefresh = true;
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * isGuest wins over isLoggedIn and selects the guest schedule; otherwise isLoggedIn true gives
     * the telemedicine schedule and false the provider schedule. Example: getDoctorProviderSlots
     * passes false for both and lands on providerSchedulePath.
     */
    public void getProviderSlots(boolean isLoggedIn, String startDate, String endDate, String doctorId, boolean isGuest, String EID, String OTP, GetProviderSlotsListener listener) {
        URI uri = null;
        try {
            uri = isGuest ? new URI(ServiceEndpoints.guestProviderSchedulePath) : new URI(isLoggedIn ? ServiceEndpoints.telemedicineScheduleFetchPath : ServiceEndpoints.providerSchedulePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        Map<String, String> params = new HashMap<String, String>();
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);
        params.put("ProviderID", doctorId);
        if (isGuest) {
            params.put("EID", EID);
            params.put("OTP", OTP);
        }

        try {
            String token = Utils.createSecureToken(context);
            String deviceId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }

            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.d("onSuccess");
                Logger.json(wlResponse.getResponseJSON().toString());

                int statusCode = 0;
                GetProviderSlotsResult providerSlotsResult = null;
                try {
                    statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    providerSlotsResult = gson.fromJson(wlResponse.getResponseJSON().getJSONObject("Result").toString(), GetProviderSlotsResult.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200 && providerSlotsResult != null) {
                        listener.onSuccess(providerSlotsResult);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }
        });
    }

    /**
     * Returns the list last given to setDependentsList, or null if none was given.
     */
    public ArrayList<Dependent> getDependentsList() {
        return dependents;
    }

    public interface GetPatientRegisteredInfoListener {
        void onFailure(String message);

        void onSuccess(PatientRegistered patientRegistered);
    }

    public interface GetPatientInfoListener {

        void onSuccess(User user);

        void onFailure(String message);
    }

    /**
     * setUpStatus carries one of the HC_ constants; user is null only for HC_NO_REGISTED_ACCCOUNT.
     */
    public interface GetUserStatusListener {

        void onSuccess(int setUpStatus, User user);

        void onFailure(String message);
    }

    /**
     * The meaning of the result string depends on the method: empty for actions such as cancel or
     * link, otherwise a base64 document, a mobile number, a CSN or an eligibility value.
     */
    public interface GetPatientServiceListener {

        void onSuccess(String result);

        void onFailure(String message);
    }



    public interface GetTelemedicineKeyListener {

        void onSuccess(GetTelemedicineKey getTelemedicineKey);

        void onFailure(String message);
    }


    public interface GetIsCovidVaccineEligibleListener {

        void onSuccess(String isEligible, String isLocal, String eid);

        void onFailure(String message);
    }

    /**
     * The booleans come from hasCovidVaccineUpcomingAppointment,
     * hasCovidScreeningUpcomingAppointment and isCovidBooster, in that order.
     */
    public interface GetIsCovidEligibleToProceedListener {

        void onSuccess(String isEligible, boolean hasUpcomingAppointment,boolean hasUpcomingAppointmentClearance,boolean isBooster);

        void onFailure(String message);
    }


    public interface GetCovidClearanceCertificatesListener {

        void onSuccess(CovidClearanceCertificatesResult covidClearanceCertificatesResult);

        void onFailure(String message);
    }

    public interface GetSickLeaveCertificatesListener {

        void onSuccess(SickLeaveCertificatesResult sickLeaveCertificatesResult);

        void onFailure(String message);
    }

    public interface GetAppointmentsListener {

        void onSuccess(List<Appointment> list);

        void onFailure(String message);
    }
    public interface DigitalHealthCardResponseListener {

        void onSuccess(HealthCardResult healthCardResult);

        void onFailure(String message);
    }


    public interface GetDeleteAppointmentListener {

        void onSuccess(Result result);

        void onFailure(String message);
    }

    /**
     * onSuccess receives true; every other outcome arrives through onFailure with a message.
     */
    public interface PostPatientDetailsListener {

        void onSuccess(boolean ok);

        void onFailure(String message);
    }

    public interface GetDoctorsListener {

        void onSuccess(DoctorsListResult doctorsListResult);

        void onFailure(String message);
    }

    public interface GetLabOrdersListener {

        void onSuccess(List<LabOrder> labOrders);

        void onFailure(String message);
    }

    public interface GetLabOrderDetailsListener {

        void onSuccess(LabOrderDetails labOrderDetails);

        void onFailure(String message);
    }

    public interface GetLettersListListener {

        void onSuccess(List<PSLetter> PSLetters);

        void onFailure(String message);
    }

    public interface GetLetterDetailsListener {

        void onSuccess(LetterDetailsResult letterDetailsResult);

        void onFailure(String message);
    }

    public interface GetMedicationsListener {

        void onSuccess(List<Medication> medications);

        void onFailure(String message);
    }


    public interface GetProviderSlotsListener {

        void onSuccess(GetProviderSlotsResult providerSlotsResult);

        void onFailure(String message);
    }

    public interface GetAppointmentDetailsListener {

        void onSuccess(AppointmentDetails appointmentDetails);

        void onFailure(String message);
    }

    /**
     * position is the server's NextPosition, or empty when none came back; pass it to the next
     * getPastAppointments call to fetch the following page.
     */
    public interface GetPastAppointmentsListener {

        void onSuccess(List<Appointment> list, String position);

        void onFailure(String message);
    }

    public interface GetWPRIDListener {

        void onSuccess(String id);

        void onFailure(String message);
    }

    /**
     * Shared by the three dependents methods; a server's no-dependents code arrives as an empty
     * list rather than a failure.
     */
    public interface GetDependantsListListener {

        void onSuccess(List<DependentObject> dependentObjects);

        void onFailure(String message);
    }

    public interface GetFindMrnListener {

        void onSuccess(MrnObject mrnObject);

        void onFailure(String message);
    }

    public interface GetBillingInfoListener {

        void onSuccess(BillingInfo billingInfo);

        void onFailure(String message);
    }


    public interface GetCOVIDVaccineCardListener {

        void onSuccess(COVIDVaccineCardResult covidVaccineResponse);

        void onFailure(String message);
    }

    public interface GetSlotsInfoListener {

        void onSuccess(SlotsInformationResult slotsInformationResult);

        void onFailure(String message);
    }

    /**
     * Receives the result list from PatientQueryRoot; it is never null on success.
     */
    public interface GetPatientFetchQueryListener {

        void onSuccess(ArrayList<PatientQueryResult> results);

        void onFailure(String message);
    }
}
