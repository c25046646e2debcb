/*
 * Wraps a health card lookup with a success flag, an integer status code and the result payload.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class HealthCardBaseResponse {
    /**
     * Boxed Boolean, so it is null when never set, and unboxing it directly in a condition would
     * then throw NullPointerException.
     */
    private Boolean isSuccessful;
    private HealthCardResult result;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    private Integer statusCode;

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public HealthCardResult getResult() {
        return result;
    }

    public void setResult(HealthCardResult result) {
        this.result = result;
    }

}
