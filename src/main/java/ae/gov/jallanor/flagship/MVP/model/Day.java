/*
 * Describes one day's hours as an array of TimeIntervals plus a 24-hour flag and a closed flag.
 * Each value is set on its own, and nothing here keeps the flags and the intervals consistent with
 * one another.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Day {
    private TimeIntervals[] timeIntervals;
    private boolean is24Hours;
    private boolean isClosed;

    public boolean getIs24Hours() {
        return is24Hours;
    }

    public boolean getIsClosed() {
        return isClosed;
    }

    public TimeIntervals[] getTimeIntervals() {
        return timeIntervals;
    }

    public void setIs24Hours(boolean Is24Hours) {
        this.is24Hours = Is24Hours;
    }

    public void setIsClosed(boolean IsClosed) {
        this.isClosed = IsClosed;
    }

    public void setTimeIntervals(TimeIntervals[] TimeIntervals) {
        this.timeIntervals = TimeIntervals;
    }

}
