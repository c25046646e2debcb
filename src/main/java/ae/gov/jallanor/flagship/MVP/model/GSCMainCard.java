/*
 * Holds one card of a screen, tagged by an int type and carrying what that card shows:
 * authorities, a professional position and total fees. Only the type is set when built; the other
 * three stay null until their setters run, so a reader must check which fields its card type
 * filled.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class GSCMainCard {
    /**
     * Neither the constructor nor setType checks the value, so any int outside 0 to 3 is stored as
     * given.
     */
    private int type ;// one of the CARD_* constants

    private ArrayList<Authority> authorities;
    private ProfessionalPositions professionalPosition;
    private TotalFees totalFees;

    public static final int CARD_GENERAL = 0;
    public static final int CARD_LICENSE = 1;
    public static final int CARD_PERSONALIZE = 2;
    public static final int CARD_COST = 3;

    public GSCMainCard(int type) {
        this.type = type;
    }

    public ArrayList<Authority> getAuthorities() {
        return authorities;
    }

    public ProfessionalPositions getProfessionalPosition() {
        return professionalPosition;
    }

    public TotalFees getTotalFees() {
        return totalFees;
    }

    public int getType() {
        return type;
    }

    public void setAuthorities(ArrayList<Authority> authorities) {
        this.authorities = authorities;
    }

    public void setProfessionalPosition(ProfessionalPositions professionalPosition) {
        this.professionalPosition = professionalPosition;
    }

    public void setTotalFees(TotalFees totalFees) {
        this.totalFees = totalFees;
    }

    public void setType(int type) {
        this.type = type;
    }
}
