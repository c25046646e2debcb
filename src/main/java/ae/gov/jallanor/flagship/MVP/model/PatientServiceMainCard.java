/*
 * Describes a card by a layout type, a title and an image id; type is compared against CARD_NORMAL
 * or CARD_NORMAL_WITH_BADGE.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class PatientServiceMainCard {
    public static final int CARD_NORMAL=0;
    public static final int CARD_NORMAL_WITH_BADGE=1;

    private int type;

    public String title;

    public int ImageID;

    public PatientServiceMainCard(int type, String title, int ImageID) {
        this.type = type;
        this.title = title;
        this.ImageID = ImageID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves title null and ImageID 0, so only the type is set for cards built this way.
     */
    public PatientServiceMainCard(int type) {
        this.type = type;
    }
}
