/*
 * Keeps two lists of organizations: every one the search may look at, and those shown now.
 * setAllServers and setDisplayedServers copy their input and refresh the list. The filter searches
 * display names case-insensitively, over a snapshot of either the full set or the displayed set as
 * searchAll chooses. It publishes its matches as the shown rows without touching either snapshot,
 * so each new query starts from the same set.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The organizations of the organization list as one flat list: the ones of the chosen country, or
 * the ones whose name matches what the user typed in the search box.
 */
class ServerListAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final boolean searchAll;
    private final List<WebServer> allServers = new ArrayList<>();
    private final List<WebServer> displayedServers = new ArrayList<>();
    /**
     * Copies read by the filter; each is replaced whole through a volatile field, so the filter's
     * background thread reads a finished list and not one being cleared and refilled on the main
     * thread.
     */
    private volatile List<WebServer> allSource = new ArrayList<>();
    private volatile List<WebServer> displayedSource = new ArrayList<>();

    /**
     * @param context   the context
     * @param servers   the organizations
     * @param searchAll true to search every organization, not only the displayed ones
     */
    ServerListAdapter(Context context, List<WebServer> servers, boolean searchAll) {
        this.context = context;
        this.searchAll = searchAll;
        setAllServers(servers);
    }

    /**
     * Replaces every organization the search looks at, and shows them all.
     */
    void setAllServers(List<WebServer> servers) {
        allServers.clear();
        if (servers != null) {
            allServers.addAll(servers);
        }
        // A fresh copy, so a filter run already under way keeps reading the list it started with
        // when allServers is refilled.
        allSource = new ArrayList<>(allServers);
        setDisplayedServers(allServers);
    }

    /**
     * Shows these organizations.
     */
    void setDisplayedServers(List<WebServer> servers) {
        List<WebServer> copy = new ArrayList<>(servers == null ? new ArrayList<WebServer>() : servers);
        // Only this moves the displayed snapshot; filter results change the shown rows but not
        // this list, so typing "cl" after "cli" searches the same set again and not the previous
        // matches.
        displayedSource = copy;
        showServers(copy);
    }

    private void showServers(List<WebServer> servers) {
        displayedServers.clear();
        displayedServers.addAll(servers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedServers.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedServers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(displayedServers.get(position).getDisplayName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased in the default locale, so "  Clinic " becomes "clinic";
                // an empty or null query matches every organization in the searched set, including
                // those without a name.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                List<WebServer> matches = new ArrayList<>();
                for (WebServer server : searchAll ? allSource : displayedSource) {
                    String name = server.getDisplayName();
                    if (query.isEmpty() || (name != null && name.toLowerCase(Locale.getDefault()).contains(query))) {
                        matches.add(server);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread with the list built above; the shown rows change, but
                // neither snapshot does.
                showServers((List<WebServer>) results.values);
            }
        };
    }
}
