/*
 * Builds the list sections for the menu modal in one of two modes: one section per menu group with
 * a row per feature, or search results regrouped into consecutive sections by their menu group.
 * Each mode finishes with setSections, which receives the full list of sections. ViewType maps the
 * integer view types the RecyclerView hands back to header or row layouts, which
 * onCreateViewHolder inflates. Row taps go to the host listener with the row's feature, and
 * headers are bound with the adapter's person.
 */
package com.brivitra.patientengagement.homepage.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.ui.stickyheader.StickyHeaderAdapter;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.menu.views.MenuHeaderView;
import com.brivitra.patientengagement.homepage.menu.views.MenuRowView;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This adapter implements the categories and rows that appear in the search view.  It
 * is displayed in two modes: "groups" and "search results".
 */
public class MenuAdapter extends StickyHeaderAdapter {

    /**
     * Receives row taps; the same host and person are passed into every section the adapter
     * builds.
     */
    private HomePageActionListener host;
    private Person person;

    MenuAdapter(Context context, HomePageActionListener host, Person person) {
        super(context);
        this.host = host;
        this.person = person;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps the integer view types the RecyclerView hands back to onCreateViewHolder; UNKNOWN (-1)
     * is the fallback for any id that matches neither header nor row.
     */
    private enum ViewType {
        UNKNOWN(-1), HEADER(0), ROW(1);

        private int _viewId;

        ViewType(int viewId) {
            _viewId = viewId;
        }

        /**
         * Linear scan over the constants, e.g. 1 gives ROW and 7 gives UNKNOWN.
         */
        public static ViewType fromViewId(int viewId) {
            for (ViewType viewType : ViewType.values()) {
                if (viewType.getViewId() == viewId) {
                    return viewType;
                }
            }
            return UNKNOWN;
        }

        public int getViewId() {
            return _viewId;
        }
    }

    /**
     * One header plus its rows; the header is shown even when there are no rows, which is how the
     * no-results message is displayed.
     */
    public static class MenuSection extends Section {

        private MenuHeaderView.HeaderItem header;
        private List<MenuRowView.RowItem> rows;
        private HomePageActionListener host;
        private Person person;

        MenuSection(MenuHeaderView.HeaderItem header,
                    List<MenuRowView.RowItem> rows,
                    HomePageActionListener host,
                    Person person) {
            this.header = header;
            this.rows = rows;
            this.host = host;
            this.person = person;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public int getHeaderViewType() {
            return ViewType.HEADER.getViewId();
        }

        /**
         * Header binding happens both here and in bindHeader, and both bind the same header item
         * and person, so any header view shows the same content.
         */
        @Override
        public void onHeaderBound(View view) {
            super.onHeaderBound(view);
            if (view instanceof MenuHeaderView) {
                ((MenuHeaderView) view).bind(header, person);
            }
        }

        @Override
        public boolean showHeaderWhenEmpty() {
            return true;
        }

        /**
         * A section built with null rows, such as the no-results section, counts as zero rows, so
         * only its header appears.
         */
        @Override
        public int getSectionItemCount() {
            if (rows != null) {
                return rows.size();
            }
            return 0;
        }

        @Override
        public int getSectionItemViewType(int position) {
            return ViewType.ROW.getViewId();
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder) {
            super.bindHeader(holder);
            View view = holder.itemView;
            if (view instanceof MenuHeaderView) {
                ((MenuHeaderView) view).bind(header, person);
            }
        }


        /**
         * The second bind argument flags the last row, e.g. with 3 rows only position 2 gets true.
         * The click listener is set on every bind because holders are recycled, so each bind
         * replaces the previous row's listener.
         */
        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof MenuRowView) {
                final MenuRowView.RowItem row = rows.get(position);
                ((MenuRowView) holder.itemView).bind(row, position == getSectionItemCount() - 1, person);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.onQuickLinkClicked(v.getContext(), null, row.getFeature());
                    }
                });
            }
        }
    }

    /**
     * Each feature is wrapped in a row item with no sub text, and the group itself serves as the
     * section header; a group with no items yields a header-only section.
     */
    void showGroups(List<MenuGroup> groups) {
        List<Section> sections = new ArrayList<Section>();
        for (MenuGroup group : groups) {
            List<MenuRowView.RowItem> rows = new ArrayList<MenuRowView.RowItem>();
            for (final MenuFeature feature : group.getMenuItems()) {
                rows.add(new MenuRowView.RowItem() {

                    @Override
                    public CharSequence getDisplayText() {
                        return getFeature().getDisplayText();
                    }

                    @Override
                    public CharSequence getSubDisplayText() {
                        return null;
                    }

                    @Override
                    public ImageSource getIcon(Context context) {
                        return getFeature().getIcon(context);
                    }

                    @Override
                    public MenuFeature getFeature() {
                        return feature;
                    }
                });
            }
            sections.add(new MenuSection(group,
                    rows,
                    host,
                    person));
        }
        setSections(sections);
    }

    /**
     * Inflated with no parent, unlike the list header in onCreateViewHolder, which inflates into
     * the RecyclerView parent.
     */
    @Override
    protected View createHeaderView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.wp_hmp_menu_header, null, false);
    }

    /**
     * Header taps are deliberately ignored.
     */
    @Override
    protected void onHeaderClick(int position, View v) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (ViewType.fromViewId(viewType)) {
            case HEADER:
                View headerView = inflater.inflate(R.layout.wp_hmp_menu_header, parent, false);
                return new MenuViewHolder(headerView);
            case ROW:
                View entryView = inflater.inflate(R.layout.wp_hmp_menu_row, parent, false);
                return new MenuViewHolder(entryView);
        }
        // Reached for UNKNOWN or any other unmapped view type id.
        throw new RuntimeException("Invalid Menu View Type");
    }

    /**
     * This method sorts search results by the order in which their groups first appear.
     */
    private static List<SearchResult> sortByGroup(List<SearchResult> searchResults) {
        // Group names in first-appearance order, lowercased so that "Billing" and "billing" share
        // one rank.
        List<String> uniqueGroupNames = new ArrayList<>();
        for (SearchResult item : searchResults) {
            String groupName = item.getMenuGroup().getDisplayText().toString().toLowerCase();
            if (!uniqueGroupNames.contains(groupName)) {
                uniqueGroupNames.add(groupName);
            }
        }
        // Sorts the caller's list in place by group rank, e.g. results in groups A, B, A get ranks
        // 0, 1, 0 and end up A, A, B. Collections.sort is stable, so results within one group keep
        // their original relative order.
        Collections.sort(searchResults, new Comparator<SearchResult>() {
            @Override
            public int compare(SearchResult lhs, SearchResult rhs) {
                String groupNameLhs = lhs.getMenuGroup().getDisplayText().toString().toLowerCase();
                String groupNameRhs = rhs.getMenuGroup().getDisplayText().toString().toLowerCase();
                // indexOf is a linear lookup, so each comparison costs time in proportion to the
                // number of distinct groups.
                return Integer.compare(uniqueGroupNames.indexOf(groupNameLhs),
                        uniqueGroupNames.indexOf(groupNameRhs));
            }
        });
        return searchResults;
    }

    /**
     * Turns a result list into sections; consecutive results from the same group share one header.
     */
    public void showSearchResults(Context context, List<SearchResult> searchResults) {

        //organize the searchresults sequentially by group, so that the recyclerview comes up with the correct display order
        List<Section> sections = new ArrayList<>();

        MenuSection section;

        // Null or empty results become a single section whose header is the no-results string and
        // whose rows are null.
        if(searchResults == null || searchResults.size() == 0) {
            final String title = context.getResources().getString(R.string.wp_home_menu_search_no_results_found);
            section = new MenuSection(new MenuHeaderView.HeaderItem() {
                @Override
                public CharSequence getDisplayText() {
                    return title;
                }
            },
                    null,
                    host,
                    person);

        } else {
            // The return value is ignored because the sort mutates searchResults itself, which is
            // the list the caller passed in.
            sortByGroup(searchResults);
            // The first result's group seeds the current header; the list is known to be non-empty
            // here.
            MenuHeaderView.HeaderItem header = searchResults.get(0).getMenuGroup();
            List<MenuRowView.RowItem> rows = new ArrayList<>();
            for (final SearchResult result : searchResults) {
                // When the group changes, the rows collected so far are flushed as a section and a
                // new row list starts. For A, A, B this emits section A with two rows and leaves
                // [B] pending.
                if (!MenuHeaderView.isSameHeader(result.getMenuGroup(), header)) {
                    sections.add(new MenuSection(header,
                            rows,
                            host,
                            person));
                    rows = new ArrayList<MenuRowView.RowItem>();
                    header = result.getMenuGroup();
                }
                // SearchResult is added directly as a row item, carrying the highlighted title and
                // sub text built by the searcher.
                rows.add(result);
            }
            // The last group is never flushed inside the loop, since flushing only happens on a
            // group change, so it is wrapped here.
            section = new MenuSection(header,
                    rows,
                    host,
                    person);
        }
        // Appended last so the final group, or the sole no-results section, follows any sections
        // flushed in the loop.
        sections.add(section);
        setSections(sections);
    }
}
