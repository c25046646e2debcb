package ae.gov.jallanor.flagship.MVP.model;

/**
 * Another app of the authority listed on the More apps screen; link is its store package name.
 */
public class MoreApp {

    private final int id;
    private final int image;
    private final String title;
    private final String category;
    private final String link;

    public MoreApp(int id, int image, String title, String category, String link) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.category = category;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }
}
