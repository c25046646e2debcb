/*
 * Carries a list of circulars together with an unread value; both stay null until set, and unread
 * is kept as text rather than a number.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class GetCircularsResult {
    private String unread;
    private ArrayList<Circular> viewCirculars;
    
    public String getUnread() {
        return unread;
    }

    public ArrayList<Circular> getViewCirculars() {
        return viewCirculars;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public void setViewCirculars(ArrayList<Circular> viewCirculars) {
        this.viewCirculars = viewCirculars;
    }
}
