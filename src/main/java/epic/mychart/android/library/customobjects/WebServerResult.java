package epic.mychart.android.library.customobjects;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list read from one of the web server's XML answers (for example the organizations of the
 * phonebook, or a page of messages), with the answer's other simple values as properties (for
 * example the phonebook's ReportAddress).
 *
 * @param <T> the type of the items
 */
public class WebServerResult<T> {

    private final ArrayList<T> items;
    private final HashMap<String, String> properties = new HashMap<>();

    public WebServerResult() {
        items = new ArrayList<>();
    }

    /**
     * @param capacity the expected number of items
     */
    public WebServerResult(int capacity) {
        items = new ArrayList<>(Math.max(capacity, 0));
    }

    /**
     * The items, in the order of the answer (a live list: adding to it adds to the result).
     */
    @NonNull
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * The same list as {@link #getItems()}.
     */
    @NonNull
    public ArrayList<T> getResults() {
        return items;
    }

    /**
     * The same list as {@link #getItems()}, for a list of organizations.
     */
    @NonNull
    public ArrayList<T> getServers() {
        return items;
    }

    /**
     * The same list as {@link #getItems()}.
     */
    @NonNull
    public ArrayList<T> getData() {
        return items;
    }

    /**
     * The answer's other values by element name.
     */
    @NonNull
    public HashMap<String, String> getProperties() {
        return properties;
    }

    /**
     * A property of the answer, or null.
     */
    public String getProperty(String name) {
        return properties.get(name);
    }
}
