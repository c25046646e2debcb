/*
 * Turns a map from group name to organizations into a two-level expandable list. The group names,
 * sorted alphabetically, form the parent rows, and each group's organizations, in their list
 * order, form the children shown by display name. Every lookup goes from a position through the
 * sorted name list into the map.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The organizations of the organization list grouped by location (US organizations), the groups
 * in alphabetical order.
 */
class ServerGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Snapshot of the map's keys taken at construction; keys added to the map later are not shown,
     * and each name must map to a non-null list for the child lookups to work.
     */
    private final List<String> groupNames = new ArrayList<>();
    private final Map<String, ArrayList<WebServer>> groups;

    ServerGroupAdapter(Context context, Map<String, ArrayList<WebServer>> groups) {
        this.context = context;
        this.groups = groups;
        groupNames.addAll(groups.keySet());
        // String's natural order is case-sensitive, so "Texas" sorts before "alaska".
        Collections.sort(groupNames);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, and hasStableIds is false, so the list does not rely on them to
        // follow a row across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text is reset, which relies on every
        // group row coming from this same platform layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(groupNames.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        WebServer server = (WebServer) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(server.getDisplayName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
