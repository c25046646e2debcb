/*
 * Maps one risk range entry from JSON: an id, a range label, integer start and end bounds, and an
 * English result text with an Arabic counterpart. Gson fills the fields through the
 * @SerializedName keys. The class only stores and returns them and never compares the bounds.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LstRangeModel {

    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("RiskAnswerRange")
    private String riskAnswerRange;
    /**
     * The boxed Integer bounds stay null when the key is absent, so unboxing them for a comparison
     * needs a null check first. Whether the end bound is inclusive is not decided here.
     */
    @Expose
    @SerializedName("RiskAnswerRangeEnd")
    private Integer riskAnswerRangeEnd;
    @Expose
    @SerializedName("RiskAnswerRangeStart")
    private Integer riskAnswerRangeStart;
    @Expose
    @SerializedName("RiskRangeResult")
    private String riskRangeResult;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives here, whether a string, a number or
     * null.
     */
    @Expose
    @SerializedName("RiskRangeResultAr")
    private Object riskRangeResultAr;

    public Integer getId() {
        return this.id;
    }

    public String getRiskAnswerRange() {
        return this.riskAnswerRange;
    }

    public Integer getRiskAnswerRangeEnd() {
        return this.riskAnswerRangeEnd;
    }

    public Integer getRiskAnswerRangeStart() {
        return this.riskAnswerRangeStart;
    }

    public String getRiskRangeResult() {
        return this.riskRangeResult;
    }

    public Object getRiskRangeResultAr() {
        return this.riskRangeResultAr;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRiskAnswerRange(String riskAnswerRange) {
        this.riskAnswerRange = riskAnswerRange;
    }

    public void setRiskAnswerRangeEnd(Integer riskAnswerRangeEnd) {
        this.riskAnswerRangeEnd = riskAnswerRangeEnd;
    }

    public void setRiskAnswerRangeStart(Integer riskAnswerRangeStart) {
        this.riskAnswerRangeStart = riskAnswerRangeStart;
    }

    public void setRiskRangeResult(String riskRangeResult) {
        this.riskRangeResult = riskRangeResult;
    }

    public void setRiskRangeResultAr(Object riskRangeResultAr) {
        this.riskRangeResultAr = riskRangeResultAr;
    }

}
