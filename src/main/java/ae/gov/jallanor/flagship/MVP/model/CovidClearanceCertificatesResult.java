/*
 * Holds a certificate string and a list of CovidClearanceDateOfIssue entries. The list is reached
 * through getLeaveList and setLeaveList even though it is stored as CertificateList, and the only
 * constructor requires it.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class CovidClearanceCertificatesResult
{
    private String certificate;

    public String getCertificate()
    {
        return certificate;
    }

    public void setCertificate(String certificate)
    {
        this.certificate = certificate;
    }

    public ArrayList<CovidClearanceDateOfIssue> getLeaveList()
    {
        return CertificateList;
    }

    public void setLeaveList(ArrayList<CovidClearanceDateOfIssue> CertificateList)
    {
        this.CertificateList = CertificateList;
    }

    private ArrayList<CovidClearanceDateOfIssue> CertificateList;

    public CovidClearanceCertificatesResult(ArrayList<CovidClearanceDateOfIssue> certificateList)
    {
        CertificateList = certificateList;
    }
}
