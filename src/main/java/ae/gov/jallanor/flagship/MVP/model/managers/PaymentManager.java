/*
 * Wraps asynchronous Worklight resource requests for an e-payment flow: getting an application
 * reference number, requesting a payment token and URL, looking up a payment's result details,
 * confirming a payment, and checking a sick-leave payment's status. Each request method builds a
 * WLResourceRequest from a ServiceEndpoints path, sends it, picks fields out of the JSON response,
 * and reports to one of the listener interfaces declared here. Static helpers turn the service
 * type constants into the codes, names, ids and request types that callers send. A lazily created
 * shared instance holds the Context that the localized descriptions need.
 * getPaymentResponseDetails takes an sptrn of the kind generateToken reports.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.PaymentResponseResult;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class PaymentManager {

    /**
     * Service type values read by the mapping methods below. Any int other than 1 or 2 takes the
     * default branch, so 0 and an unknown value such as 7 both map like a health card renewal.
     */
    public static final int RENEW_HC_SERVICE = 0;
    public static final int DFEC_SERVICE = 1;
    public static final int SICK_LEAVE_SERVICE = 2;

    /**
     * Public field that no code in this class reads or writes.
     */
    public String appReferenceNumber;

    /**
     * For example, 2 gives "SLA", while 0 or 7 gives "NPS".
     */
    public static String getServiceCode(int serviceType) {
        switch (serviceType) {
            case DFEC_SERVICE:
                return "DFEC";
            case SICK_LEAVE_SERVICE:
                return "SLA";
            default:
                return "NPS";
        }
    }

    public static String getServiceName(int serviceType) {
        switch (serviceType) {
            case DFEC_SERVICE:
                return "DFEC";
            case SICK_LEAVE_SERVICE:
                return "Sick Leave Attestation";
            default:
                return "Renew Health Card";
        }
    }

    /**
     * Ids are returned as strings. For example, 1 gives "20105" and an unknown type gives "48".
     */
    public static String getServiceId(int serviceType) {
        switch (serviceType) {
            case DFEC_SERVICE:
                return "20105";
            case SICK_LEAVE_SERVICE:
                return "20106";
            default:
                return "48";
        }
    }

    /**
     * These codes are not the same as getServiceCode's: DFEC maps to "DFC" here but to "DFEC"
     * there, and only sick leave gives the same value ("SLA") from both.
     */
    public static String getServiceRequestType(int serviceType) {
        switch (serviceType) {
            case DFEC_SERVICE:
                return "DFC";
            case SICK_LEAVE_SERVICE:
                return "SLA";
            default:
                return "HCR";
        }
    }

    /**
     * Unlike the static mappers, this needs the stored context, because the text comes from string
     * resources resolved for the current configuration.
     */
    public String getServiceDescription(int serviceType) {
        switch (serviceType) {
            case DFEC_SERVICE:
                return context.getString(R.string.dfec);
            case SICK_LEAVE_SERVICE:
                return context.getString(R.string.sick_leave_attestation);
            default:
                return context.getString(R.string.renew_health_card);
        }
    }

    private static PaymentManager instance;

    /**
     * Only the context from the first call is kept. Later calls return the existing instance and
     * ignore their argument.
     */
    public static PaymentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentManager(context);
        }

        return instance;
    }

    /**
     * Read only by getServiceDescription.
     */
    public Context context;

    /**
     * Being public, the constructor lets callers create instances apart from the shared one that
     * getInstance returns.
     */
    public PaymentManager(Context context) {
        this.context = context;
    }

    public interface PaymentManagerListener {
        void onSuccess(String message);

        void onFailure(String message);
    }

    /**
     * isApproved and isPending are set from the returned status, and at most one of them is true.
     * amount is the parsed double turned into text, so 150 arrives as "150.0".
     */
    public interface PaymentManagerSickLeaveListener {
        void onSuccess(Boolean isApproved, Boolean isPending, String amount);

        void onFailure(String message);
    }

    public interface PaymentManagerResponseDetailsListener {
        void onSuccess(PaymentResponseResult paymentResponseResult);

        void onFailure(String message);
    }

    /**
     * Sends a GET with the RequestType query parameter. Success needs both statusCode 200 and a
     * result string. For example, {"statusCode":200,"result":"X1"} calls onSuccess("X1"), while a
     * 500, or a 200 with no result field, calls onFailure with the generic message.
     */
    public void generateAppReferenceNumber(String requestType, PaymentManagerListener listener) {
        URI aURI = null;
        try {
            aURI = new URI(ServiceEndpoints.referenceCodePath);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        WLResourceRequest aRequest = new WLResourceRequest(aURI, "GET");
        aRequest.setQueryParameter("RequestType", requestType);
        // The timeout is in milliseconds, so this is 60 seconds.
        aRequest.setTimeout(60 * 1000);

        aRequest.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse settingsList) {
                Logger.info("onSuccess");
                int status_code = 0;
                String result = null;

                Logger.debug(settingsList.getResponseJSON().toString());
                try {
                    // getInt throws when statusCode is missing. status_code then stays 0, so the
                    // failure branch runs even if a result could have been read.
                    status_code = settingsList.getResponseJSON().getInt("statusCode");
                    result = settingsList.getResponseJSON().getString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (status_code == 200 && result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failure) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });

    }

    /**
     * POSTs the parsed body and expects result.url and result.sptrn. The success test checks only
     * url, and url is read before sptrn, so a response with a url but no sptrn still reaches
     * onSuccess with sptrn null.
     */
    public void generateToken(String jsonString, PaymentManagerListener2 listener) {
        URI aURI = null;
        try {
            aURI = new URI(ServiceEndpoints.epaymentTokenRequestPath);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        WLResourceRequest aRequest = new WLResourceRequest(aURI, "POST");
        aRequest.setTimeout(60 * 1000);

        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(jsonString);
        } catch (Exception e) {
            // an invalid body is sent as null
        }

        aRequest.send(jsonBody, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse settingsList) {
                Logger.info("onSuccess");
                int status_code = 0;
                String url = null;
                String sptrn = null;

                Logger.debug(settingsList.getResponseJSON().toString());
                try {
                    status_code = settingsList.getResponseJSON().getInt("statusCode");
                    url = settingsList.getResponseJSON().getJSONObject("result").getString("url");
                    sptrn = settingsList.getResponseJSON().getJSONObject("result").getString("sptrn");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (status_code == 200 && url != null) {
                        listener.onSuccess(sptrn, url);
                    } else {
                        // Both failure paths use the same getErrorMessage(-99) text that
                        // getPaymentResponseDetails uses.
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failure) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }
        });
    }

    /**
     * Sends a GET with three query parameters and a longer 120-second timeout (60 * 2 * 1000 ms).
     */
    public void getPaymentResponseDetails(final String sptrn, final String token, final String service_code, final PaymentManagerResponseDetailsListener listener) {
        URI aURI = null;
        try {
            aURI = new URI(ServiceEndpoints.sptrnDetailsPath);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        WLResourceRequest aRequest = new WLResourceRequest(aURI, "GET");
        aRequest.setQueryParameter("sptrn", sptrn);
        aRequest.setQueryParameter("token", token);
        aRequest.setQueryParameter("servCode", service_code);
        aRequest.setTimeout(60 * 2 * 1000);

        aRequest.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse settingsList) {
                Logger.info("onSuccess");
                PaymentResponseResult result = null;

                Logger.debug(settingsList.getResponseJSON().toString());
                try {
                    // a missing status code counts as a failed lookup
                    settingsList.getResponseJSON().getInt("statusCode");
                    // Only the first element of the result array is mapped into
                    // PaymentResponseResult by Gson. An empty array throws, which leaves result
                    // null and leads to onFailure. The statusCode value itself is never compared,
                    // so a non-200 code with a usable array still succeeds.
                    result = new Gson().fromJson(settingsList.getResponseJSON().getJSONArray("result").get(0).toString(), PaymentResponseResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failure) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }
        });
    }

    /**
     * Success depends only on statusCode being 200. Both callbacks pass an empty string, so
     * callers get no message text from this method.
     */
    public void confirmPayment(String jsonString, PaymentManagerListener listener) {
        URI aURI = null;
        try {
            aURI = new URI(ServiceEndpoints.paymentConfirmPath);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        WLResourceRequest aRequest = new WLResourceRequest(aURI, "POST");
        aRequest.setTimeout(60 * 1000);

        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject(jsonString);
        } catch (Exception e) {
            // an invalid body is sent as null
        }

        // The body may be null here if jsonString could not be parsed.
        aRequest.send(jsonBody, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse settingsList) {
                Logger.info("onSuccess");
                int status_code = 0;

                Logger.debug(settingsList.getResponseJSON().toString());
                try {
                    status_code = settingsList.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                    // status stays 0 and is reported as a failure
                }

                if (listener != null) {
                    if (status_code == 200) {
                        listener.onSuccess("");
                    } else {
                        listener.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failure) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure("");
                }
            }
        });
    }

    /**
     * The reference goes in as a single-quoted, bracketed parameter string, so "REF1" becomes
     * "['REF1']". Amount is required, but Status is optional.
     */
    public void getSickLeavePaymentStatus(String sickLeaveReference, PaymentManagerSickLeaveListener listener) {
        URI aURI = null;
        try {
            aURI = new URI(ServiceEndpoints.slaPaymentPath);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }

        WLResourceRequest aRequest = new WLResourceRequest(aURI, "GET");
        aRequest.setQueryParameter("params", "['" + sickLeaveReference + "']");
        aRequest.setTimeout(60 * 1000);

        aRequest.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse settingsList) {
                Logger.info("onSuccess");
                double amount = 0.0;
                String status = "";

                Logger.debug(settingsList.getResponseJSON().toString());
                try {
                    // If results.SickLeaveDetail[0].Amount is missing or not numeric, onFailure is
                    // called and the method returns, so the status is never read.
                    amount = settingsList.getResponseJSON().getJSONObject("results").getJSONArray("SickLeaveDetail").getJSONObject(0).getDouble("Amount");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                    return;
                }

                // without a status, the payment is neither approved nor pending
                try {
                    status = settingsList.getResponseJSON().getJSONObject("results").getJSONArray("SickLeaveDetail").getJSONObject(0).getString("Status");
                } catch (Exception e) {
                }


                if (listener != null) {
                    // The match ignores case. "success" gives (true, false, amount), "Pending"
                    // gives (false, true, amount), and any other value, including the empty
                    // default, gives (false, false, amount) through onSuccess, not onFailure.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        listener.onSuccess(true, false, amount + "");
                    } else if (status.equalsIgnoreCase("PENDING")) {
                        listener.onSuccess(false, true, amount + "");
                    } else {
                        listener.onSuccess(false, false, amount + "");
                    }

                }
            }

            @Override
            public void onFailure(WLFailResponse failure) {
                Logger.info("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Used only by generateToken. Its onSuccess takes the sptrn first and the payment url second.
     */
    public interface PaymentManagerListener2 {
        void onSuccess(String sptrn, String url);

        void onFailure(String error);
    }
}
