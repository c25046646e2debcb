/*
 * Wraps the app's backend calls in WLResourceRequest objects and reports each outcome through a
 * small listener interface: OTP sending and checking for several flows, search, the country list,
 * the app-version check and the SOS notice. Each request method builds a URI from a
 * ServiceEndpoints path, usually adds token and deviceID headers, sets its parameters and a 60
 * second timeout, and sends; the callback parses the JSON body and maps it to onSuccess or to a
 * message from ServiceEndpoints.ErrorMessages. The only shared state is the stored Context and the
 * mCountries cache, which getCountries fills and getCountryForCode reads. Requests are
 * asynchronous and need no call order, except that getCountryForCode finds nothing until
 * getCountries has succeeded once.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.AppStoreUpgrade;
import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.SearchResult;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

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
import java.util.HashMap;
import java.util.List;

public class CommonManager {

    /**
     * Set once by the constructor and used for the secure token, the Android id and the string
     * resources that the vaccine-card and MRN OTP methods return as error text.
     */
    private Context context = null;
    /**
     * Last country list fetched by getCountries, null until the first successful response. A later
     * success replaces the whole list. Package-private, so other classes in this package can read
     * or reset it directly.
     */
    List<Country> mCountries;
    private static CommonManager instance;

    /**
     * Lazy singleton: the first call builds the instance and keeps its Context, and later calls
     * return that same instance whatever Context they pass. A call from a second screen therefore
     * still uses the first caller's Context for tokens and strings.
     */
    public static CommonManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommonManager(context);
        }
        return instance;
    }

    /**
     * Public, so code can bypass getInstance. Each instance built this way has its own empty
     * mCountries cache.
     */
    public CommonManager(Context context) {
        this.context = context;
    }

    /**
     * Prepares a value for a single-quoted slot in the hand-built parameter strings. Backslashes
     * are doubled before quotes are escaped; the reverse order would double the backslash just
     * added. For example, O'Neil becomes O\'Neil and a\b becomes a\\b. A null input returns null,
     * which the callers' string concatenation then writes as the text null.
     */
    static String escapeParam(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Shared by every OTP send and verify method. The String is the server's receiver field for
     * some calls, and an empty string for getOTP, getOTPMail and the verify methods.
     */
    public interface GetOtpListener {
        void onSuccess(String number);

        void onFailure(String errorMessage);
    }

    /**
     * Used only by verifyAppointmentOtp. It returns the code the user typed together with the
     * Dependent built from the response.
     */
    public interface GetOtpAppointmentListener {
        void onSuccess(String otp, Dependent dependent);

        void onFailure(String errorMessage);
    }

    public interface GetCountriesListener {
        void onSuccess(List<Country> countries);

        void onFailure(String errorMessage);
    }

    public interface GetSearchContentListener {
        void onSuccess(List<SearchResult> searchResults);

        void onFailure(String errorMessage);
    }

    /**
     * Callback with no payload, used by sendSosInfo, where only the status code matters.
     */
    public interface CommomnManagerListener {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    public interface GetAppStoreUpgradeListener {
        void onSuccess(AppStoreUpgrade appStoreUpgrade);

        void onFailure(String errorMessage);
    }

    /**
     * Sends the installed version and the fixed platform name, then lets Gson map the whole
     * response body onto AppStoreUpgrade. Success requires both a parse that yields an object and
     * getIsSuccessful returning true; every other outcome gives the generic error message.
     */
    public void upgradeApp(String appVersion, final GetAppStoreUpgradeListener listener) {
        URI uri = null;
        // A URISyntaxException is only printed, and uri stays null for the request built below.
        try {
            uri = new URI(ServiceEndpoints.appVersionPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        // Both values are computed before either header is added, so an exception from either
        // leaves the request with no token and no deviceID header. The request is still sent.
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds a single-quoted array by hand. For appVersion 2.1 the value is ['2.1','android'].
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + appVersion + "','android']");
        // Timeout in milliseconds: 60 * 1000 is 60 seconds. The other request methods use the same
        // value.
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                AppStoreUpgrade appStoreUpgrade = null;
                // Any parse error is printed and leaves appStoreUpgrade null, which the check
                // below reports as a failure.
                try {
                    Gson gson = new Gson();
                    String message = response.getResponseJSON().toString();
                    appStoreUpgrade = gson.fromJson(message, AppStoreUpgrade.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (listener != null) {
                    if (appStoreUpgrade != null && appStoreUpgrade.getIsSuccessful()) {
                        listener.onSuccess(appStoreUpgrade);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            // Transport or server failure. The fail body is not read here, so the caller always
            // gets the generic message.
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
     * POSTs a form field named Params that holds a one-element array with the fixed deviceId and
     * deviceType and the language read from FlagshipApplication.currentLanguage at call time. For
     * a language of en the field ends with 'lang':'en'}]. The caller gets the server's receiver
     * value.
     */
    public void getChangePasswordEmailOTPLoggedin(final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.emailOtpV3Path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as the form body by send(params, ...), not as query parameters like the GET methods
        // use.
        HashMap<String, String> params = new HashMap<>();
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        params.put("Params", "[{'deviceId':'3242423423423','deviceType':'11111',"
                + "" + "'" + "lang" + "'" + ":" + "'" + FlagshipApplication.currentLanguage + "'" + "}]");
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String receiver = null;
                int statusCode = 0;
                // statusCode is read before receiver. If statusCode is 200 but receiver is
                // missing, getString throws after statusCode is set, so onSuccess still runs with
                // a null receiver. If statusCode itself is missing, it stays 0 and the listener
                // gets getErrorMessage(0).
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }

            }

            // Tries to read a statusCode from the failure body so the user sees a specific
            // message. Any exception while reading it falls back to the -99 message.
            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    try {
                        int statusCode = failResponse.getResponseJSON().getInt("statusCode");
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));

                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends keyword and lang as two separate query parameters instead of the hand-quoted array the
     * other GET calls use. The list is read from the results array of the response.
     */
    public void getSearchContent(String keyword, String language, final GetSearchContentListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.searchServicesPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setQueryParameter("keyword", keyword);
        request.setQueryParameter("lang", language);
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");

                // Null means the parse failed, which the code below reports as a generic failure.
                // An empty results array parses to an empty list and is passed to onSuccess.
                List<SearchResult> mSearchResults = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime.
                    // Without it Gson would not know to build SearchResult elements.
                    Type listType = new TypeToken<List<SearchResult>>() {
                    }.getType();
                    mSearchResults = new Gson().fromJson(response.getResponseJSON().getJSONArray("results").toString(), listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (mSearchResults != null) {
                        listener.onSuccess(mSearchResults);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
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
     * Serves the cached list at once when one exists, and still sends the request to refresh it.
     * Each call reaches the listener at most once. With a cache, the listener gets the immediate
     * onSuccess and later responses only update mCountries. Without a cache, it gets the network
     * result or the generic failure.
     */
    public void getCountries(final GetCountriesListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.myNationalityPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        // The cached list is delivered on the caller's thread, before the request is sent.
        if (mCountries != null) {
            if (listener != null) {
                listener.onSuccess(mCountries);
            }
        }
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                List<Country> mCountries1 = null;
                try {
                    Type listType = new TypeToken<List<Country>>() {
                    }.getType();
                    // The array key here is result, not results as in getSearchContent.
                    mCountries1 = new Gson().fromJson(response.getResponseJSON().getJSONArray("result").toString(), listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cache is written only inside this listener check, so a call with a null
                // listener leaves mCountries unchanged even when the response parses.
                if (listener != null) {
                    if (mCountries1 != null) {
                        // Skips the callback when the listener already received the cached list,
                        // so the caller does not get a second onSuccess.
                        if (mCountries == null) {
                            listener.onSuccess(mCountries1);
                        }
                        mCountries = mCountries1;
                    } else if (mCountries == null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                // As in the success path, a failed refresh is silent when a cached list was
                // already delivered.
                if (listener != null && mCountries == null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Linear scan of the cached list that returns the first country whose code equals the
     * argument. It returns null when the cache is unset, empty or has no match, so it depends on
     * an earlier successful getCountries.
     */
    public Country getCountryForCode(String code) {
        if (mCountries != null && !mCountries.isEmpty()) {
            for (Country country : mCountries) {
                if (country.getCode().equals(code)) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Builds the paramsKey value as a keyed object with userId, toAddress, the fixed subject
     * OTPCode, the fixed device fields and the current language. userId and email go through
     * escapeParam because they sit inside single quotes. For the userId O'Neil the fragment is
     * 'userId':'O\'Neil'.
     */
    public void getForgetPasswordEmailOTP(String userId, String email, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.emailOtpV2Path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        request.setQueryParameter(ServiceEndpoints.paramsKey, "[{'userId':'" + escapeParam(userId) + "','toAddress':'" + escapeParam(email) + "'," +
                "'subject':'OTPCode','deviceId':'3242423423423','deviceType':'11111',"
                + "" + "'" + "lang" + "'" + ":" + "'" + FlagshipApplication.currentLanguage + "'" + "}]");

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                // Same parsing as the other send-OTP callbacks: a missing statusCode leaves 0 and
                // leads to failure, while a missing receiver with status 200 still succeeds with
                // null.
                String receiver = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    try {
                        int statusCode = failResponse.getResponseJSON().getInt("statusCode");
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));

                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends an array with no keys, in the order fixed device id, escaped mobile, escaped userId.
     * Only position tells these values apart, so the order must be kept.
     */
    public void getForgetPasswordSMSOTP(String userId, String mobile, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.smsOtpV2Path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);

        // An exception here is printed, and the request then goes out without the paramsKey
        // parameter.
        try {

            request.setQueryParameter(ServiceEndpoints.paramsKey, "['3242423423423','" + escapeParam(mobile) + "','" + escapeParam(userId) + "']");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String receiver = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    try {
                        int statusCode = failResponse.getResponseJSON().getInt("statusCode");
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));

                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends the location and phone number as a keyed object. This is the only request method here
     * that adds no token or deviceID header. For lat 25.2, lon 55.3 the value starts with
     * [{'latitude':'25.2','longitude':'55.3', and success needs a statusCode of 200.
     */
    public void sendSosInfo(String lat, String lon, String phone, final CommomnManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.policeNotifyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        request.setQueryParameter(ServiceEndpoints.paramsKey, "[{'latitude':'" + lat + "','longitude':'" + lon
                + "','mobileNo':'" + phone + "'}]");
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());

                // A body without statusCode leaves 0, which is reported through
                // getErrorMessage(0).
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                // Logs the failure's own error message rather than a fixed tag, but the listener
                // still gets only the generic message.
                Logger.d(failResponse.getErrorMsg());
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            }
        });
    }


    /**
     * POSTs the fixed device id, with the mobile argument under the EID key. On success the caller
     * gets the server's receiver value. A transport failure always maps to -99; the fail body is
     * not read.
     */
    public void getAppointmentSMSOTP(String mobile, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.guestAppointmentOtpPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        params.put("EID", mobile);

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String receiver = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });
    }


    /**
     * POSTs the code and the EID value, then builds a Dependent from the mrn and fullname fields.
     * Success requires statusCode 200 and an isValidOtp value equal to Utils.hashPin of the typed
     * code, ignoring letter case. The typed code and the Dependent go to onSuccess; a mismatch
     * gives the -13 message and other status codes map through getErrorMessage.
     */
    public void verifyAppointmentOtp(String otp, String mobileNo, final GetOtpAppointmentListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.guestAppointmentOtpVerifyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        params.put("otp", otp);
        params.put("EID", mobileNo);
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String isValidOtp = null;
                int statusCode = 0;
                // Created before parsing, so the listener always gets a Dependent object, even
                // when some response fields are missing.
                Dependent dependent = new Dependent(0, null, null);
                try {
                    // statusCode is read first, so a later missing field (isValidOtp or mrn)
                    // aborts the rest of this block but keeps the status. With isValidOtp still
                    // null, the check below then reports -13.
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    isValidOtp = response.getResponseJSON().getString("isValidOtp");
                    dependent.setHcNumber(response.getResponseJSON().getString("mrn"));
                    String fullName = null;
                    // fullname is optional: its absence is swallowed here so that the fields
                    // already read are kept.
                    try {
                        fullName = response.getResponseJSON().getString("fullname");
                    } catch (Exception e) {
                    }
                    dependent.setName(fullName);

                    // Cleans the display name in order: remove NO NAME, remove hyphens, then
                    // collapse double spaces twice. A NO NAME B becomes A  B and then A B. Four
                    // spaces shrink to two on the first pass and to one on the second. A run of
                    // eight would still leave two.
                    dependent.setName(dependent.getName().replaceAll("NO NAME", ""));
                    dependent.setName(dependent.getName().replaceAll("-", ""));
                    dependent.setName(dependent.getName().replaceAll("  ", " ").replaceAll("  ", " "));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (statusCode == 200) {
                        try {
                            // The null and empty checks run before hashPin is called. So an empty
                            // code or a missing isValidOtp fails with -13 without hashing.
                            if (isValidOtp != null && !isValidOtp.isEmpty() && otp != null && !otp.isEmpty() &&
                                    isValidOtp.toLowerCase().equals(Utils.hashPin(otp).toLowerCase())) {
                                listener.onSuccess(otp, dependent);
                            } else {
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                            }
                        } catch (Exception e) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });

    }


    /**
     * Sends the escaped mobile number followed by the fixed device id, as an array with no keys.
     * On success the caller gets an empty string, not a receiver. Only status 1021 has its own
     * message; every other non-200 status gets the generic text.
     */
    public void getOTP(String mobileNo, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.smsOtpPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        try {
            request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + escapeParam(mobileNo) + "','3242423423423']");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    response.getResponseJSON().getString("code");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                    } else {
                        // 1021 is the only failure status passed to getErrorMessage here. Others,
                        // including a missing status left at 0, get the generic message.
                        if (statusCode == 1021) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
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
     * Sends an email OTP request with the same keyed layout as getForgetPasswordEmailOTP but
     * without userId. Any status other than 200, and any transport failure, gives the generic
     * message. On success the caller gets an empty string.
     */
    public void getOTPMail(String email, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.genericEmailOtpPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);

        request.setQueryParameter(ServiceEndpoints.paramsKey, "[{'toAddress':'" + escapeParam(email) + "'," +
                "'subject':'OTPCode','deviceId':'3242423423423','deviceType':'11111',"
                + "" + "'" + "lang" + "'" + ":" + "'" + FlagshipApplication.currentLanguage + "'" + "}]");
        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    response.getResponseJSON().getString("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess("");
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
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
     * Short form for the mobile flow. pin and email are the four-letter text null, not Java null,
     * and isUAEPass is the text true. For otp 1234 the last three array items are
     * 'null','null','true'.
     */
    public void verifyOtp(String otp, String mobileNo, final GetOtpListener listener) {
        verifyOtp(otp, mobileNo, "null", "null", "true", listener);
    }

    /**
     * GETs the code, mobile, fixed device id, pin, email and isUAEPass as a positional array, then
     * decides locally. Status 1020 maps to the -14 message. Any other status, 200 or not, goes on
     * to compare isValidOtp with Utils.hashPin(otp), ignoring letter case. A match calls
     * onSuccess(""); anything else gives -13.
     */
    public void verifyOtp(String otp, String mobileNo, String pin, String email, String isUAEPass, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.otpVerifyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.GET);
        // otp, mobileNo, pin and email go through escapeParam; isUAEPass is inserted as given.
        request.setQueryParameter(ServiceEndpoints.paramsKey, "['" + escapeParam(otp) + "','" + escapeParam(mobileNo) + "','3242423423423'"
                + ",'" + escapeParam(pin) + "','" + escapeParam(email) + "','" + isUAEPass + "']");

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String isValidOtp = null;
                int statusCode = 0;
                // Separate try blocks, so a missing isValidOtp does not stop statusCode from being
                // read, and the reverse. Both failures are silent and leave the defaults null and
                // 0.
                try {
                    isValidOtp = response.getResponseJSON().getString("isValidOtp");
                } catch (Exception e) {
                }
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                }
                if (listener != null) {
                    try {
                        if (statusCode == 1020) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-14));
                        } else {
                            // The null and empty checks come first, so hashPin only runs when both
                            // values are present. Lowercasing both sides makes the match ignore
                            // letter case.
                            if (isValidOtp != null && !isValidOtp.isEmpty() && otp != null && !otp.isEmpty() && isValidOtp.toLowerCase().equals(Utils.hashPin(otp).toLowerCase())) {
                                listener.onSuccess("");
                            } else {
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                            }
                        }
                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });
    }

    /**
     * POSTs the fixed device id plus only the identifiers that are not null. The server then sees
     * a missing key rather than an empty value or the text null. Statuses 1004, 1006 and 1007 map
     * to local string resources, 1021 to its ErrorMessages entry, and everything else to -99.
     */
    public void getVaccineCardSMSOTP(String eid, String mrn, String passport, String dob, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.vaccineCardSmsOtpPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        if (mrn != null)
            params.put("MRNNumber", mrn);
        if (eid != null)
            params.put("EID", eid);
        if (passport != null)
            params.put("PassportNumber", passport);
        if (dob != null)
            params.put("DOB", dob);

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String receiver = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else if (statusCode == 1004) {
                        // Strings are resolved with the Context held by this manager, the one
                        // passed to the first getInstance call.
                        listener.onFailure(context.getString(R.string.vc_Invalid_mrn));
                    } else if (statusCode == 1006) {
                        listener.onFailure(context.getString(R.string.vc_otp_send_multiple_times));
                    } else if (statusCode == 1007) {
                        listener.onFailure(context.getString(R.string.vc_otp_mrn_vccard_active));
                    } else {
                        // A body without statusCode leaves 0 and reaches this branch, so it is
                        // reported with the -99 message.
                        if (statusCode == 1021) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        }

                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });
    }


    /**
     * POSTs the fixed device id with the mobileNo argument under the MRNNumber key. On success the
     * caller gets the receiver. Statuses 1004, 1006 and 1007 all return the same
     * vc_otp_send_multiple_times text, 1021 gets its own ErrorMessages entry, and the rest get
     * -99.
     */
    public void getMrnOTP(String mobileNo, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardSmsOtpPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        params.put("MRNNumber", mobileNo);

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String receiver = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    receiver = response.getResponseJSON().getString("receiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (statusCode == 200) {
                        listener.onSuccess(receiver);
                    } else if (statusCode == 1004 || statusCode == 1007) {
                        listener.onFailure(context.getString(R.string.vc_otp_send_multiple_times));
                    } else if (statusCode == 1006) {
                        listener.onFailure(context.getString(R.string.vc_otp_send_multiple_times));
                    } else {
                        if (statusCode == 1021) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                        }

                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });
    }


    /**
     * POSTs the code with the fixed device id and whichever of mrn, eid and passport are not null;
     * unlike getVaccineCardSMSOTP it sends no DOB. The reply is judged as in verifyOtp: 1020 gives
     * -14, otherwise a case-insensitive match of isValidOtp against hashPin(code) succeeds, and
     * anything else gives -13.
     */
    public void verifyVaccineCardOtp(String code, String eid, String mrn, String passport, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.vaccineCardOtpVerifyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        params.put("otp", code);
        if (mrn != null)
            params.put("MRNNumber", mrn);
        if (eid != null)
            params.put("EID", eid);
        if (passport != null)
            params.put("PassportNumber", passport);

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String isValidOtp = null;
                int statusCode = 0;
                // Each field is read in its own try, so a missing isValidOtp still lets statusCode
                // be read; both defaults then fall into the -13 branch below.
                try {
                    isValidOtp = response.getResponseJSON().getString("isValidOtp");
                } catch (Exception e) {
                }
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                }
                if (listener != null) {
                    try {
                        if (statusCode == 1020) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-14));
                        } else {
                            // Status 200 is not required: any code other than 1020 reaches this
                            // hash comparison.
                            if (isValidOtp != null && !isValidOtp.isEmpty() && code != null && !code.isEmpty() && isValidOtp.toLowerCase().equals(Utils.hashPin(code).toLowerCase())) {
                                listener.onSuccess("");
                            } else {
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                            }
                        }
                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }
            }
        });
    }

    /**
     * POSTs the code with mobileNo under the MRNNumber key and the fixed device id. Apart from the
     * request fields it decides success exactly as verifyVaccineCardOtp: 1020 gives -14, a
     * case-insensitive isValidOtp and hashPin match succeeds with an empty string, and anything
     * else gives -13.
     */
    public void verifyMrnOtp(String code, String mobileNo, final GetOtpListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.healthCardOtpVerifyPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, WLResourceRequest.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "3242423423423");
        params.put("otp", code);
        params.put("MRNNumber", mobileNo);

        try {
            final String token = Utils.createSecureToken(context);
            final String androidId = Utils.getAndroidId(context);
            request.addHeader("token", token);
            request.addHeader("deviceID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setTimeout(60 * 1000);
        request.send(params, new WLResponseListener() {
            @Override
            public void onSuccess(WLResponse response) {
                Logger.d("onSuccess");
                Logger.json(response.getResponseJSON().toString());
                String isValidOtp = null;
                int statusCode = 0;
                // The independent reads keep statusCode available even when isValidOtp is absent.
                try {
                    isValidOtp = response.getResponseJSON().getString("isValidOtp");
                } catch (Exception e) {
                }
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                } catch (Exception e) {
                }

                if (listener != null) {
                    try {
                        if (statusCode == 1020) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-14));
                        } else {
                            if (isValidOtp != null && !isValidOtp.isEmpty() && code != null && !code.isEmpty() && isValidOtp.toLowerCase().equals(Utils.hashPin(code).toLowerCase())) {
                                listener.onSuccess("");
                            } else {
                                listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                            }
                        }
                    } catch (Exception e) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-13));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse failResponse) {
                Logger.d("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                }

            }
        });
    }


}
