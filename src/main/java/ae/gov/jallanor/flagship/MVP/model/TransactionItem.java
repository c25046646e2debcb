/*
 * Describes one payment transaction record. Fields with SerializedName and Expose are filled by
 * Gson from the named JSON keys; the rest carry no annotation, so they are matched by their own
 * field names and are skipped entirely if the Gson instance accepts only exposed fields. Every
 * field has a plain getter and setter, and some accessor names differ from the JSON keys they
 * hold, as noted on those fields.
 */
package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionItem {

    /**
     * Primitive float: a missing Amount key leaves 0.0 rather than null.
     */
    @SerializedName("Amount")
    @Expose
    private float amount;
    /**
     * No annotation: under default Gson naming this reads the key app_ref_num as spelled, and it
     * is ignored when Gson excludes fields without Expose.
     */
    private String app_ref_num;
    /**
     * Filled from the CreatedOn key but exposed through getCreated_date and setCreated_date.
     */
    @SerializedName("CreatedOn")
    @Expose
    private String created_date;
    /**
     * Primitive int, so it is 0 whenever no value has been set.
     */
    private int id;
    private String last_updated_date;
    @SerializedName("MRN")
    @Expose
    private String mrn;
    /**
     * The JSON key is PaymentType, while the accessors call it paymentMethod.
     */
    @SerializedName("PaymentType")
    @Expose
    private String paymentMethod;
    private String payment_channel;
    private String return_msg;
    private String return_msg_code;
    private String return_trans_date;
    private String return_trans_datetime;
    @SerializedName("ServiceNameAr")
    @Expose
    private String serviceNameAr;
    @SerializedName("ServiceNameEn")
    @Expose
    private String serviceNameEn;
    private String service_code;
    @SerializedName("SPCode")
    @Expose
    private String spcode;
    @SerializedName("SPTRN")
    @Expose
    private String sptrn;
    /**
     * Filled from PaymentStatus; getStatus and setStatus are its accessors.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private String status;
    /**
     * Like the other unannotated fields, token, username and version_code get values only from
     * their setters or from Gson's default name matching.
     */
    private String token;
    private String username;
    private String version_code;

    public float getAmount() {
        return amount;
    }

    public String getApp_ref_num() {
        return app_ref_num;
    }

    /**
     * Returns the raw CreatedOn text; no date parsing happens in this class.
     */
    public String getCreated_date() {
        return created_date;
    }

    public int getId() {
        return id;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public String getMrn() {
        return mrn;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getReturn_msg_code() {
        return return_msg_code;
    }

    public String getReturn_trans_date() {
        return return_trans_date;
    }

    public String getReturn_trans_datetime() {
        return return_trans_datetime;
    }

    public String getServiceNameAr() {
        return serviceNameAr;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public String getService_code() {
        return service_code;
    }

    public String getSpcode() {
        return spcode;
    }

    public String getSptrn() {
        return sptrn;
    }

    /**
     * Returns the PaymentStatus value, or null if the response had no such key.
     */
    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setApp_ref_num(String app_ref_num) {
        this.app_ref_num = app_ref_num;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_updated_date(String last_updated_date) {
        this.last_updated_date = last_updated_date;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setReturn_msg_code(String return_msg_code) {
        this.return_msg_code = return_msg_code;
    }

    public void setReturn_trans_date(String return_trans_date) {
        this.return_trans_date = return_trans_date;
    }

    public void setReturn_trans_datetime(String return_trans_datetime) {
        this.return_trans_datetime = return_trans_datetime;
    }

    public void setServiceNameAr(String serviceNameAr) {
        this.serviceNameAr = serviceNameAr;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.serviceNameEn = serviceNameEn;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setSpcode(String spcode) {
        this.spcode = spcode;
    }

    public void setSptrn(String sptrn) {
        this.sptrn = sptrn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
