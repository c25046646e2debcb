/*
 * Describes one tip entry with an id, title, description and two int values; all of them except
 * the background value are fixed at construction.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class TipStep {
    private int id;
    private String title;
    private int imageId;
    private String description;
    private int backgroundColorImage;


    /**
     * Parameter order is id, imageId, title, description, backgroundColorImage, which differs from
     * field order, so argument positions need checking at each call.
     */
    public TipStep(int id, int imageId, String title, String description, int backgroundColorImage) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
        this.description = description;
        this.backgroundColorImage = backgroundColorImage;
    }

    public int getBackgroundColorImage() {
        return backgroundColorImage;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColorImage(int backgroundColorImage) {
        this.backgroundColorImage = backgroundColorImage;
    }
}
