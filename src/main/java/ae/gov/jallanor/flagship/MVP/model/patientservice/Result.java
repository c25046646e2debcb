package ae.gov.jallanor.flagship.MVP.model.patientservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Result" of removing a dependant's proxy access. The app only needs to know that it
 * arrived; the status fields are kept for completeness.
 */
public class Result {

    @SerializedName("Success")
    @Expose
    private Boolean success;

    @SerializedName("StatusMessage")
    @Expose
    private String statusMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
