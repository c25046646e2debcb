/*
 * Gson model of a questionnaire result response with the same status, timing and list fields as
 * DiabetesQuestionarieResponse, plus Result, ResultAr, Status and TotalResult. Each field is bound
 * to the exact JSON key in its @SerializedName, with @Expose marking it for Gson setups that
 * handle only exposed fields, and boxed types leave absent values null.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiabetesQuestionarieResultResponse {

    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    /**
     * Both lists start null and stay null when their keys are absent, so callers check for null
     * before iterating.
     */
    @SerializedName("lstQuestionarieModel")
    @Expose
    private List<QuestionarieModel> lstQuestionarieModel = null;
    @SerializedName("lstRangeModel")
    @Expose
    private List<LstRangeModel> lstRangeModel = null;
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
    /**
     * Gson matches keys case-sensitively, so these four capitalized keys bind only when the JSON
     * spells Result, ResultAr, Status and TotalResult exactly so, unlike the lower-case keys
     * above.
     */
    @SerializedName("Result")
    @Expose
    private String Result;
    @SerializedName("ResultAr")
    @Expose
    private String ResultAr;
    @SerializedName("Status")
    @Expose
    private String Status;
    /**
     * Stays null when the key is missing, so reading it as an int needs a null check first.
     */
    @SerializedName("TotalResult")
    @Expose
    private Integer TotalResult;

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

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getResultAr() {
        return ResultAr;
    }

    public void setResultAr(String resultAr) {
        ResultAr = resultAr;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Integer getTotalResult() {
        return TotalResult;
    }

    public void setTotalResult(Integer totalResult) {
        TotalResult = totalResult;
    }

    /**
     * A second accessor pair over isSuccessful, equivalent to getIsSuccessful and setIsSuccessful;
     * Gson reads and writes the field directly, so neither pair affects parsing.
     */
    public Boolean getSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(Boolean successful) {
        isSuccessful = successful;
    }

}
