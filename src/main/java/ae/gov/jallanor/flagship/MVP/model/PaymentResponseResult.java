/*
 * Carries the outcome of a payment request: amount, creation time, card number, payment method,
 * payment and request status, returned transaction values and a request number. Every field is a
 * string except SPTRN, which is an int, while ReturnSPTRN stays a string. The class has plain
 * getters and setters and no logic of its own.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class PaymentResponseResult {
    /**
     * The amount is text, not a number, so any sum or comparison needs parsing first. The statuses
     * are free text too, and no constants for them are defined here.
     */
    private String Amount;
    private String CreatedOn;
    private String HCNumber;
    private String PaymentMethod;
    private String PaymentStatus;
    private String RequestStatus;
    private String ReturnSPTRN;
    private String ReturnTransDate;
    /**
     * A primitive int reads 0 when never set, so a real 0 cannot be told apart from a missing
     * value; the string fields read null instead.
     */
    private int SPTRN;
    private String SalamaRequestReqNumber;

    public String getAmount() {
        return Amount;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getHCNumber() {
        return HCNumber;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public String getReturnSPTRN() {
        return ReturnSPTRN;
    }

    public String getReturnTransDate() {
        return ReturnTransDate;
    }

    public int getSPTRN() {
        return SPTRN;
    }

    public String getSalamaRequestReqNumber() {
        return SalamaRequestReqNumber;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setHCNumber(String HCNumber) {
        this.HCNumber = HCNumber;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public void setRequestStatus(String requestStatus) {
        RequestStatus = requestStatus;
    }

    public void setReturnSPTRN(String returnSPTRN) {
        ReturnSPTRN = returnSPTRN;
    }

    public void setReturnTransDate(String returnTransDate) {
        ReturnTransDate = returnTransDate;
    }

    public void setSPTRN(int SPTRN) {
        this.SPTRN = SPTRN;
    }

    public void setSalamaRequestReqNumber(String salamaRequestReqNumber) {
        SalamaRequestReqNumber = salamaRequestReqNumber;
    }
}
