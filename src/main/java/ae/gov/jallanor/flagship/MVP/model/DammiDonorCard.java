/*
 * An immutable page record: the constructor sets all four final fields once, in the order id,
 * title, imageId, description, and each getter returns its field unchanged.
 */
package ae.gov.jallanor.flagship.MVP.model;

/**
 * A page of the blood donor card screen: its title, picture and description.
 */
public class DammiDonorCard {

    private final int id;
    private final String title;
    private final int imageId;
    private final String description;

    /**
     * Takes the values as given, without checking for null.
     */
    public DammiDonorCard(int id, String title, int imageId, String description) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getDescription() {
        return description;
    }
}
