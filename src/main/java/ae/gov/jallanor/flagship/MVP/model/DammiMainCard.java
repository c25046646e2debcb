/*
 * Describes one card by an int type, a title and an image id. The CARD_ constants give type codes
 * 0 to 4, and neither constructor nor setType checks that a value is among them.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class DammiMainCard {
    public static final int CARD_NORMAL=0;
    public static final int CARD_CAMPAIGN=1;
    public static final int CARD_QR=2;
    public static final int CARD_ACTIVITIES=3;
    public static final int CARD_EDUCATIONAL_MATERIAL=4;
    private int type;
    public String title;
    public int ImageID;

    public DammiMainCard(int type, String title, int imageID) {
        this.type = type;
        this.title = title;
        ImageID = imageID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Sets only type, leaving title null and ImageID 0.
     */
    public DammiMainCard(int type) {
        this.type = type;
    }
}
