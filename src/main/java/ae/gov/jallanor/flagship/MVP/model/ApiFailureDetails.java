package ae.gov.jallanor.flagship.MVP.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The failure block a MobileFirst adapter adds to a failed reply ("apiFailureDetails").
 */
public class ApiFailureDetails {

    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;

    public String getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
