/*
 * Holds the transaction strings of a happiness vote request through plain setters and turns them
 * into an org.json object on demand. jsonObject reads all five fields at call time, so values set
 * afterwards are not in a JSON object already returned. A field never set is left out, because
 * JSONObject.put removes a key whose value is null.
 */
package ae.gov.jallanor.flagship.MVP.model.happiness;

/**
 * Transaction block of a voting request: the service the user just used (payment, video visit,
 * CPD...), written out by jsonObject.
 */
public class Transaction {

    private String transactionID;
    /**
     * Kept and sent as text, not as a JSON boolean, so whatever string the caller sets is what the
     * server receives.
     */
    private String gessEnabled;
    private String serviceCode;
    private String serviceDescription;
    private String channel;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getGessEnabled() {
        return gessEnabled;
    }

    public void setGessEnabled(String gessEnabled) {
        this.gessEnabled = gessEnabled;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public org.json.JSONObject jsonObject() throws org.json.JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("transactionID", getTransactionID());
        jsonObject.put("gessEnabled", getGessEnabled());
        jsonObject.put("serviceCode", getServiceCode());
        jsonObject.put("serviceDescription", getServiceDescription());
        jsonObject.put("channel", getChannel());
        return jsonObject;
    }
}
