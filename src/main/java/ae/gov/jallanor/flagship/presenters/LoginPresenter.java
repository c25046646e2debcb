/*
 * Handles the sign-in routes of the login screen: DHA account, Dubai ID, health card, UAE Pass
 * login or account creation, and a separate My ID login. It also handles health-card checks, OTP
 * requests and linking of a health card or MyChart record. The JSON-based routes build a
 * JSONObject with a common key set, fill unused keys with empty strings, and send it through
 * SessionManager.loginConnect with a login type constant. Results go back to the fragment through
 * one success method per flow, and failures go to showErrorMessage, usually behind a null check on
 * the fragment.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    /**
     * Receives every result; requestOtp also reads its username field directly.
     */
    LoginMainFragment fragment;

    public LoginPresenter(LoginMainFragment fragment){
        this.fragment=fragment;
    }

    /**
     * Empty: the fragment reference is kept after detach.
     */
    public void onDetach() {
    }

    /**
     * The status code and user come back together and are passed to the fragment as they are; this
     * presenter does not interpret the status value.
     */
    public void checkHealthCardStatus(String hcNumber){
        PatientServicesManager.getInstance(fragment.getActivity()).authenticateHealthCardUserToCheckStatus(hcNumber, new PatientServicesManager.GetUserStatusListener() {
            @Override
            public void onSuccess(int status,User user) {
                if(fragment != null){
                    fragment.onHealthCardStatus(status, user);
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });
    }

    /**
     * Two-step flow: checkHealthExist validates the card number and year of birth, and on success
     * loadMobileNumber fetches the mobile number for the card, so the fragment hears
     * onHealthCardExists only after both calls succeed.
     */
    public void checkHealthCardExists(String hcNumber, String yob){

        PatientServicesManager.getInstance(fragment.getActivity()).checkHealthExist(hcNumber, yob,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The result text of the existence check is discarded; only success matters here.
                loadMobileNumber(hcNumber);
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });

    }

    public void checkUaePassUserExists(String uaeId, String firstname, String lastname){

        // Only the boolean answer is forwarded to onUaePassResult; the names are sent with the
        // check but not kept.
        SessionManager.getInstance(fragment.getActivity()).UAEPassCheckUserExist(uaeId, firstname,lastname,new SessionManager.UAEPassCheckUserExistListener() {
            @Override
            public void onSuccess(boolean isExist) {
                if (fragment != null){
                    fragment.onUaePassResult(isExist);
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });
    }

    public void loginWithDhaAccount(String username, String password,boolean isPasswordLessLogin,
                                    String uaeId, String firstname, String lastname){
        // The values passed as firstname and lastname are sent under the keys emiratesId and
        // email, each turned into an empty string when null; the health-card keys are sent empty
        // because this route uses username and password.
        JSONObject params = new JSONObject();

        try {
            params.put("username",username);
            params.put("password",password);
            params.put("uaeId", uaeId);
            params.put("emiratesId",firstname == null ? "" : firstname);
            params.put("email",lastname == null ? "" : lastname);
            params.put("hcNumber","");
            params.put("yearOfBirth","");
            params.put("type", SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT);
            // rememberMe comes from isPasswordLessLogin, and timezone is the device's default zone
            // ID, for example Asia/Dubai.
            params.put("rememberMe",isPasswordLessLogin);
            params.put("timezone", TimeZone.getDefault().getID());
            // The type constant is passed twice: once inside params and once as its own argument
            // to loginConnect.
            SessionManager.getInstance(fragment.getActivity()).loginConnect(params, SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT, new SessionManager.LoginListener() {
                @Override
                public void onSuccess() {
                    if(fragment != null){
                        fragment.onWpLoginSuccess();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if(fragment != null){
                        fragment.showErrorMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the request or starting loginConnect is only printed;
            // neither fragment callback runs in that case.
            e.printStackTrace();
        }
    }

    /**
     * My ID uses a separate SessionManager call with a plain username and password instead of the
     * JSON loginConnect path, and its success returns a User for onMyIdLogin.
     */
    public void loginWithMyId(String username, String password){

        SessionManager.getInstance(fragment.getActivity()).loginMyID(username, password, new SessionManager.GetUserListener() {
            @Override
            public void onSuccess(User user) {
                if(fragment != null){
                    fragment.onMyIdLogin(user);
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });

    }

    /**
     * Same request shape as the DHA account login without the UAE Pass keys: username and password
     * carry the Dubai ID credentials, while the health-card keys stay empty.
     */
    public void loginWithDubaiId(String username, String password,boolean isPasswordLessLogin){
        JSONObject params = new JSONObject();

        try {
            params.put("username", username);
            params.put("password", password);
            params.put("hcNumber","");
            params.put("yearOfBirth","");
            params.put("type", SessionChallengeHandler.LOGIN_TYPE_DUBAI_ID);
            params.put("rememberMe",isPasswordLessLogin);
            params.put("timezone", TimeZone.getDefault().getID());
            SessionManager.getInstance(fragment.getActivity()).loginConnect(params,SessionChallengeHandler.LOGIN_TYPE_DUBAI_ID, new SessionManager.LoginListener() {
                @Override
                public void onSuccess() {
                    if (fragment != null){
                        fragment.onWpLoginSuccess();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if(fragment != null){
                        fragment.showErrorMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Health-card login sends the card number and year of birth with an empty username and
     * password.
     */
    public void loginWithHealthCard(String hcNumber, String yob,boolean isPasswordLessLogin,boolean isFingerPrintRegistered){
        JSONObject params = new JSONObject();

        try {
            params.put("username","");
            params.put("password","");
            params.put("hcNumber",hcNumber);
            params.put("yearOfBirth",yob);
            params.put("type",SessionChallengeHandler.LOGIN_TYPE_HC);
            params.put("rememberMe",isPasswordLessLogin);
            params.put("timezone", TimeZone.getDefault().getID());
            SessionManager.getInstance(fragment.getActivity()).loginConnect(params, SessionChallengeHandler.LOGIN_TYPE_HC, new SessionManager.LoginListener() {
                @Override
                public void onSuccess() {
                    if(fragment != null){
                        // Success goes to promptFingerprintSetup with the caller's
                        // isFingerPrintRegistered flag instead of to onWpLoginSuccess.
                        fragment.promptFingerprintSetup(isFingerPrintRegistered);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if(fragment != null){
                        fragment.showErrorMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two pairs of similar parameters: firstname and lastname fill emiratesId and email, while
     * firstName and lastName fill firstname and lastname, and all four become empty strings when
     * null.
     */
    public void loginWithUaePass(String uaeId, String firstname, String lastname,boolean isPasswordLessLogin,
                                 String firstName, String lastName){

        JSONObject params = new JSONObject();

        try {
            params.put("uaeId", uaeId);
            params.put("emiratesId",firstname == null ? "" : firstname);
            params.put("email",lastname == null ? "" : lastname);
            params.put("firstname", firstName == null ? "" : firstName);
            params.put("lastname", lastName == null ? "" : lastName);
            params.put("username","");
            params.put("password","");
            params.put("hcNumber","");
            params.put("yearOfBirth","");
            params.put("type", SessionChallengeHandler.LOGIN_TYPE_UAE_PASS);
            params.put("rememberMe",isPasswordLessLogin);
            params.put("timezone", TimeZone.getDefault().getID());
            SessionManager.getInstance(fragment.getActivity()).loginConnect(params, SessionChallengeHandler.LOGIN_TYPE_UAE_PASS, new SessionManager.LoginListener() {
                @Override
                public void onSuccess() {
                    if (fragment != null){
                        fragment.onWpLoginSuccess();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if(fragment != null){
                        fragment.showErrorMessage(message);
                    }
                }
            });
        } catch (JSONException e) {
            // Only JSONException is caught here, so any other exception thrown while starting
            // loginConnect propagates to the caller, unlike in the DHA account and Dubai ID
            // routes.
            e.printStackTrace();
        }
    }

    /**
     * Same as loginWithUaePass with mobile and nationality added, sent under
     * LOGIN_TYPE_UAE_PASS_CREATE; the name, mobile and nationality values become empty strings
     * when null.
     */
    public void loginWithUaePassCreate(String uaeId, String firstname, String lastname, boolean isPasswordLessLogin,
                                       String firstName, String lastName, String mobile, String nationality){

        JSONObject params = new JSONObject();

        try {
            params.put("uaeId", uaeId);
            params.put("emiratesId",firstname == null ? "" : firstname);
            params.put("email",lastname == null ? "" : lastname);
            params.put("firstname", firstName == null ? "" : firstName);
            params.put("lastname", lastName == null ? "" : lastName);
            params.put("mobile", mobile == null ? "" : mobile);
            params.put("nationality", nationality == null ? "" : nationality);
            params.put("username","");
            params.put("password","");
            params.put("hcNumber","");
            params.put("yearOfBirth","");
            params.put("type", SessionChallengeHandler.LOGIN_TYPE_UAE_PASS_CREATE);
            params.put("rememberMe",isPasswordLessLogin);
            params.put("timezone", TimeZone.getDefault().getID());
            SessionManager.getInstance(fragment.getActivity()).loginConnect(params, SessionChallengeHandler.LOGIN_TYPE_UAE_PASS_CREATE, new SessionManager.LoginListener() {
                @Override
                public void onSuccess() {
                    if (fragment != null){
                        fragment.onWpLoginSuccess();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if(fragment != null){
                        fragment.showErrorMessage(message);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, and also the second step of checkHealthCardExists; the fragment receives the text
     * returned by getMobileNumberForHC through onHealthCardExists.
     */
    public void loadMobileNumber(String hcNumber){
        PatientServicesManager.getInstance(fragment.getActivity()).getMobileNumberForHC(hcNumber,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                if (fragment != null){
                    fragment.onHealthCardExists(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });
    }

    /**
     * The OTP value in the reply is not used; on success the fragment is given the text currently
     * in its username field and the mobile number this request was made for.
     */
    public void requestOtp(String mobileNumber){
        CommonManager.getInstance(fragment.getActivity()).getOTP(mobileNumber, new CommonManager.GetOtpListener() {
            @Override
            public void onSuccess(String otp) {
                if(fragment != null){
                    fragment.showOtp(fragment.usernameEditText.getText().toString(), mobileNumber);
                }
            }

            @Override
            public void onFailure(String error) {
                if(fragment != null){
                    fragment.showErrorMessage(error);
                }

            }
        });
    }

    /**
     * linkHealthCard and linkMyChart send the same three values, the card number, year of birth
     * and OTP, and differ only in the manager call and the fragment method they notify.
     */
    public void linkHealthCard(String hcNumber, String yob, String otp){
        PatientServicesManager.getInstance(fragment.getActivity()).linkHealthCard(hcNumber, yob, otp, new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                if (fragment != null) {
                    fragment.onHealthCardLinked();
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });
    }

    public void linkMyChart(String hcNumber, String yob, String otp){
        PatientServicesManager.getInstance(fragment.getActivity()).linkMyChart(hcNumber, yob, otp,new PatientServicesManager.GetPatientServiceListener() {
            @Override
            public void onSuccess(String result) {
                if (fragment != null) {
                    fragment.onMyChartLinked();
                }
            }

            @Override
            public void onFailure(String message) {
                if(fragment != null){
                    fragment.showErrorMessage(message);
                }
            }
        });
    }

}
