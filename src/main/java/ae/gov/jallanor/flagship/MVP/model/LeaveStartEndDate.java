/*
 * Holds a certificate number with leave start and end dates, all as raw strings. The class never
 * parses the dates or checks that the start comes before the end, so both the format and the
 * ordering depend on whoever fills it.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class LeaveStartEndDate {

    private String CertificateNo;
    private String LeaveEndDate;
    private String LeaveStartDate;

    public String getCertificateNo() {
        return CertificateNo;
    }

    public String getLeaveEndDate() {
        return LeaveEndDate;
    }

    public String getLeaveStartDate() {
        return LeaveStartDate;
    }

    public void setCertificateNo(String certificateNo) {
        CertificateNo = certificateNo;
    }

    public void setLeaveEndDate(String leaveEndDate) {
        LeaveEndDate = leaveEndDate;
    }

    public void setLeaveStartDate(String leaveStartDate) {
        LeaveStartDate = leaveStartDate;
    }
}
