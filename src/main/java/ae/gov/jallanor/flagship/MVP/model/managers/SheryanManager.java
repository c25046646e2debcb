/*
 * Wraps a set of remote adapter calls for professional licensing, CPD points, fines, applications
 * and circulars, made through the Worklight client's WLResourceRequest and shared through one
 * instance from getInstance. Each public method builds a URI from a ServiceEndpoints path and
 * packs its arguments into a single-quoted array string under a Params key, or into a form map or
 * JSON body for POSTs. It then sends the request and turns the JSON reply into a string or a
 * Gson-mapped model object. Results arrive later through the listener interfaces declared at the
 * end. getCpdPoints is the one chained call: it hands its list to claimCpdPointsById, which sends
 * one request per entry in turn and reports back only after the last. Several methods report
 * failure by passing null to onSuccess rather than calling onFailure, so callers must check for
 * null.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.ApplicationResult;
import ae.gov.jallanor.flagship.MVP.model.CircularDetails;
import ae.gov.jallanor.flagship.MVP.model.CircularsListResult;
import ae.gov.jallanor.flagship.MVP.model.ClaimCpdPointsResponse;
import ae.gov.jallanor.flagship.MVP.model.CpdPointsResult;
import ae.gov.jallanor.flagship.MVP.model.FullTimeLicenseDetails;
import ae.gov.jallanor.flagship.MVP.model.GetCircularsResult;
import ae.gov.jallanor.flagship.MVP.model.GetFinesResult;
import ae.gov.jallanor.flagship.MVP.model.Registration;
import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.MVP.model.SheryanLookUpItem;
import ae.gov.jallanor.flagship.MVP.model.SheryanRegistrationResult;
import ae.gov.jallanor.flagship.MVP.model.TotalFees;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints.ErrorMessages;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SheryanManager {
    /**
     * Single shared instance, created lazily by getInstance; it keeps the Context it was first
     * built with.
     */
    private static SheryanManager instance = null;

    /**
     * Context read by getCircularDetails, which passes it to SessionManager.getInstance to get the
     * user id placed in that request.
     */
    public Context context;

    public boolean isActiveLicense;

    /**
     * Builds the manager on the first call only; later calls return the same object and ignore
     * their context argument, so the first caller's Context is the one getCircularDetails later
     * reads.
     */
    public static SheryanManager getInstance(Context context) {
        if (instance == null) {
            instance = new SheryanManager(context);
        }
        return instance;
    }

    /**
     * Public, so code can also build separate managers outside the shared instance.
     */
    public SheryanManager(Context c) {
        context = c;
    }

    /**
     * @param userIdentifier
     * @param listener
     */
    public void isProfessionalOrFacility(String userIdentifier, final SheryanManagerListener listener) {
        // Asks the adapter whether userIdentifier belongs to a professional and reports the
        // integer flag as a string. No timeout is set here, so the request uses the client's
        // default. If the endpoint string is not a valid URI, the trace is printed and adapterPath
        // stays null.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.professionalOrFacilityPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Params is a one-element array literal built by concatenation: identifier u1 gives
        // ['u1']. The value is placed between the single quotes exactly as given.
        request.setQueryParameter("Params", "['" + userIdentifier + "']");
        // send returns at once; the listener methods below run later, when the reply or the
        // failure arrives.
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             // Both values start at zero, so a reply that fails to parse falls
                             // through to onFailure, because statusCode 0 is not 200.
                             int statusCode = 0;
                             int isProfessional = 0;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 // statusCode is read first, so a reply with statusCode 200 but no
                                 // results.isProfessional reaches onSuccess with the default "0".
                                 isProfessional = wlResponse.getResponseJSON().getJSONObject("results").getInt("isProfessional");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 if (statusCode == 200) {
                                     // The int becomes a string by concatenation, so a flag of 1
                                     // arrives as "1".
                                     listener.onSuccess("" + isProfessional);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     * @param userIdentifier
     * @param serviceName
     * @param listener
     */
    public void isServiceAllowedForProfessional(String userIdentifier, String serviceName, final SheryanManagerListener listener) {
        // Asks whether the professional may use serviceName and reports the boolean answer as the
        // string "true" or "false".
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.serviceAllowedPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Two-element array, identifier first and service name second: identifier u1 with service
        // CPD gives ['u1','CPD'].
        request.setQueryParameter("Params", "['" + userIdentifier + "','" + serviceName + "']");
        // 60 * 1000 ms is a one-minute timeout, the same value every method in this class that
        // sets a timeout uses.
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             int statusCode = 0;
                             // isAllowed defaults to false, so a 200 reply missing
                             // results.isAllowed is reported as "false" rather than as a failure.
                             boolean isAllowed = false;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 isAllowed = wlResponse.getResponseJSON().getJSONObject("results").getBoolean("isAllowed");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 if (statusCode == 200) {
                                     listener.onSuccess("" + isAllowed);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     *
     * @param licenseNumber
     * @param licenseType
     * @param listener
     */
    public void getFullTimeLicenseDetails(String licenseNumber, String licenseType, final SheryanManagerFullTimeLicenseDetailsListener listener) {
        // Fetches the details of one license and maps the results object onto
        // FullTimeLicenseDetails with Gson.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.fullTimeLicensePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // License type goes first and number second, the reverse of the parameter order: type T
        // with number 9 gives ['T','9'].
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + licenseType + "','" + licenseNumber + "']");
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());

                             int statusCode = 0;
                             FullTimeLicenseDetails result = null;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 // statusCode is already set when this line runs, so a 200 reply
                                 // with a missing or malformed results reaches onSuccess with a
                                 // null result, which the listener has to handle.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), FullTimeLicenseDetails.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 if (statusCode == 200) {
                                     listener.onSuccess(result);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     *
     * @param userIdentifier
     * @param trackingId
     * @param listener
     */
    public void getRegistrations(String userIdentifier, String trackingId, final SheryanManagerGetRegistraionsListener listener) {
        // Loads the user's registrations for a tracking id, together with a list of professional
        // status strings. This method never calls onFailure: parse problems and transport failures
        // both end in onSuccess, with a null or partly filled result.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.professionalRegistrationPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + userIdentifier + "','" + trackingId + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());


                             // No status code is checked; the outcome depends only on how far the
                             // parse steps get before an exception.
                             SheryanRegistrationResult result = null;
                             try {

                                 // The array is read before the result object is made, so a reply
                                 // without results.registration leaves result null.
                                 JSONArray observationArray = wlResponse.getResponseJSON().getJSONObject("results").getJSONArray("registration");
                                 result = new SheryanRegistrationResult();
                                 ArrayList<Registration> list = new ArrayList<Registration>();
                                 for (int i = 0; i < observationArray.length(); i++) {
                                     // Each element is converted on its own from its JSONObject
                                     // text; an element that is not an object throws and stops the
                                     // loop before setRegistration runs.
                                     Registration one = new Gson().fromJson(observationArray.getJSONObject(i).toString(), Registration.class);
                                     list.add(one);
                                 }
                                 result.setRegistration(list);

                                 // A TypeToken carries the generic element type to Gson; a plain
                                 // List.class would not tell Gson the elements are strings.
                                 Type listStringType = new TypeToken<List<String>>() {
                                 }.getType();
                                 // The registration list is already set by now, so a missing
                                 // professional_status array still yields a result with
                                 // registrations but no status list.
                                 ArrayList<String> professionalStatusList = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").getJSONArray("professional_status").toString(), listStringType);
                                 result.setProfessionalStatusList(professionalStatusList);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 listener.onSuccess(result);
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 // Transport failure is reported as onSuccess(null), the same
                                 // value a reply without registrations gives.
                                 listener.onSuccess(null);
                             }
                         }
                     }
        );
    }

    public static String SERVICE_CPD_NAME = "CPD";
    public static String SERVICE_GSC_NAME = "GSC";

    /**
     *
     * @param userIdentifier
     * @param listener
     */
    public void getTotalFees(String userIdentifier, final SheryanManagerGetTotalFeesListener listener) {
        // Requests the total fees for a certificate application by the user and maps results onto
        // TotalFees.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.sheryanTotalFeesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Only the first element varies; the other six are fixed strings, so every call asks about
        // the same service and differs only in the identifier.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + userIdentifier + "', 'Request for Good Standing Certificate', 'GSC', 'FTL', 'GSC', 'Good Standing Certificate', 'Professional']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             int statusCode = 0;
                             TotalFees result = null;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 // Gson fills fields by name from results; fields absent from the
                                 // reply keep their defaults.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), TotalFees.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 // Unlike the license lookup, a null result also counts as
                                 // failure, so onSuccess only ever receives a parsed TotalFees.
                                 if (statusCode == 200 && result != null) {
                                     listener.onSuccess(result);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     *
     * @param params
     * @param listener
     */
    public void generateToken(String params, final SheryanManagerListener listener) {
        // Posts a JSON body built from the params string and returns the string the adapter sends
        // back under result.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.epaymentTokenPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "POST");
        request.setTimeout(60 * 1000);
        // If params is not valid JSON the exception is dropped without a trace, and json is still
        // null when it is sent.
        JSONObject json = null;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
        }
        // This send overload puts the JSONObject in the request body, unlike the form-map posts in
        // uploadCpdDocument and retrieveDocument.
        request.send(json, new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             int statusCode = 0;
                             String result = null;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 // The value sits under a top-level result key, singular, not
                                 // under results; getString throws when it is absent, leaving
                                 // result null and sending the call to onFailure.
                                 result = wlResponse.getResponseJSON().getString("result");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             if (listener != null) {
                                 if (statusCode == 200 && result != null) {
                                     listener.onSuccess(result);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     *
     * @param listener
     */
    public void generateAppReferenceNumber(final SheryanManagerListener listener) {
        // Requests a new application reference number; the request carries no parameters at all.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.applicationRefNumberPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setTimeout(60 * 1000);

        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             int statusCode = 0;
                             String applicationRefNumber = null;
                             try {
                                 statusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 // applicationRefNumber sits at the top of the reply beside
                                 // statusCode; both must be present and the status must be 200 for
                                 // onSuccess.
                                 applicationRefNumber = wlResponse.getResponseJSON().getString("applicationRefNumber");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (statusCode == 200 && applicationRefNumber != null) {
                                     listener.onSuccess(applicationRefNumber);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );

    }

    /**
     *
     * @param params
     * @param listener
     */
    public void uploadCpdDocument(String params, final SheryanManagerListener listener) {


        // Posts a caller-built Params string as a form field and returns the stored document id
        // and file name joined into one string.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.addDocumentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "POST");
        // The params string is used as given, so the caller must supply the whole array literal
        // the adapter expects.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(ServiceEndpoints.paramsKey, params);
        request.setTimeout(60 * 1000);
        request.send(parameters, new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             int resultStatusCode = 0;

                             String dbDocIDAndFileName = null;
                             try {
                                 // Here statusCode is read from inside results, not from the top
                                 // of the reply as in most other methods.
                                 resultStatusCode = wlResponse.getResponseJSON().getJSONObject("results").getInt("statusCode");
                                 // Id and name are joined with the separator !@!, so id 42 and
                                 // name a.pdf give "42!@!a.pdf" and a caller can split on it. If
                                 // fileName is missing after a 200 status, the assignment never
                                 // completes and onSuccess receives null.
                                 dbDocIDAndFileName = wlResponse.getResponseJSON().getJSONObject("results").getString("dbDocID") + "!@!" + wlResponse.getResponseJSON().getJSONObject("results").getString("fileName");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (resultStatusCode == 200) {
                                     listener.onSuccess(dbDocIDAndFileName);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );
    }

    /**
     *
     * @param params
     * @param listener
     */
    public void submitCpdApplication(String params, final SheryanManagerListener listener) {

        // Submits an application whose Params string is built by the caller, and reports only
        // whether the reply held a results object.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.submitApplicationPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // params goes out as a query parameter on a GET, whereas uploadCpdDocument sends its
        // params as a POST form field.
        request.setQueryParameter("Params", params);
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             JSONObject result = null;
                             try {
                                 result = wlResponse.getResponseJSON().getJSONObject("results");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 // No status code is checked: any reply containing a results
                                 // object counts as success, and onSuccess receives an empty
                                 // string rather than data.
                                 if (result != null) {
                                     listener.onSuccess("");
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );


    }

    /**
     * @param lookupKey
     * @param language
     * @param listener
     */
    public void getAddCpdItems(String lookupKey, String language, final SheryanManagerAddCpdItemsListener listener) {
        // Loads a lookup list for a key and language; the reply's results must be a JSON array
        // that Gson maps straight onto SheryanLookUpItem objects.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.sheryanLookupListPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // language comes before lookupKey, the reverse of the parameter order. Language "C" with
        // lookupKey "A" gives "['C','A']".
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + language + "','" + lookupKey + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             ArrayList<SheryanLookUpItem> result = null;

                             try {
                                 Type listT = new TypeToken<List<SheryanLookUpItem>>() {
                                 }.getType();
                                 // An empty array gives an empty list, which still goes to
                                 // onSuccess; only a missing or non-array results ends in
                                 // onFailure.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONArray("results").toString(), listT);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (result != null) {
                                     listener.onSuccess(result);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );


    }

    /**
     * @param lookupKey
     * @param listener
     */
    public void getAddCpdItemsForActivOrProv(String lookupKey, String language, final SheryanManagerAddCpdItemsListener listener) {
        // Loads plain strings for a lookup key and wraps each in a SheryanLookUpItem, so callers
        // get the same list type as from getAddCpdItems.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.activitiesOrProvidersPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Only lookupKey is sent.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + lookupKey + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             ArrayList<SheryanLookUpItem> result = null;
                             try {

                                 Type listT = new TypeToken<List<String>>() {
                                 }.getType();
                                 // Here the values are a string array under results.value, not
                                 // objects under results.
                                 ArrayList<String> items = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").getJSONArray("value").toString(), listT);

                                 // The list is created before the loop, so once the array parses,
                                 // onSuccess is reached even if every entry is then dropped.
                                 result = new ArrayList<SheryanLookUpItem>();
                                 for (String one : items) {
                                    // Null and empty strings are skipped: ["A","",null] yields a
                                    // single item. Each kept string is passed as both constructor
                                    // arguments.
                                    if (one != null && !one.isEmpty()) {
                                         SheryanLookUpItem item = new SheryanLookUpItem(one, one);
                                         result.add(item);
                                     }
                                 }
                             } catch (Exception e) {
                                 // If results.value is missing or not an array, result is still
                                 // null here and the call ends in onFailure.
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (result != null) {
                                     listener.onSuccess(result);
                                 } else {
                                     listener.onFailure(ErrorMessages.genericErrorMessage);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.genericErrorMessage);
                             }
                         }
                     }
        );


    }

    /**
     * @param username
     * @param listener
     */
    public void getCpdPoints(String username, String trackingId, final SheryanManagerGetCpdPointsListener listener) {
        // Fetches the user's CPD points for a tracking id and, before reporting, fills in the
        // required points of each entry through claimCpdPointsById. onFailure is never called: a
        // failed request, a parse failure or an empty list all end in onSuccess(null).
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.cpdPointsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setQueryParameter("Params", "['" + username + "','" + trackingId + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             CpdPointsResult result = null;

                             try {
                                 // Gson maps the whole results object; a missing results leaves
                                 // result null.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), CpdPointsResult.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 // A null or empty list is reported as onSuccess(null) rather than
                                 // as an empty result, and no claim requests are sent.
                                 if (result != null && result.getRetrieveCpdPoints() != null && !result.getRetrieveCpdPoints().isEmpty()) {
                                     // The same result object is reported after the chain ends, so
                                     // it carries the required points the claim requests wrote
                                     // into its entries. With three entries, three claim requests
                                     // run one after another before onSuccess fires.
                                     final CpdPointsResult finalResponse = result;
                                     claimCpdPointsById(0, result.getRetrieveCpdPoints(), new SheryanManagerClaimCpdListener() {
                                         @Override
                                         public void onCompleteAllCpdPoints() {
                                             listener.onSuccess(finalResponse);
                                         }
                                     });
                                 } else {
                                     listener.onSuccess(null);
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onSuccess(null);
                             }
                         }
                     }
        );


    }

    /**
     * @param from
     * @param to
     * @param listener
     */
    public void getCirculars(String from, String to, final SheryanManagerGetCircularsListener listener) {
        // Fetches circulars between from and to and maps results onto GetCircularsResult; every
        // outcome goes through onSuccess, with null on transport failure and on a parse failure.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.circularsViewPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + from + "','" + to + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             GetCircularsResult result = null;

                             try {
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), GetCircularsResult.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 listener.onSuccess(result);
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onSuccess(null);
                             }
                         }
                     }
        );

    }

    /**
     * @param id
     * @param listener
     */
    public void claimCpdPointsById(int id, List<RetrieveCpdPoints> retrieveCpdPoints, final SheryanManagerClaimCpdListener listener) {

        // Walks the list one index per call: an id past the last index means every entry has been
        // handled, so the listener is told and the recursion stops. For a two-entry list, ids 0
        // and 1 send requests and id 2 completes; an empty list completes at once.
        if (id > retrieveCpdPoints.size() - 1) {
            if (listener != null) {
                listener.onCompleteAllCpdPoints();
            }
            return;
        }

        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.cpdClaimPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        // Final copies let the anonymous listener below capture the index and list, and they carry
        // the position on to the next call.
        final int finalId = id;
        final List<RetrieveCpdPoints> finalRetrieveCpdPoints = retrieveCpdPoints;

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Each request sends the entry's category name, an empty string and the literal string, so
        // category C gives ['C','', 'string'].
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + retrieveCpdPoints.get(id).getCategoryName() + "','', 'string']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             ClaimCpdPointsResponse result = null;
                             try {
                                 // The required points come from results.claimCpdPointsResponse;
                                 // only JSONException is caught here.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").getJSONObject("claimCpdPointsResponse").toString(), ClaimCpdPointsResponse.class);
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                             if (result != null) {
                                 // The value is written into the caller's own list entry, which is
                                 // how getCpdPoints sees it without any return value.
                                 finalRetrieveCpdPoints.get(finalId).setRequiredCPDPoints(result.getRequiredPoints());
                             }
                             // The next request is sent from inside this callback, so requests
                             // never overlap and entries are handled in list order.
                             claimCpdPointsById(finalId + 1, finalRetrieveCpdPoints, listener);
                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 // A failed request moves on to the next entry and leaves this
                                 // entry's required points as they were.
                                 claimCpdPointsById(finalId + 1, finalRetrieveCpdPoints, listener);
                             }
                         }
                     }
        );

    }

    /**
     * @param username
     * @param trackingId
     * @param listener
     */
    public void getFines(String username, String trackingId, final SheryanManagerGetFinesListener listener) {
        // Fetches fines for a user and tracking id and maps results onto GetFinesResult, passing
        // null to onSuccess on any failure.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.finesRetrievePath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + username + "','" + trackingId + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             GetFinesResult result = null;

                             try {
                                 // A reply without results leaves result null, and that null is
                                 // what the listener receives.
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), GetFinesResult.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 listener.onSuccess(result);
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onSuccess(null);
                             }
                         }
                     }
        );


    }

    /**
     * @param username
     * @param listener
     */
    public void getApplications(String type, String username, final SheryanManagerGetApplicationsListener listener) {
        // Fetches applications of one type for a user; type comes before username, and they enter
        // Params in that order.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.applicationsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // The first element is the fixed string usp_active_application, so the array has three
        // entries: type T and user u give ['usp_active_application','T','u'].
        request.setQueryParameter("Params", "['usp_active_application','" + type + "','" + username + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             ApplicationResult result = null;

                             try {
                                 // As in getFines, a parse failure is not told apart from a
                                 // transport failure; both reach onSuccess(null).
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), ApplicationResult.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 listener.onSuccess(result);
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onSuccess(null);
                             }
                         }
                     }
        );

    }

    /**
     * @param id
     * @param type
     * @param application
     * @param listener
     */
    public void getCircularDetails(String id, String type, String application, final SheryanManagerGetCircularDetailsListener listener) {
        // Fetches one circular's details; unlike the other methods, it also reads the current user
        // id from SessionManager through the stored context.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.circularDetailsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        // Order is id, type, the session's user id, then application: id 1, type T and application
        // A give ['1','T',s,'A'], where s is the session value.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + id + "','" + type + "','" + SessionManager.getInstance(context).getUserSheryanId() + "','" + application + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             CircularDetails result = null;

                             try {
                                 result = new Gson().fromJson(wlResponse.getResponseJSON().getJSONObject("results").toString(), CircularDetails.class);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (result != null) {
                                     listener.onSuccess(result);
                                 } else {
                                     // Parse failures and transport failures both pass -99 to
                                     // getErrorMessage, so the listener receives the same message
                                     // for either.
                                     listener.onFailure(ErrorMessages.getErrorMessage(-99));
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.getErrorMessage(-99));
                             }
                         }
                     }
        );
    }

    /**
     * @param from
     * @param to
     * @param listener
     */
    public void getCircularsList(String from, String to, final SheryanManagerGetCircularsListListener listener) {
        // Fetches a list of circulars between from and to; this method maps the whole reply onto
        // CircularsListResult, not only results.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.circularsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        WLResourceRequest request = new WLResourceRequest(adapterPath, "GET");
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + from + "','" + to + "']");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse wlResponse) {
                Logger.info("onSuccess");
                Logger.debug(wlResponse.getResponseJSON().toString());
                CircularsListResult result = null;

                try {
                    // The top level of the reply must match the fields of CircularsListResult
                    // directly.
                    result = new Gson().fromJson(wlResponse.getResponseJSON().toString(), CircularsListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // The items must be present too: a reply that parses but has no circular items
                    // goes to onFailure.
                    if (result != null && result.getCircularItems() != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(ErrorMessages.genericErrorMessage);
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse wlFailResponse) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure(ErrorMessages.genericErrorMessage);
                }
            }
        }
        );

    }

    /**
     * @param pdfId
     * @param listener
     */
    public void retrieveDocument(String pdfId, final SheryanManagerListener listener) {
        // Fetches a stored document by id as a base64 string, posting the id as a form field.
        URI adapterPath = null;
        try {
            adapterPath = new URI(ServiceEndpoints.sheryanDocumentPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // POST with a parameter map, the same way uploadCpdDocument sends its Params.
        WLResourceRequest request = new WLResourceRequest(adapterPath, "POST");
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Even a single id is wrapped in the array literal: id 7 gives ['7'].
        parameters.put(ServiceEndpoints.paramsKey, "['" + pdfId + "']");
        request.setTimeout(60 * 1000);
        request.send(parameters, new WLResponseListener() {
                         @Override
                         public void onSuccess(WLResponse wlResponse) {
                             Logger.info("onSuccess");
                             Logger.debug(wlResponse.getResponseJSON().toString());
                             int resultStatusCode = 0;

                             String base64File = null;
                             try {
                                 // statusCode comes from the top of the reply and base64File from
                                 // inside results; if either is absent, it keeps its default.
                                 resultStatusCode = wlResponse.getResponseJSON().getInt("statusCode");
                                 base64File = wlResponse.getResponseJSON().getJSONObject("results").getString("base64File");
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                             if (listener != null) {
                                 if (resultStatusCode == 200 && base64File != null) {
                                     listener.onSuccess(base64File);
                                 } else {
                                     // Status 1102 gets its own message from getErrorMessage;
                                     // every other failure, including a 200 reply without
                                     // base64File, gets the message for -99.
                                     if (resultStatusCode == 1102) {
                                         listener.onFailure(ErrorMessages.getErrorMessage(resultStatusCode));
                                     } else {
                                         listener.onFailure(ErrorMessages.getErrorMessage(-99));
                                     }
                                 }
                             }

                         }

                         @Override
                         public void onFailure(WLFailResponse wlFailResponse) {
                             Logger.info("onFailure");
                             if (listener != null) {
                                 listener.onFailure(ErrorMessages.getErrorMessage(-99));
                             }
                         }
                     }
        );
    }

    /**
     * Callback for calls whose result is one string: the flag from isProfessionalOrFacility,
     * "true" or "false", a token, a reference number, the joined document id and name, an empty
     * string after a submit, or base64 file content.
     */
    public interface SheryanManagerListener {
        void onFailure(String reason);

        void onSuccess(String item);
    }

    /**
     * onFailure is declared here, but getApplications reports failure as onSuccess(null).
     */
    public interface SheryanManagerGetApplicationsListener {
        void onFailure(String reason);

        void onSuccess(ApplicationResult applicationResult);
    }

    public interface SheryanManagerGetCircularDetailsListener {
        void onFailure(String reason);

        void onSuccess(CircularDetails circularDetails);
    }

    public interface SheryanManagerGetCircularsListListener {
        void onFailure(String reason);

        void onSuccess(CircularsListResult circularsListResult);
    }

    public interface SheryanManagerGetFinesListener {
        void onFailure(String reason);

        void onSuccess(GetFinesResult getFinesResult);
    }

    /**
     * getCpdPoints calls only onSuccess, passing null when nothing was loaded.
     */
    public interface SheryanManagerGetCpdPointsListener {
        void onFailure(String reason);

        void onSuccess(CpdPointsResult cpdPointsResult);
    }

    public interface SheryanManagerGetCircularsListener {
        void onFailure(String reason);

        void onSuccess(GetCircularsResult circularResult);
    }

    /**
     * Has no error callback: claimCpdPointsById calls it once, after the last index, whether or
     * not each claim request succeeded.
     */
    public interface SheryanManagerClaimCpdListener {
        void onCompleteAllCpdPoints();
    }

    /**
     * Shared by both lookup methods, so both deliver SheryanLookUpItem lists even though one
     * parses objects and the other wraps strings.
     */
    public interface SheryanManagerAddCpdItemsListener {
        void onFailure(String reason);

        void onSuccess(ArrayList<SheryanLookUpItem> items);
    }

    /**
     * getRegistrations uses only onSuccess, passing null or a partly filled result when something
     * fails.
     */
    public interface SheryanManagerGetRegistraionsListener {
        void onFailure(String reason);

        void onSuccess(SheryanRegistrationResult result);
    }

    public interface SheryanManagerGetTotalFeesListener {
        void onFailure(String reason);

        void onSuccess(TotalFees result);
    }

    /**
     * onSuccess may receive null when the reply has status 200 but no usable results object.
     */
    public interface SheryanManagerFullTimeLicenseDetailsListener {
        void onFailure(String reason);

        void onSuccess(FullTimeLicenseDetails result);
    }
}
