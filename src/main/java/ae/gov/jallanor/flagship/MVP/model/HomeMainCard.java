/*
 * Describes one card on a home screen: a layout kind, a numeric id, title, description, an image
 * id and an optional icon size. Layout kinds use the CARD_* constants and fixed cards use the ID_*
 * constants; these are separate sets even where numbers overlap, as CARD_SERVICE and ID_SERVICE
 * are both 1.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.List;

public class HomeMainCard {
    /**
     * These fields are public and set directly; no constructor sets newsItems, so it stays null
     * until assigned.
     */
    public List<New> newsItems;
    public String description;
    public int ImageID;
    public static final int CARD_NORMAL = 0;
    public static final int CARD_SERVICE = 1;
    public static final int CARD_NEWS = 2;

    //Static Cards Ids
    public static final int ID_SERVICE = 1; //Services card
    public static final int ID_NEWS = 2; //News cards
    public static final int ID_DAMMI = 3; //Dammi card
    public static final int ID_SHERYAN = 4; //Sheryan Card
    public static final int ID_MEDICAL_DIRECTORY = 5; //Medical Directory Card
    public static final int ID_MEDICAL_FITNESS = 6; //Medical Fitness Card
    public static final int ID_PATIENT_SERVICES = 7; //Patient Services Card
    public static final int ID_DDST = 8; //DDST Card
    public static final int ID_TELEMEDECINE = 9; //Telemedicine card
    public static final int ID_CORONA = 10; //Corona card
    public static final int ID_RENEW_HC = 11; //Renew health card card
    public String title;
    private long id;
    private int type;
    private float iconWidth;
    private float iconHeight;

    public float getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
    }

    /**
     * Unboxes id, so a null Integer throws NullPointerException; the inner braces form a plain
     * block with no effect, and title, description, ImageID and icon sizes keep their defaults of
     * null or 0.
     */
    public HomeMainCard(Integer id, int type) {
        {
            this.id = (long) id;
            this.type = type;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeMainCard(long id, int type, String title, String description, int imageID) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        this.ImageID = imageID;
    }

    /**
     * Only this constructor sets iconWidth and iconHeight; the other two leave both at 0.
     */
    public HomeMainCard(long id, int type, String title, String description, int imageID, float iconWidth, float iconHeight) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        ImageID = imageID;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }
}
