/*
 * Gathers the parts of a voting request (user, header, application, transaction and extra string
 * parameters) and serializes them to a JSON string. toJson asks each part for its own jsonObject
 * and nests the result under a fixed key.
 */
package ae.gov.jallanor.flagship.MVP.model.happiness;

public class VotingRequest {

    private User user;
    private Header header;
    private Application application;
    private Transaction transaction;
    private java.util.Map<String, String> additionalParams;

    public java.util.Map<String, String> getAdditionalParams() {
        return additionalParams;
    }

    public Application getApplication() {
        return application;
    }

    public Header getHeader() {
        return header;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public User getUser() {
        return user;
    }

    public void setAdditionalParams(java.util.Map<String, String> additionalParams) {
        this.additionalParams = additionalParams;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String toJson() throws org.json.JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // User and header are required. If either is null, calling jsonObject on it throws a
        // NullPointerException before any string is returned.
        jsonObject.put("user", getUser().jsonObject());
        jsonObject.put("header", getHeader().jsonObject());

        // Application and transaction are optional. When either is null its key is simply absent
        // from the output.
        if (getApplication() != null) {
            jsonObject.put("application", getApplication().jsonObject());
        }

        if (getTransaction() != null) {
            jsonObject.put("transaction", getTransaction().jsonObject());
        }

        return jsonObject.toString();
    }
}
