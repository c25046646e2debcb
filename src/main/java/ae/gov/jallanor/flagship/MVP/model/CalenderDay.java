/*
 * Pairs one Date with a flag for whether that day has available slots. The flag starts false and
 * stays false until setHasAvailableSlots(true) is called, and the Date is kept by reference, not
 * copied.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.Date;

public class CalenderDay {

    Date date;

    public Date getDate() {
        return date;
    }

    public CalenderDay(Date date) {
        this.date = date;
    }
    boolean hasAvailableSlots;

    public void setHasAvailableSlots(boolean hasAvailableSlots) {
        this.hasAvailableSlots = hasAvailableSlots;
    }

    public boolean isHasAvailableSlots() {
        return hasAvailableSlots;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
