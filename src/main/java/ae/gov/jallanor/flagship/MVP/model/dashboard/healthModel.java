package ae.gov.jallanor.flagship.MVP.model.dashboard;

/**
 * A tile of the home menus (vaccines, health tools...): its title, a second line, its icon and
 * the view type of the list row.
 */
public class healthModel {

    private final String title;
    private final String subtitle;
    private final int icon;
    private final int type;

    public healthModel(String title, String subtitle, int icon, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
