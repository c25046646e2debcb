/*
 * Lists the springboard entries as plain text rows and starts an entry's intent when its row is
 * tapped. loadData copies the entries from SpringboardManager into the entries list and then calls
 * displayData, which builds the rows from that same list, so row positions match list indexes. The
 * loaded and displayed flags answer hasLoadedData and hasDisplayedData. Nothing is saved or
 * retained across a configuration change.
 */
package epic.mychart.android.library.springboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's home (the springboard): one row per feature the logged-in patient may open, in
 * the springboard's order; a row opens its feature.
 */
public class MainActivity extends TitledMyChartActivity {

    /**
     * Shared by loading, display and the click listener, which reads it at click time.
     */
    private final List<SpringboardEntry> entries = new ArrayList<>();
    private boolean loaded;
    private boolean displayed;

    @Override
    protected void setupTitle() {
        setTitle(R.string.wp_springboard_title);
    }

    @Override
    protected void saveInstanceData(Bundle outState) {
    }

    @Override
    protected void restoreInstanceData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.wp_springboard_main;
    }

    @Override
    protected void loadData() {
        // Clearing first keeps a repeated load from adding each entry twice.
        entries.clear();
        entries.addAll(SpringboardManager.getEntries(this));
        loaded = true;
        displayData();
    }

    @Override
    protected void displayData() {
        ListView list = findViewById(R.id.wp_springboard_list);
        View empty = findViewById(R.id.wp_springboard_empty);
        List<String> names = new ArrayList<>();
        for (SpringboardEntry entry : entries) {
            // A name of Messages with a count of 3 shows as Messages (3); a count of 0 or less
            // shows the name alone.
            names.add(entry.getAlertCount() > 0 ? entry.getName() + " (" + entry.getAlertCount() + ")" : entry.getName());
        }
        if (empty != null) {
            // The empty view is shown only when there are no entries, and hidden otherwise.
            empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (list != null) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the entries list directly, which holds because the
                    // adapter was built from that list in the same order.
                    launch(entries.get(position));
                }
            });
        }
        displayed = true;
    }

    /**
     * Opens one entry; an entry whose intent can't be made is left alone.
     */
    void launch(SpringboardEntry entry) {
        // An entry that gives a null intent starts nothing.
        Intent intent = entry.createLaunchIntent(this);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected boolean hasDisplayedData() {
        return displayed;
    }

    @Override
    protected boolean hasLoadedData() {
        return loaded;
    }

    @Override
    protected Object getRetainedData() {
        return null;
    }

    @Override
    protected boolean restoreRetainedData(Object o) {
        return false;
    }
}
