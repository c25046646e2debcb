/*
 * Pairs a list of leave start and end dates with a certificate string; the constructor sets only
 * the list, so getCertificate returns null until setCertificate is called.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class SickLeaveCertificatesResult   {

    private ArrayList<LeaveStartEndDate> leaveList;
    private String certificate;

    public SickLeaveCertificatesResult(ArrayList<LeaveStartEndDate> leaveList) {
        this.leaveList = leaveList;
    }

    public String getCertificate() {
        return certificate;
    }

    public ArrayList<LeaveStartEndDate> getLeaveList() {
        return leaveList;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setLeaveList(ArrayList<LeaveStartEndDate> leaveList) {
        this.leaveList = leaveList;
    }
}
