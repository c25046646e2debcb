/*
 * Answers the server's "UserLogin" security check for the login flow and reports each outcome
 * through SessionManager's loginListener. A challenge becomes a failure message chosen from its
 * status code. A success marks the session logged in and, for some login types, saves the returned
 * user attributes, and both outcomes clear isChallenged. The login type set before a login decides
 * whether user details are read on success. One shared instance lives in a static field that
 * getInstance creates and createAndRegister registers with WLClient, so getInstance must run
 * first.
 */
package ae.gov.jallanor.flagship.MVP.model;

import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints.ErrorMessages;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.challengehandler.SecurityCheckChallengeHandler;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class SessionChallengeHandler extends SecurityCheckChallengeHandler {
	public static SessionChallengeHandler mSessionChallengeHandler;
	private boolean isChallenged = false;
	private String loginType = LOGIN_TYPE_DHA_ACCOUNT;
	/**
	 * Taken from WLClient when the handler is built, so WLClient must already have a context by
	 * the time getInstance first runs.
	 */
	private Context context = WLClient.getInstance().getContext();
	public static String LOGIN_TYPE_HC = "hc";
	public static String LOGIN_TYPE_DHA_ACCOUNT = "dha_account";
	public static String LOGIN_TYPE_DUBAI_ID = "dubaiID";
	public static String LOGIN_TYPE_UAE_PASS = "uae_pass";
	public static String LOGIN_TYPE_UAE_PASS_CREATE = "uae_pass_create";


	/**
	 * The name passed to super is the security check whose challenges, successes and failures
	 * arrive in this handler.
	 */
	public SessionChallengeHandler() {
		super("UserLogin");
	}

	/**
	 * Lazily creates the one shared handler; later calls return the same object, so its loginType
	 * and isChallenged carry over from one login to the next.
	 */
	public static SessionChallengeHandler getInstance() {
		if (mSessionChallengeHandler == null) {
			mSessionChallengeHandler = new SessionChallengeHandler();
		}
		return mSessionChallengeHandler;
	}

	/**
	 * Registers and returns the object held in mSessionChallengeHandler, not necessarily this one;
	 * if getInstance has not run yet, that field is still null.
	 */
	public SessionChallengeHandler createAndRegister() {
		WLClient.getInstance().registerChallengeHandler(mSessionChallengeHandler);
		return mSessionChallengeHandler;
	}


	public String getLoginType() {
		return loginType;
	}

	/**
	 * Derives an error code from the challenge and hands the matching message to
	 * loginListener.onFailure. The listener is left in place, and isChallenged stays true until
	 * handleSuccess, handleFailure or setChallenged resets it. Any exception, including one thrown
	 * by the listener, is caught and printed.
	 */
	@Override
	public void handleChallenge(JSONObject jsonObject) {
		// A challenge while no login is under way comes from a request of a user who has logged
		// out since: cancelled, so that it fails; left open, it would hold every later request.
		if (SessionManager.getInstance(context).loginListener == null) {
			cancel();
			return;
		}
		isChallenged = true;
		int code = 0;
		Logger.d("Handle Challenge");
		try {
			if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
				JsonParser jsonParser;
				JsonElement jsonObject2;
				jsonParser = new JsonParser();
				jsonObject2 = jsonParser
						.parse(jsonObject.toString());

				Gson gson = new Gson();
				WLAdapterResult error = gson.fromJson(jsonObject2,
						WLAdapterResult.class);

				// The status code is taken first from the header of the payload mapped onto
				// WLAdapterResult. Only if that header or its code is missing or empty is a
				// top-level statusCode int read from the raw JSON.
				if (error != null && error.getHeader() != null && !TextUtils.isEmpty(error.getHeader().getStatusCode())) {
					try {
						code = Integer.parseInt(error.getHeader().getStatusCode());
					} catch (Exception e) {
						// non-numeric status code: keep the default
					}

				} else {
					try {
						code = jsonObject.getInt("statusCode");
					} catch (Exception e) {
						// no status code: keep the default
					}
				}
				// Code 102 gives message -10, 105 or 107 gives -11, 7000 and above is passed
				// through as is, and anything else gives -10. For example, a header code of "7003"
				// yields the message for 7003, while "12a" fails to parse, leaves code at 0 and
				// yields -10.
				if (code == 102)
					SessionManager.getInstance(context).loginListener.onFailure(ErrorMessages.getErrorMessage(-10));
				else if (code == 105 || code == 107)
					SessionManager.getInstance(context).loginListener.onFailure(ErrorMessages.getErrorMessage(-11));
				else if(code >= 7000 )
				{
					SessionManager.getInstance(context).loginListener.onFailure(ErrorMessages.getErrorMessage(code));
				}
				else {
					SessionManager.getInstance(context).loginListener.onFailure(ErrorMessages.getErrorMessage(-10));
				}
			} else {
				// A null or empty challenge gets the same message as an unknown code.
				SessionManager.getInstance(context).loginListener.onFailure(ErrorMessages.getErrorMessage(-10));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only clears the flag; the login listener is not told of the failure here.
	 */
	@Override
	public void handleFailure(JSONObject jsonObject) {
		Logger.e("handleFailure");
		isChallenged = false;
	}

	/**
	 * Acts only when a login is in progress, meaning loginListener is set. It then stores user
	 * details if the login type calls for them, marks the session logged in, notifies the listener
	 * and clears it.
	 */
	@Override
	public void handleSuccess(JSONObject jsonObject) {
		Logger.d("handleSuccess");
		try {
			if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
				Logger.d("jsonObject : " + jsonObject);
				if (SessionManager.getInstance(context).loginListener != null) {
					// Only these three login types read user.attributes from the response into a
					// User and save it; hc and dubaiID go straight to marking the session logged
					// in. A response without user or attributes throws here and is caught below,
					// which skips onSuccess and leaves the listener set.
					if (loginType.equals(LOGIN_TYPE_DHA_ACCOUNT) || loginType.equals(LOGIN_TYPE_UAE_PASS) || loginType.equals(LOGIN_TYPE_UAE_PASS_CREATE)) {
						User userDetail = new User();
						userDetail.fillUserInfo(jsonObject.getJSONObject("user").getJSONObject("attributes"));
						SessionManager.getInstance(context).updateSavedUser(userDetail);
					}
					SessionManager.getInstance(context).isLoggedIn = true;
					SessionManager.getInstance(context).loginListener.onSuccess();
					// Cleared after onSuccess, so that a later challenge finds no login in
					// progress and handleChallenge cancels it.
					SessionManager.getInstance(context).loginListener = null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Outside the try, so the flag is reset even when the response could not be read.
		isChallenged = false;
	}

	public boolean isChallenged() {
		return isChallenged;
	}

	public void setChallenged(boolean challenged) {
		isChallenged = challenged;
	}

	/**
	 * Must be set before the login starts, because handleSuccess reads it when the server answers.
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
}
