/*
 * Pairs an identifier string with a string naming its type; both stay null until set.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class PatientID {

    private String ID;
    private String IDType;

    public String getID() {
        return ID;
    }

    public String getIDType() {
        return IDType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }
}
