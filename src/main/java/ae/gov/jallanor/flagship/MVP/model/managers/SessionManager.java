/*
 * Runs the app's account and login flows as Worklight resource and login calls, and keeps the
 * in-memory session of the signed-in user. A single shared instance is reached through
 * getInstance. Most request methods follow the same pattern: build a URI from ServiceEndpoints,
 * add token and deviceID headers, send a parameter map, and map the response's statusCode onto one
 * listener callback. updateSavedUser fills currentUser, and logout clears it. The health-card and
 * other getters read currentUser only while CacheManager reports a logged-in state, so both must
 * agree for those getters to return values.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.TransactionItem;
import ae.gov.jallanor.flagship.MVP.model.TransactionsListResult;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.baraem.BaraemBaseResponse;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLAuthorizationManager;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLLoginResponseListener;
import com.worklight.wlclient.api.WLLogoutResponseListener;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.api.user.WPAPIUserManager;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {


    /**
     * Callback used by register, loginConnect, sendUsernameEmail, both password resets and
     * updateUser; onFailure always receives a ready-to-show message rather than a raw status code.
     */
    public interface LoginListener {
        void onFailure(String errorMsg);

        void onSuccess();
    }
    public interface GetTransactionsListener {
        void onFailure(String errorMsg);

        void onSuccess(List<TransactionItem> transactionItemList);
    }

    /**
     * Callback for loginMyID; onSuccess receives a User built from the server's result object.
     */
    public interface GetUserListener {
        void onFailure(String errorMsg);

        void onSuccess(User user);
    }
    public interface SessionManagerListener {

        void onFailure(String errorMsg);

        void onSuccess(String infoStr);
    }

    public interface BareamListener {

        void onFailure(String errorMsg);

        void onSuccess(BareamResponse bareamResponse);
    }

    /**
     * Callback for UAEPassCheckUserExist; onSuccess carries the server's boolean result, and any
     * non-200 status goes to onFailure instead.
     */
    public interface UAEPassCheckUserExistListener {

        void onFailure(String errorMsg);

        void onSuccess(boolean isExist);
    }



    /**
     * Set by updateSavedUser and set to null by logout; every getter below returns null or false
     * while this is null.
     */
    public User currentUser;
    public boolean isLoggedIn;
    private static SessionManager instance;
    /**
     * The context passed on the first getInstance call; loginConnect casts it to Activity, so that
     * first caller must be an Activity for the non-challenged login path to work.
     */
    public Context context;
    public String isSalamName;

    /**
     * Holds the listener from the latest loginConnect call, replacing any earlier one.
     */
    public LoginListener loginListener;


    /**
     * Lazily creates the shared instance; the context given on later calls is ignored, since the
     * first one stays in the instance.
     */
    public static SessionManager getInstance(Context context) {
        if(instance==null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Public, so code can also build separate instances whose currentUser and isSalamName are not
     * shared with the getInstance one.
     */
    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Sends the full registration profile plus the OTP. Password and OTP travel as plain
     * parameters in the map.
     */
    public void register(User user, String otp, LoginListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.addExternalPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // If URI parsing failed above, uri is still null at this point and is passed on as it is.
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        // Header failures are only printed, so the request still goes out, just without the token
        // and deviceID headers.
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            HashMap<String, String> parameters=new HashMap<>();
            parameters.put("username", user.getUsername());
            parameters.put("password", user.getPassword());
            parameters.put("email", user.getEmail());
            parameters.put("mobile", user.getMobile());
            parameters.put("firstname", user.getFirstname());
            parameters.put("lastname", user.getLastname());
            parameters.put("fullname", user.getFullname());
            parameters.put("nationality", user.getNationality());
            parameters.put("otp", otp);


            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    // statusCode stays 0 if the response has no readable statusCode, and 0 falls
                    // through to the generic message below.
                    int statusCode= 0;
                    String message = "";
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                        // Read after statusCode in the same try, so a missing message leaves
                        // statusCode set and message as the empty string; a 1002 reply without a
                        // message then reports an empty string.
                        message = response.getResponseJSON().getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        // Mapping: 200 succeeds, 1002 passes the server's own message, 7000 and
                        // above go through getErrorMessage (for example 7003 becomes
                        // getErrorMessage(7003)), and any other code, including 0, gives the
                        // generic message.
                        if (statusCode == 200){
                            listener.onSuccess();
                        }else if (statusCode == 1002) {
                            listener.onFailure(message);
                        }else if (statusCode >= 7000) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            // Reached when building or sending the request throws; this reports
            // genericErrorMessageInverse rather than genericErrorMessage, so callers can tell a
            // local send failure from a server reply.
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }

    /**
     * Logs in with an ID number and secret and returns a User filled from the response, instead of
     * opening a Worklight login session.
     */
    public void loginMyID(String idNumber, String secret, GetUserListener listener) {


        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.myIdLoginPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");

        String key = null;
        try {
            // The key is decrypted from a fixed input on each call; a failure is only printed and
            // leaves key as null.
            key = AesDecryptor.decrypt("8BFA1B6024604486AF3119425F5A98C56D1FE8AFDB71B99604FD1CD621514B39");

        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> parameters=new HashMap<>();
        // Everything is packed into one parameter, paramsKey, as a quoted list of six entries. In
        // order these are the escaped secret, then the escaped idNumber, then the fixed 'Y', 'N'
        // and hex literal, then the decrypted key. The escaping through CommonManager applies to
        // the two caller values only.
        parameters.put(ServiceEndpoints.paramsKey,"['"+CommonManager.escapeParam(secret)+"','"+CommonManager.escapeParam(idNumber)+"','Y', 'N','74e6f7298a9c2d168935f58c001bad88','" + key + "']");

        req.send(parameters, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.debug(response.getResponseJSON().toString());
                int statusCode = 0;
                JSONObject resultObject = null;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    // The result object is read with a lowercase "result" key; if it is missing,
                    // resultObject stays null while statusCode may still be 200.
                    resultObject = response.getResponseJSON().getJSONObject("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null ){
                    if (statusCode == 200){
                        // idNumber is the caller's argument, so a null idNumber reports failure
                        // even after a 200 reply.
                        if (idNumber != null) {

                            try {
                                User u = new User();
                                // Any exception from filling the user, for example when
                                // resultObject is null, is caught below and reported as the
                                // generic message.
                                u.fillUserInfoMyID(resultObject);
                                listener.onSuccess(u);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                            }
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }else if (statusCode == 4001) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-10));
                    }else{
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse response) {
                if (listener != null ) {
                    try{
                        // A failure response without JSON or without statusCode throws here, and
                        // the catch turns it into the generic message.
                        int statusCode = response.getResponseJSON().getInt("statusCode");
                        if (statusCode == 4001) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-10));
                        }else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }catch (Exception e){
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });


    }


    /**
     * Submits loginDetails either as the answer to a pending security challenge or as a fresh
     * "UserLogin" login. Success is not reported through loginListener in this method; only
     * failures are.
     */
    public void loginConnect(final JSONObject loginDetails, String loginButton, final LoginListener loginListener) {
        Logger.info("loginConnect");
        this.loginListener = loginListener;


        final SessionChallengeHandler challengeHandler = SessionChallengeHandler.getInstance();
        final boolean isChallenged = challengeHandler.isChallenged();
        // Set before the branch so both paths run with the login type named by the pressed button.
        challengeHandler.setLoginType(loginButton);

        // When a challenge is already pending, the answer goes straight to the challenge handler,
        // and a new login call is not started.
        if (isChallenged) {
            WLAuthorizationManager.getInstance().setLoginTimeout(30);
            challengeHandler.submitChallengeAnswer(loginDetails);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created inside runOnUiThread, so this Handler posts to the main thread's
                    // looper. This branch runs only when isChallenged is false, so the delay below
                    // evaluates to 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WLAuthorizationManager.getInstance().setLoginTimeout(30);

                            WLAuthorizationManager.getInstance().login("UserLogin", loginDetails, new WLLoginResponseListener() {
                                @Override
                                public void onSuccess() {
                                    Logger.info("WLAuthorizationManager :onSuccess ");
                                }

                                @Override
                                public void onFailure(WLFailResponse failResponse) {
                                    Logger.error("WLAuthorizationManager :Error " + failResponse.getErrorMsg());

                                    if (loginListener != null) {
                                        // The exact error text "Forbidden" gives the localized
                                        // login_failed_text. Any other text gives
                                        // getErrorMessage(-99).
                                        if (failResponse.getErrorMsg().equals("Forbidden") ) {
                                            loginListener.onFailure(context.getString(R.string.login_failed_text));
                                        } else {
                                            loginListener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                                        }
                                    }
                                }
                            });
                        }
                    },isChallenged ? 2000 : 0);

                }
            });
        }
    }
    /**
     * Sends a username and email pair with capitalised keys "UserName" and "Email", unlike the
     * lowercase keys in the other requests. Only 200 counts as success, and every other status,
     * 1003 included, reports the generic message.
     */
    public void sendUsernameEmail(String username, String email, LoginListener listener) {


        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.usernameEmailPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            HashMap<String, String> parameters=new HashMap<>();
            parameters.put("UserName", username);
            parameters.put("Email", email);

            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    int statusCode= 0;
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        if (statusCode == 200){
                            listener.onSuccess();
                        }else if (statusCode == 1003) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }
    /**
     * Sends a new password for a username to changeExternalPasswordPath, with no OTP. A 1003
     * status is shown as the localized email_not_registered text.
     */
    public void resetPassword(String username, String newPassword, LoginListener listener) {


        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.changeExternalPasswordPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            HashMap<String, String> parameters=new HashMap<>();
            parameters.put("username", username);
            parameters.put("newpwd", newPassword);

            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    int statusCode= 0;
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        if (statusCode == 200){
                            listener.onSuccess();
                        }else if (statusCode == 1003) {
                            listener.onFailure(context.getString(R.string.email_not_registered));
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }
    /**
     * Changes a password with an OTP. The endpoint and the parameters both depend on
     * CacheManager's logged-in flag.
     */
    public void resetForgetPassword(String username, String email, String otp, String newPassword, LoginListener listener) {


        URI uri = null;
        try {
            // Logged in selects the V4 path, logged out the V3 path; the flag is read again
            // further down to pick the parameters.
            if (CacheManager.getInstance(context).isLoggedIn()) {
                uri = new URI(ServiceEndpoints.changeExternalPasswordV4Path);
            } else {
                uri = new URI(ServiceEndpoints.changeExternalPasswordV3Path);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            HashMap<String, String> parameters=new HashMap<>();
            parameters.put("otp",otp);
            parameters.put("newpwd",newPassword);
            // Identity fields are added only when logged out, and each only if non-null. For
            // example, logged out with username "abc" and email null sends otp, newpwd and user.
            if (!CacheManager.getInstance(context).isLoggedIn()) {
                if (username != null) {
                    parameters.put("user", username);
                }
                if (email != null) {
                    parameters.put("email", email);
                }
            }

            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    int statusCode= 0;
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        if (statusCode == 200){
                            listener.onSuccess();
                        }else if (statusCode == 1003) {
                            listener.onFailure(context.getString(R.string.email_not_registered));
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }

    /**
     * Asks the server whether a user exists for any mix of the three identifiers; a null argument
     * is simply omitted from the request.
     */
    public void UAEPassCheckUserExist(String uuidStr, String emiratesId, String email, final UAEPassCheckUserExistListener listener) {


        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.uaePassUserExistPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            HashMap<String, String> parameters=new HashMap<>();
            if (uuidStr != null)
                parameters.put("uaepassuseruuid", uuidStr);
            if (emiratesId != null)
                parameters.put("emiratesid", emiratesId);
            if (email != null)
                parameters.put("email", email);

            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    int statusCode= 0;
                    boolean isExist= false;
                    // Only JSONException is caught. If statusCode is 200 but "result" is missing,
                    // isExist stays false and the caller gets onSuccess(false) rather than a
                    // failure.
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                        isExist = response.getResponseJSON().getBoolean("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        if (statusCode == 200){
                            listener.onSuccess(isExist);
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }

    /**
     * Sends a profile update without the isUpdate flag.
     */
    public void updateUser(User user, LoginListener listener) {
        updateUser(user, false, listener);
    }

    /**
     * Sends only the non-null profile fields; the password is never included here. The isUpdate
     * parameter is added as "true" only when requested.
     */
    public void updateUser(User user, boolean isUpdate, LoginListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.modifyExternalPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            HashMap<String, String> parameters=new HashMap<>();
            if (user.getUsername() != null)
                parameters.put("username", user.getUsername());
            if (user.getEmail() != null)
                parameters.put("email", user.getEmail());
            if (user.getMobile() != null)
                parameters.put("mobile", user.getMobile());
            if (user.getFirstname() != null)
                parameters.put("firstname", user.getFirstname());
            if (user.getLastname() != null)
                parameters.put("lastname", user.getLastname());
            if (user.getFullname() != null)
                parameters.put("fullname", user.getFullname());
            if (user.getNationality() != null)
                parameters.put("nationality", user.getNationality());

            if (isUpdate){
                parameters.put("isUpdate", "true");
            }

            req.send(parameters, new WLResponseListener() {

                @Override
                public void onSuccess(WLResponse response) {
                    Logger.debug(response.getResponseJSON().toString());
                    int statusCode= 0;
                    String errorMessage = null;
                    try {
                        statusCode = response.getResponseJSON().getInt("statusCode");
                        // Read from a capitalised "Result" object; when it is missing, the
                        // exception leaves errorMessage null but statusCode is already set.
                        errorMessage = response.getResponseJSON().getJSONObject("Result").getString("ErrorDescription");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null ){
                        // Checked in order: 200 succeeds, then 1002 or 1100 give
                        // email_phone_exists, then 7000 and above go through getErrorMessage.
                        // After that comes a non-empty server ErrorDescription, then the generic
                        // message. A 1100 reply therefore shows email_phone_exists even when it
                        // carries its own description.
                        if (statusCode == 200){
                            listener.onSuccess();
                        }else if(statusCode == 1002 || statusCode == 1100){
                            listener.onFailure(context.getString(R.string.email_phone_exists));
                        }else if (statusCode >= 7000) {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(statusCode));
                        }else if (errorMessage != null && !errorMessage.isEmpty()){
                            listener.onFailure(errorMessage);
                        }else{
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    }
                }

                @Override
                public void onFailure(WLFailResponse response) {
                    if (listener != null )
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null )
                listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessageInverse);
        }

    }
    /**
     * Sets the in-memory user and name first, then persists the user through CacheManager, so the
     * getters see the new user at once.
     */
    public void updateSavedUser(User user) {
        currentUser = user;
        // The user's own COVID-19 booking shows and names the logged-in user by this name.
        isSalamName = user.getFullname();
        CacheManager.getInstance(context).saveUser(user);
    }

    /**
     * Fetches the user's transactions with serviceid fixed to "0" and a 60000 timeout. Unlike the
     * account calls, no token or deviceID headers are added.
     */
    public void getTransactions(final GetTransactionsListener listener) {

        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.transactionsByUserPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"POST");
        HashMap<String, String> parameters=new HashMap<>();
        parameters.put("serviceid", String.valueOf(0));
        req.setTimeout(60000);
        req.send(parameters, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                Logger.debug(response.getResponseJSON().toString());
                TransactionsListResult transactionsListResult = null;

                try {
                    Gson gson = new Gson();
                    // The whole response is parsed with Gson; a parse failure leaves the result
                    // null, which is reported as getErrorMessage(-99).
                    transactionsListResult = gson.fromJson(response.getResponseJSON().toString(), TransactionsListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null ){
                    if (transactionsListResult != null) {
                        listener.onSuccess(transactionsListResult.getTransactionsList());
                    }else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.info("onFailure");

                if (listener != null )
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
            }

        });

    }

    /**
     * Clears local state first, then logs out of the WPAPI session, then logs out of Worklight.
     * The cache flag is cleared before the event is posted, so subscribers to EVENT_LOGOUT_KEY see
     * the logged-out state through CacheManager.
     */
    public void logout() {
        CacheManager.getInstance(context).setLoggedIn(false);
        this.currentUser = null;
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_LOGOUT_KEY));

        // The Activity cast and the WPAPI logout share this try, so a failure in either is only
        // printed and the Worklight logout below still runs.
        try {
            if (WPAPIUserManager.isLoggedIn()){
                WPAPIAuthentication.logout((Activity)context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both callbacks are empty, so the result of the server-side logout is ignored and the
        // local state above stays cleared either way.
        WLAuthorizationManager.getInstance().logout("UserLogin", new WLLogoutResponseListener() {
            @Override
            public void onSuccess() {}
            @Override
            public void onFailure(WLFailResponse failResponse) {}
        });
    }

    /**
     * Returns the number only while CacheManager reports logged in and currentUser holds a
     * non-null value; an empty string is returned as it is.
     */
    public String getUserHealthCard() {

        if (CacheManager.getInstance(context).isLoggedIn()
                && currentUser != null
                && currentUser.getHealthCardNumber() != null) {
            return currentUser.getHealthCardNumber();
        }
        return null;
    }

    /**
     * Stricter than getUserHealthCard: an empty value or the text "null" in any letter case, for
     * example "NULL", also yields null.
     */
    public String getUserSheryanId() {

        if (CacheManager.getInstance(context).isLoggedIn()
                && currentUser != null
                && currentUser.getSheryanuniqueid() != null
                && !currentUser.getSheryanuniqueid().isEmpty()
                && !currentUser.getSheryanuniqueid().toLowerCase().equals("null")) {
            return currentUser.getSheryanuniqueid();
        }
        return null;
    }

    /**
     * Compares case-insensitively, so "Active" gives true while "inactive" or an empty status
     * gives false.
     */
    public boolean isSheryanStatusActive() {

        if (CacheManager.getInstance(context).isLoggedIn()
                && currentUser != null
                && currentUser.getSheryanstatus() != null
                && !currentUser.getSheryanstatus().isEmpty()
                && currentUser.getSheryanstatus().toLowerCase().equals("active")) {
            return true;
        }
        return false;
    }


    /**
     * True only when getUserSheryanId returns a usable id and isSheryanStatusActive holds, so both
     * carry the logged-in and non-null checks.
     */
    public boolean hasFullSheryanAccess() {

        if (getUserSheryanId() != null
                && isSheryanStatusActive()) {
            return true;
        }
        return false;
    }

    /**
     * A non-null result from getUserHealthCard already proves currentUser is non-null, which makes
     * the later currentUser calls in this condition run only on a present user.
     */
    public String getUpcomingAppointmentDate() {
        if (getUserHealthCard() != null && !getUserHealthCard().isEmpty() &&
                currentUser.getUpComingUppointmentDate() != null
                && !currentUser.getUpComingUppointmentDate().isEmpty()) {
            return currentUser.getUpComingUppointmentDate();
        }
        return null;
    }

    public String getIsSalamName() {
        return isSalamName;
    }

    public void setIsSalamName(String isSalamName) {
        this.isSalamName = isSalamName;
    }

    /**
     * Requests a login token with a GET and passes the parsed result object to the listener.
     */
    public void getBaraemLoginToken(BareamListener listener) {

        try {
            // A WebView's cache is shared across the whole application, so clearing it through
            // this temporary instance clears the cache for every WebView, disk files included. Any
            // failure here is ignored, and the request still goes ahead.
            WebView webView = new WebView(context);
            webView.clearCache(true);
        } catch (Exception e) {}
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.baraemLoginPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest req = new WLResourceRequest(uri,"GET");
        try{
            String createSecurity = Utils.createSecureToken(context);
            String deviceIDToken = Utils.getAndroidId(context);
            req.addHeader("token", createSecurity);
            req.addHeader("deviceID", deviceIDToken);
        }catch (Exception e){
            e.printStackTrace();
        }

        req.setTimeout(60000);
        req.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.info("onSuccess");
                Logger.debug(response.getResponseJSON().toString());
                BaraemBaseResponse baraemBaseResponse = null;
                int statusCode = 0;
                try {
                    statusCode = response.getResponseJSON().getInt("statusCode");
                    Gson gson = new Gson();
                    baraemBaseResponse = gson.fromJson(response.getResponseJSON().toString(), BaraemBaseResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null ){
                    // Success needs both a 200 status and a parsed response. A missing statusCode
                    // or a Gson failure reports getErrorMessage(-99), as a transport failure does.
                    if (statusCode == 200 && baraemBaseResponse != null){
                        listener.onSuccess(baraemBaseResponse.getResult());
                    }else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
                    }
                }

            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.info("onFailure");

                if (listener != null )
                    listener.onFailure(ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
            }

        });
    }
}
