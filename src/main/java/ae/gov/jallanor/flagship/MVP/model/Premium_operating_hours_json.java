/*
 * Holds one Day value for each of the seven weekdays, each with a getter and setter. Any day that
 * was never set stays null, so callers must check for null before using it.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Premium_operating_hours_json {
    /**
     * Field names are the capitalised day names, for example Friday, so a mapper that matches JSON
     * keys to field names would expect those exact keys.
     */
    private Day Friday;
    private Day Monday;
    private Day Saturday;
    private Day Sunday;
    private Day Thursday;
    private Day Tuesday;
    private Day Wednesday;

    public Day getFriday() {
        return Friday;
    }

    public Day getMonday() {
        return Monday;
    }

    public Day getSaturday() {
        return Saturday;
    }

    public Day getSunday() {
        return Sunday;
    }

    public Day getThursday() {
        return Thursday;
    }

    public Day getTuesday() {
        return Tuesday;
    }

    public Day getWednesday() {
        return Wednesday;
    }

    public void setFriday(Day friday) {
        Friday = friday;
    }

    public void setMonday(Day monday) {
        Monday = monday;
    }

    public void setSaturday(Day saturday) {
        Saturday = saturday;
    }

    public void setSunday(Day sunday) {
        Sunday = sunday;
    }

    public void setThursday(Day thursday) {
        Thursday = thursday;
    }

    public void setTuesday(Day tuesday) {
        Tuesday = tuesday;
    }

    public void setWednesday(Day wednesday) {
        Wednesday = wednesday;
    }
}
