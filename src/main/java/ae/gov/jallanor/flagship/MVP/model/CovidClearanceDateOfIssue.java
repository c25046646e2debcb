/*
 * Holds a single issue date as an unparsed string, stored and returned by one setter and getter.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class CovidClearanceDateOfIssue {

    private String DateOfIssue;

    public String getDateOfIssue() {
        return DateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.DateOfIssue = dateOfIssue;
    }
}
