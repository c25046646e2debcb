/*
 * Describes a card on the Sheryan main screen: type holds one of the CARD_ constants, and public
 * result fields hold the registration, CPD points, fines, circulars or application data that the
 * caller attaches.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class SheryanMainCard {
    public static final int CARD_REGISTRATION = 0;
    public static final int CARD_CDP = 1;
    public static final int CARD_VIOLATION = 2;
    public static final int CARD_GSC = 3;
    public static final int CARD_CIRCULAR = 4;
    public static final int CARD_APPLICATION = 5;




    public SheryanRegistrationResult registrationResult;
    public GetFinesResult getFinesResult;
    public GetCircularsResult getCircularsResult;
    public ApplicationResult applicationResult;
    public CpdPointsResult cpdPointsResult;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets only the type; every result field stays null until a caller assigns it.
     */
    public SheryanMainCard(int type) {
        this.type = type;
    }
}
