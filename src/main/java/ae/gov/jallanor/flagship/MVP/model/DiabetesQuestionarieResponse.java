/*
 * Gson model of a questionnaire response: each field is bound to the JSON key named in its
 * @SerializedName, and @Expose marks it for Gson setups that handle only exposed fields. Boxed
 * types let a missing key stay null rather than becoming false or 0, and both lists start as null,
 * so a response without them yields null, not an empty list.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiabetesQuestionarieResponse {

    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    /**
     * Filled with QuestionarieModel entries parsed from the lstQuestionarieModel array; Gson
     * replaces the null start value only when that key is present.
     */
    @SerializedName("lstQuestionarieModel")
    @Expose
    private List<QuestionarieModel> lstQuestionarieModel = null;
    @SerializedName("lstRangeModel")
    @Expose
    private List<LstRangeModel> lstRangeModel = null;
    /**
     * These timing and status numbers stay null when the response omits them, so unboxing one into
     * an int without a check throws NullPointerException.
     */
    @SerializedName("responseTime")
    @Expose
    private Integer responseTime;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("statusReason")
    @Expose
    private String statusReason;
    @SerializedName("totalTime")
    @Expose
    private Integer totalTime;

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public List<QuestionarieModel> getLstQuestionarieModel() {
        return lstQuestionarieModel;
    }

    public void setLstQuestionarieModel(List<QuestionarieModel> lstQuestionarieModel) {
        this.lstQuestionarieModel = lstQuestionarieModel;
    }

    public List<LstRangeModel> getLstRangeModel() {
        return lstRangeModel;
    }

    public void setLstRangeModel(List<LstRangeModel> lstRangeModel) {
        this.lstRangeModel = lstRangeModel;
    }

    public Integer getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Integer responseTime) {
        this.responseTime = responseTime;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

}
