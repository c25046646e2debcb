/*
 * Splits a care-team list into visible, other and pinned lists, filters the visible list, and
 * keeps all three sorted by one chosen SortOption. The constructor partitions the items once. Each
 * setter stores its value and reruns applyFilterAndSort, and the getters return copies, so changes
 * callers make to those lists do not reach the sorter. Sort options come from the first item's
 * getSortOptions.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ProviderListSorter {
    private boolean showAll = false;
    private boolean hideHidden = false;
    private ArrayList<CareTeamListItem> allItems = new ArrayList<>();
    private ArrayList<CareTeamListItem> otherItems = new ArrayList<>();
    private ArrayList<CareTeamListItem> visibleItems = new ArrayList<>();
    private ArrayList<CareTeamListItem> pinnedItems = new ArrayList<>();

    private final CareTeamListItem[] items;

    private ProviderListSorter.SortOption sortOption;

    /**
     * For CareTeamProvider items, members added via RTLS and grouped members not shown by default
     * go to otherItems and the rest to allItems; a member there now is also added to pinnedItems.
     * When the first item is a CareTeamProvider, every item is cast to one, so a mixed array
     * throws ClassCastException. Other kinds go wholly into allItems, and a null array is treated
     * as empty.
     */
    ProviderListSorter(Context context, CareTeamListItem[] items) {
        // CareTeamProvider or CareTeamProvider2
        if (items == null) {
            this.items = new CareTeamListItem[0];
        } else {
            this.items = items;
        }

        if (this.items.length > 0 && this.items[0] instanceof CareTeamProvider) {
            for (CareTeamListItem item : this.items) {
                CareTeamProvider provider = (CareTeamProvider) item;
                boolean isPinned = provider.isThereNow();
                boolean grouped = !provider.isShownByDefault() && provider.getProviderGroup() != null;
                if (provider.wasAddedViaRtls() || grouped) {
                    otherItems.add(item);
                } else {
                    allItems.add(item);
                }
                if (isPinned) {
                    pinnedItems.add(item);
                }
            }
        } else {
            allItems = new ArrayList<>(Arrays.asList(this.items));
        }

        ArrayList<ProviderListSorter.SortOption> sortOptions = getSortOptions(context);
        // With no options, as for an empty list, a comparator that ties every pair is used, so
        // sorting leaves the order unchanged.
        sortOption = sortOptions.size() > 0 ? sortOptions.get(0) : new ProviderListSorter.SortOption(0, "",
                new Comparator<CareTeamListItem>() {
                    @Override
                    public int compare(CareTeamListItem item1, CareTeamListItem item2) {
                        return 0;
                    }
                });

        applyFilterAndSort();
    }

    public ArrayList<ProviderListSorter.SortOption> getSortOptions(Context context) {
        // Tests the array's runtime type, not its elements, so an array created as
        // CareTeamListItem[] gets no options even when it holds providers.
        if (items.length > 0 && (items instanceof CareTeamProvider[] || items instanceof  CareTeamProvider2[])) {
            return items[0].getSortOptions(context);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Membership is tested with contains, and so with equals, against a fresh copy of pinnedItems.
     */
    public ArrayList<CareTeamListItem> withoutPinned(ArrayList<CareTeamListItem> items) {
        ArrayList<CareTeamListItem> filteredList = new ArrayList<>();
        ArrayList<CareTeamListItem> pinnedItems = getPinnedItems();
        for (CareTeamListItem item : items) {
            if (!pinnedItems.contains(item)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * The two filters are exclusive and tried in order. In a grouped CareTeamProvider list,
     * members neither shown by default nor featured are hidden unless showAll is set. Otherwise,
     * in a hideable CareTeamProvider2 list, members with hidden status are dropped while
     * hideHidden is false. In all other cases the whole of allItems is visible. otherItems and
     * pinnedItems are never filtered, only re-sorted.
     */
    public void applyFilterAndSort() {
        visibleItems.clear();
        if (hasGroupItems() && !isShowAll()) {
            for (CareTeamListItem item : allItems) {
                if (item instanceof CareTeamProvider) {
                    CareTeamProvider newProvider = (CareTeamProvider) item;
                    if (!newProvider.isShownByDefault() && !newProvider.isFeatured()) {
                        continue;
                    }
                }

                visibleItems.add(item);
            }
        } else if (hasHideableProviders() && !isHideHidden()) {
            for (CareTeamListItem item : allItems){
                if (item instanceof CareTeamProvider2 && ((CareTeamProvider2) item).isStatusHidden()) {
                    continue;
                }
                visibleItems.add(item);
            }
        } else {
            this.visibleItems = new ArrayList<>(allItems);
        }

        Collections.sort(this.visibleItems, sortOption.comparator);
        Collections.sort(this.otherItems, sortOption.comparator);
        Collections.sort(this.pinnedItems, sortOption.comparator);
    }

    public void setSortOption(ProviderListSorter.SortOption sortOption) {
        this.sortOption = sortOption;
        applyFilterAndSort();
    }

    public void setHideHidden(boolean hideHidden) {
        this.hideHidden = hideHidden;
        applyFilterAndSort();
    }

    public ArrayList<CharSequence> getSortOptionLabels(Context context) {
        ArrayList<SortOption> options = getSortOptions(context);
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (SortOption option: options) {
            labels.add(option.getLabel());
        }
        return labels;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        applyFilterAndSort();
    }

    /**
     * Does the provider list contain items that can potentially get hidden from Care Team via Hide/Show feature
     */
    public boolean hasHideableProviders() {
        boolean isHideable = false;
        // The casts below rely on the array-type check; the loop stops at the first member that
        // can be hidden.
        if (items.length > 0 && items instanceof CareTeamProvider2[]) {
            for (CareTeamListItem item : items) {
                if (((CareTeamProvider2) item).canHideProvider()) {
                    isHideable = true;
                    break;
                }
            }
        }
        return isHideable;
    }

    /**
     * Does the provider list consist of CareTeamProvider items, which may be grouped.
     */
    public boolean hasGroupItems() {
        if (items.length > 0) {
            return items instanceof CareTeamProvider[];
        }
        return false;
    }

    public ArrayList<CareTeamListItem> getPinnedItems() {
        return new ArrayList<>(pinnedItems);
    }

    public ArrayList<CareTeamListItem> getOtherItems() {
        return new ArrayList<>(otherItems);
    }

    public ArrayList<CareTeamListItem> getVisibleItems() {
        return new ArrayList<>(visibleItems);
    }

    public ProviderListSorter.SortOption getSortOption() {
        return sortOption;
    }

    /**
     * Unlike hasGroupItems, this inspects each element, and it counts any provider that has a
     * group, even one shown by default.
     */
    public boolean hasGroupedItems() {
        boolean foundGroupedItem = false;
        for (CareTeamListItem item : items) {
            if (item instanceof CareTeamProvider) {
                CareTeamProvider provider = (CareTeamProvider) item;
                if (provider.getProviderGroup() != null) {
                    foundGroupedItem = true;
                    break;
                }
            }
        }
        return foundGroupedItem;
    }

    /**
     * Sorting by the most recent visit only makes sense when at least one encounter provider has
     * been in the room; otherwise every provider ties and the option is left out.
     */
    public boolean canSortByMostRecentlyVisited() {
        for (CareTeamListItem item : items) {
            if (item instanceof CareTeamProvider && ((CareTeamProvider) item).getLastInRoom() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyItems() {
        // Counts only the visible and other lists; a pinned item that was filtered out of the
        // visible list adds nothing.
        return getVisibleItems().size() > 0 || getOtherItems().size() > 0;
    }

    public boolean isHideHidden() {
        return hideHidden;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * applyFilterAndSort reads comparator directly. optionId is a menu item resource id for the
     * options CareTeamProvider2 builds, and 0 for the constructor's fallback.
     */
    public static class SortOption {

        private final int optionId;
        private final String label;
        private final Comparator<CareTeamListItem> comparator;

        SortOption(int optionId, String label, Comparator<CareTeamListItem> comparator) {
            this.label = label;
            this.optionId = optionId;
            this.comparator = comparator;
        }

        public int getOptionId() {
            return this.optionId;
        }

        public String getLabel() {
            return this.label;
        }
    }
}
