package ae.gov.jallanor.flagship.MVP.model;

/**
 * A step of the blood donation journey screen: its title and picture.
 */
public class DammiJourney {

    private final int id;
    private final String title;
    private final int imageId;

    public DammiJourney(int id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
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
}
