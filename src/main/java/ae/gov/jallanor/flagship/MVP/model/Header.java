/*
 * Status part of a response: a status code and an error message, both kept as strings and null
 * until set.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Header {
    private String errorMsg;
    private String statusCode;
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
