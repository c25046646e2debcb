/*
 * Holds billing figures: a coverage plan name and status, a base fee, knowledge, innovation and
 * self-pay fees, a payment status and an expiry date string. It has no logic; each getter returns
 * exactly what its setter stored, unset numbers read as zero and unset strings as null.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class BillingInfo {
    /**
     * The expiry date is kept as raw text, and nothing in this class parses or checks it.
     */
    private String  HCExpiryDate;

    public String getCoveragePlanName() {
        return CoveragePlanName;
    }

    public int getCoveragePlanStatus() {
        return coveragePlanStatus;
    }

    public float getBaseFee() {
        return BaseFee;
    }

    public float getKnowledgeFee() {
        return KnowledgeFee;
    }

    public float getInnovationFee() {
        return InnovationFee;
    }
    public float getSelfPayBaseFee() {
        return SelfPayBaseFee;
    }

    public int getPaymentStatus() {
        return PaymentStatus;
    }


    private String CoveragePlanName;
    private int coveragePlanStatus;
    private float   BaseFee;
    private  int PaymentStatus;
    /**
     * The fees are floats, so sums of them can carry rounding error; for example, 0.1f plus 0.2f
     * is not exactly 0.3f.
     */
    private float   KnowledgeFee, InnovationFee,SelfPayBaseFee;

    public void setCoveragePlanName(String coveragePlanName) {
        CoveragePlanName = coveragePlanName;
    }

    public void setCoveragePlanStatus(int coveragePlanStatus) {
        this.coveragePlanStatus = coveragePlanStatus;
    }

    public void setBaseFee(float baseFee) {
        BaseFee = baseFee;
    }

    public void setKnowledgeFee(float knowledgeFee) {
        KnowledgeFee = knowledgeFee;
    }

    public void setInnovationFee(float innovationFee) {
        InnovationFee = innovationFee;
    }

    public void setPaymentStatus(int paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public void setHCExpiryDate(String HCExpiryDate) {
        this.HCExpiryDate = HCExpiryDate;
    }

    public String getHCExpiryDate() {
        return HCExpiryDate;
    }

    public void setSelfPayBaseFee(float selfPayBaseFee) {
        SelfPayBaseFee = selfPayBaseFee;
    }


}
