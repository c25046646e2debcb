/*
 * Holds a pair of strings, a start value and an end value, each read and written through plain
 * getters and setters with no further logic.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class TimeIntervals {

    private String EndDropDown;
    private String StartDropDown;

    public String getEndDropDown() {
        return EndDropDown;
    }

    public String getStartDropDown() {
        return StartDropDown;
    }

    public void setEndDropDown(String endDropDown) {
        EndDropDown = endDropDown;
    }

    public void setStartDropDown(String startDropDown) {
        StartDropDown = startDropDown;
    }
}
