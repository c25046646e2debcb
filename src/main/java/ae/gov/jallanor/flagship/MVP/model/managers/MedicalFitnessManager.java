/*
 * Calls remote services for a person's medical fitness status and a diabetes risk questionnaire,
 * and keeps the questionnaire's data between calls. Each network method builds a Worklight
 * resource request with token and device ID headers and a 60-second timeout, sends it, and turns
 * the JSON reply into a callback on a small listener interface. getDiabetesAssesementQuestions
 * fills the shared questionsList and rangeList, and getGenderQuestion can replace questionsList
 * with a local gender question. Callers fill answerList before
 * getDiabetesAssesementQuestionsResult sends those answers. The shared instance returned by
 * getInstance holds this state, so every caller of it sees the same lists.
 */
package ae.gov.jallanor.flagship.MVP.model.managers;

import ae.gov.jallanor.flagship.MVP.model.DiabetesAssessmentCheckResponse;
import ae.gov.jallanor.flagship.MVP.model.DiabetesQuestionarieResponse;
import ae.gov.jallanor.flagship.MVP.model.DiabetesQuestionarieResultResponse;
import ae.gov.jallanor.flagship.MVP.model.LstRangeModel;
import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResourceRequest;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import ae.gov.jallanor.flagship.Utils.Logger;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicalFitnessManager {
    /**
     * Created on the first getInstance call; later calls return it unchanged, even if they pass a
     * different context.
     */
    private static MedicalFitnessManager instance = null;
    /**
     * Used for the security token, the device ID and localized strings, so every request method
     * needs it to be non-null.
     */
    private Context context;

    /**
     * Shared questionnaire state: set by getDiabetesAssesementQuestions from the server reply, or
     * replaced by getGenderQuestion with two local entries.
     */
    public List<QuestionarieModel> questionsList = null;
    /**
     * Never assigned in this class; getDiabetesAssesementQuestionsResult reads it as it stands, so
     * callers must fill it before asking for a result.
     */
    public List<QuestionarieModel> answerList = null;
    /**
     * Filled together with questionsList from the server reply; this class does not read it.
     */
    public List<LstRangeModel> rangeList = null;

    /**
     * The constructor is public, so an instance made here is separate from the one getInstance
     * shares.
     */
    public MedicalFitnessManager(Context context) {
        this.context = context;
    }

    public static MedicalFitnessManager getInstance(Context context) {
        if (instance == null) {
            instance = new MedicalFitnessManager(context);
        }
        return instance;
    }

    /**
     * Posts the qid and authCode and reports the application status and its reason, or a failure
     * message.
     */
    public void getMedicalFitnessStatus(String qid, String authCode, MedicalFitnessManagerListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.medicalStatusPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "POST");
        try {

            // If creating the token or reading the device ID throws, the headers after that point
            // are not added and the request is still sent.
            String token = Utils.createSecureToken(context);

            String deviceID = Utils.getAndroidId(context);

            request.addHeader("token", token);
            request.addHeader("deviceID", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 60 * 1000 milliseconds gives a 60-second timeout, the same value every request in this
        // class uses.
        request.setTimeout(60 * 1000);
        HashMap<String, String> params = new HashMap<>();
        // Both values are packed into one bracketed string; for qid "123" and authCode "abc" the
        // value is "['123', 'abc']".
        params.put(ServiceEndpoints.paramsKey, "['" + qid + "', '" + authCode + "']");
        request.send(params, new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                Logger.logData(response.getResponseJSON().toString());
                String status = null;
                String reason = null;
                try {
                    // Both fields come from the "result" object. If ApplicationStatus is missing,
                    // status stays null and the caller gets the localized general error. If only
                    // statusReason is missing, status is set and onSuccess receives a null reason.
                    status = response.getResponseJSON().getJSONObject("result").getString("ApplicationStatus");
                    reason = response.getResponseJSON().getJSONObject("result").getString("statusReason");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (status != null) {
                        listener.onSuccess(status, reason);
                    } else {
                        listener.onFailure(context.getString(R.string.msg_error_general));
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    try {
                        JSONObject jobj = response.getResponseJSON();
                        // A reply with no statusCode makes getInt throw, and the catch below
                        // reports the generic message.
                        int errorCode = jobj.getInt("statusCode");
                        // status code 4001 gets the localized error message
                        if (errorCode == 4001) {
                            listener.onFailure(context.getString(R.string.msg_error_general));
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    } catch (Exception ex) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }
        });
    }


    /**
     * Asks whether the diabetes assessment is completed and passes the IS_COMPLETED flag to the
     * listener.
     */
    public void checkIsEnrolledInDiabetesAssessment(String qid, DiabetesAssessmentStatusListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.diabetesAssessmentStatusPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        try {

            String token = Utils.createSecureToken(context);

            String deviceID = Utils.getAndroidId(context);

            request.addHeader("token", token);
            request.addHeader("deviceID", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Params is sent as a bracketed list holding one empty string.
        request.setQueryParameter("Params", "['']");
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                DiabetesAssessmentCheckResponse ret = null;
                try {
                    Gson gson = new Gson();
                    // Any parse error leaves ret null, and the listener then receives the generic
                    // failure message.
                    ret = gson.fromJson(response.getResponseJSON().toString(), DiabetesAssessmentCheckResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ret == null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    } else if (ret != null) {
                        // The reply's IS_COMPLETED value becomes the completed flag passed to the
                        // listener.
                        listener.onSuccess(ret.getIS_COMPLETED());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }


    /**
     * Sends the consent to the confirmation endpoint and reports success only when the reply's
     * status is "Success".
     */
    public void enrollInProgram(String qid, String consent, String authCode, GetDiabetesQuestionsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.diabetesConfirmationResultPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        try {

            String token = Utils.createSecureToken(context);

            String deviceID = Utils.getAndroidId(context);

            request.addHeader("token", token);
            request.addHeader("deviceID", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is empty first value, authCode, consent, device ID, then "ANDROID"; for
        // authCode "abc" and consent "Y" it reads "['', 'abc', 'Y', '<device id>','ANDROID' ]".
        request.setQueryParameter("Params", "['', '" + authCode + "', '" + consent + "', '" + Utils.getAndroidId(context) + "','" + "ANDROID" + "' ]");
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                DiabetesQuestionarieResultResponse ret = null;
                try {
                    Gson gson = new Gson();
                    ret = gson.fromJson(response.getResponseJSON().toString(), DiabetesQuestionarieResultResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ret == null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    } else if (ret != null) {
                        // The match is exact and case-sensitive, so "success", null or any other
                        // status is reported as the generic failure.
                        if ("Success".equals(ret.getStatus())) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                        }
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Loads the questionnaire and its score ranges into the shared lists, then signals the
     * listener with no data.
     */
    public void getDiabetesAssesementQuestions(String qid, String authCode, GetDiabetesQuestionsListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.diabetesQuestionsPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        try {

            String token = Utils.createSecureToken(context);

            String deviceID = Utils.getAndroidId(context);

            request.addHeader("token", token);
            request.addHeader("deviceID", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike enrollInProgram, this request puts the real qid first, followed by authCode,
        // device ID and "ANDROID".
        request.setQueryParameter("Params", "['" + qid + "', '" + authCode + "', '" + Utils.getAndroidId(context) + "', '" + "ANDROID" + "' ]");
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                DiabetesQuestionarieResponse ret = null;
                try {
                    Gson gson = new Gson();
                    ret = gson.fromJson(response.getResponseJSON().toString(), DiabetesQuestionarieResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ret == null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    } else if (ret != null) {
                        // Both lists are replaced before onSuccess runs, so the listener can read
                        // questionsList and rangeList at once; if the reply lacks them they become
                        // null.
                        rangeList = ret.getLstRangeModel();
                        questionsList = ret.getLstQuestionarieModel();
                        listener.onSuccess();
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Submits the contents of answerList with consent and authCode and returns the scored result
     * in both languages.
     */
    public void getDiabetesAssesementQuestionsResult(String qid, String consent, String authCode, GetDiabetesQuestionsResultListener listener) {
        URI uri = null;
        try {
            uri = new URI(ServiceEndpoints.diabetesQuestionnaireResultPath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        WLResourceRequest request = new WLResourceRequest(uri, "GET");
        request.setTimeout(60 * 1000);
        try {

            String token = Utils.createSecureToken(context);

            String deviceID = Utils.getAndroidId(context);

            request.addHeader("token", token);
            request.addHeader("deviceID", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceId = Utils.getAndroidId(context);
        // Wraps the string built from answerList in square brackets to form the questionnaire
        // array.
        String quest = "[" + Utils.buildAnswerString(answerList) + "]";
        String platform = "ANDROID";
        // The empty first argument takes the place of the qid; this request sends the consent and
        // answers instead.
        String params = Utils.buildUserJson("", consent, authCode, quest, deviceId, platform);
        request.setQueryParameter("Params", params);
        request.send(new WLResponseListener() {

            @Override
            public void onSuccess(WLResponse response) {
                Logger.logMessage("onSuccess");
                DiabetesQuestionarieResultResponse ret = null;
                try {
                    Gson gson = new Gson();
                    ret = gson.fromJson(response.getResponseJSON().toString(), DiabetesQuestionarieResultResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ret == null) {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    } else if (ret != null) {
                        // Passes the English result, the Arabic result and the total score as the
                        // reply gives them; any of them may be null if missing.
                        listener.onSuccess(ret.getResult(), ret.getResultAr(), ret.getTotalResult());
                    } else {
                        listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WLFailResponse response) {
                Logger.logMessage("onFailure");
                if (listener != null) {
                    listener.onFailure(ServiceEndpoints.ErrorMessages.genericErrorMessage);
                }
            }
        });
    }

    /**
     * Callback for getMedicalFitnessStatus: onSuccess receives the status and possibly null
     * reason, and onFailure receives a message to show.
     */
    public interface MedicalFitnessManagerListener {
        public void onSuccess(String appStatus, String appStatusReason);

        public void onFailure(String message);
    }

    /**
     * Callback for checkIsEnrolledInDiabetesAssessment carrying the completion flag from the
     * reply.
     */
    public interface DiabetesAssessmentStatusListener {
        public void onSuccess(boolean completed);

        public void onFailure(String message);
    }

    /**
     * Used by enrollInProgram, getDiabetesAssesementQuestions and getGenderQuestion; onSuccess
     * carries no data because the results sit in the shared fields.
     */
    public interface GetDiabetesQuestionsListener {
        public void onSuccess();

        public void onFailure(String message);
    }

    /**
     * Callback for getDiabetesAssesementQuestionsResult carrying the English and Arabic result
     * text and the total score.
     */
    public interface GetDiabetesQuestionsResultListener {
        public void onSuccess(String result, String resultAr, Integer totalResult);

        public void onFailure(String message);
    }


    /**
     * Replaces questionsList with a two-option gender question built locally, makes no network
     * call and calls the listener at once. The listener and selectedGender must be non-null,
     * because neither is checked before use.
     */
    public void getGenderQuestion(String selectedGender, MedicalFitnessManager.GetDiabetesQuestionsListener listener) {
        questionsList = new ArrayList<>();
        QuestionarieModel q1 = new QuestionarieModel();
        QuestionarieModel q2 = new QuestionarieModel();
        // Both options share question ID 990 and sort order 1, so they form one question; ids 990
        // and 991 tell male and female apart.
        q1.setQuestionId(990);
        q1.setId(990);
        q1.setSortOrder(1);
        q1.setSpecialQuestion(true);
        q1.setValued("M");
        q2.setQuestionId(990);
        q2.setId(991);
        q2.setSortOrder(1);
        q2.setSpecialQuestion(true);
        q2.setValued("F");
        // Only the exact values "M" and "F" mark an option as selected; any other value leaves
        // both at the model's default.
        if (selectedGender.equals("M")) {
            q1.setSelected(true);
            q2.setSelected(false);
        } else if (selectedGender.equals("F")) {
            q1.setSelected(false);
            q2.setSelected(true);
        }
        // Only the English fields are set when the current language is English, and otherwise only
        // the Ar fields. Both are filled from the same localized resources.
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {
            q1.setQuestion(context.getString(R.string.text_gender));
            q1.setAnswerDesc(context.getString(R.string.text_male));
            q2.setQuestion(context.getString(R.string.text_gender));
            q2.setAnswerDesc(context.getString(R.string.text_female));
        } else {
            q1.setQuestionAr(context.getString(R.string.text_gender));
            q1.setAnswerDescAr(context.getString(R.string.text_male));
            q2.setQuestionAr(context.getString(R.string.text_gender));
            q2.setAnswerDescAr(context.getString(R.string.text_female));
        }
        questionsList.add(q1);
        questionsList.add(q2);
        // Called directly on the calling thread, unlike the network methods, whose listeners run
        // from the request callbacks.
        listener.onSuccess();
    }

}
