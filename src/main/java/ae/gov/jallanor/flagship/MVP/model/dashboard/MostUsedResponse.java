/*
 * Holds a response with a success flag and a status code as strings, plus a list of MostUsed
 * items, in the same layout as AlertResponse.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

import java.util.ArrayList;

public class MostUsedResponse {

    public String isSuccessful;
    public String statusCode;
    public ArrayList<MostUsed> results;

    public String getIsSuccessful() {
        return isSuccessful;
    }

    /**
     * Reads the plural results field under a singular name; setResult writes the same field.
     */
    public ArrayList<MostUsed> getResult() {
        return results;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setResult(ArrayList<MostUsed> result) {
        this.results = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
