/*
 * Describes one card by its type, either CARD_NORMAL (0) or CARD_SOCIAL (1), plus a title and an
 * image resource id; the one-argument constructor leaves title null and ImageID at 0.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ChatMainCard {

    public String title;
    public int ImageID;

    public static final int CARD_NORMAL = 0;
    public static final int CARD_SOCIAL = 1;

    private int type;

    public ChatMainCard(int type, String title, int imageID) {
        this.type = type;
        this.title= title;
        this.ImageID= imageID;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatMainCard(int type) {
        this.type = type;
    }
}
