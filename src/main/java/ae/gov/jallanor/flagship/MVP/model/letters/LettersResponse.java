/*
 * Top-level Gson envelope of a letters call: a success flag and a status code, both as strings,
 * plus a LettersResult that holds the letters and any errors.
 */
package ae.gov.jallanor.flagship.MVP.model.letters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LettersResponse {

    /**
     * Kept as a String, so a JSON true arrives as text and callers compare strings rather than
     * test a boolean.
     */
    @SerializedName("isSuccessful")
    @Expose
    private String isSuccessful;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("Result")
    @Expose
    private LettersResult result;

    public LettersResponse()
    {

    }

    public String getIsSuccessful() {
        return isSuccessful;
    }

    public LettersResult getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setResult(LettersResult result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
