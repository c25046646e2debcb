/*
 * Describes a card on the services main screen: its type, CARD_NORMAL or CARD_SERVICE, plus a
 * public title and an int image ID.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ServiceMainCard {
    public static final int CARD_NORMAL = 0;
    public static final int CARD_SERVICE = 1;


    public String title;
    public int ImageID;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves title null and ImageID at 0.
     */
    public ServiceMainCard(int type) {
        this.type = type;
    }
    public ServiceMainCard(int type,String title,int ImageID) {
        this.type = type;
        this.title = title;
        this.ImageID = ImageID;
    }
}
