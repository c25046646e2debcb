/*
 * Wraps a service reply as a success flag, a status code string and a BareamResponse payload, each
 * filled from the JSON key named in its SerializedName.
 */
package ae.gov.jallanor.flagship.MVP.model.baraem;

import com.google.gson.annotations.SerializedName;

public class BaraemBaseResponse {

    @SerializedName("isSuccessful")
    private Boolean isSuccessful;

    @SerializedName("result")
    private BareamResponse result;

    @SerializedName("statusCode")
    private String statusCode;

    /**
     * Returns a boxed Boolean that is null when the flag was never set, so unboxing it straight
     * into a boolean throws NullPointerException.
     */
    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public BareamResponse getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setResult(BareamResponse result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
