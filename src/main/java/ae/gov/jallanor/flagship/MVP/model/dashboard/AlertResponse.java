/*
 * Holds a response with a success flag, a status code and a list of alert items, all in public
 * fields that also have accessors.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

import java.util.ArrayList;

public class AlertResponse {

    public String isSuccessful;
    public String statusCode;
    public ArrayList<AlertNews> results;

    public String getIsSuccessful() {
        return isSuccessful;
    }

    /**
     * Returns the plural results field under a singular name; setResult writes the same field.
     */
    public ArrayList<AlertNews> getResult() {
        return results;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setResult(ArrayList<AlertNews> result) {
        this.results = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
