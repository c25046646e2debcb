/*
 * Adds list-level data to a care team member: featured priority, presence in the room, how it was
 * added, default visibility and group. It also supplies the comparators a provider list offers for
 * sorting. getSortOptions creates four SortOption entries (by recency, by name, by role and by
 * most recent visit), each pairing a menu item id and label with a comparator. Every comparator
 * first puts featured providers ahead through compareFeaturePriority, then applies its own key,
 * and finally compares names. Parcel data follows the CareTeamMember fields in the order
 * writeToParcel writes it.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;
import android.os.Parcel;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.ProviderListSorter.SortOption;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Represents a provider
 */
@SuppressWarnings("WeakerAccess")
public class CareTeamProvider extends CareTeamMember implements CareTeamListItem {

    @SerializedName("IsFeatured")
    private final boolean featured;
    @SerializedName("FeaturePriority")
    private final int featurePriority;
    @SerializedName("IsThereNow")
    private final boolean thereNow;
    @SerializedName("WasAddedViaRTLS")
    private final boolean addedViaRtls;
    @SerializedName("IsShownByDefault")
    private final boolean shownByDefault;
    @SerializedName("ProviderGroup")
    private final String providerGroup;

    /**
     * Reads the provider fields after the CareTeamMember fields, in the order writeToParcel writes
     * them.
     */
    CareTeamProvider(Parcel in) {
        super(in);
        featured = in.readByte() != 0;
        featurePriority = in.readInt();
        thereNow = in.readByte() != 0;
        addedViaRtls = in.readByte() != 0;
        shownByDefault = in.readByte() != 0;
        providerGroup = in.readString();
    }

    /**
     * Featured providers sort before non-featured ones. Between two featured providers the lower
     * priority number comes first: priorities 1 and 3 give -2, so priority 1 leads. Two
     * non-featured providers compare equal here, which leaves the order to the next key.
     */
    private int compareFeaturePriority(CareTeamProvider p) {
        if (featured && p.featured)
            return featurePriority - p.featurePriority;
        else if (featured)
            return -1;
        else if (p.featured)
            return 1;
        return 0;
    }
    @Override
    public ArrayList<SortOption> getSortOptions(final Context context) {
        ArrayList<SortOption> sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_recency_item, context.getResources().getString(R.string.wp_care_team_sorting_recency_option), new Comparator<CareTeamListItem>() {
            @Override
            public int compare(CareTeamListItem o1, CareTeamListItem o2) {
                // Any pair that includes an item that is not a CareTeamProvider returns 0, here
                // and in each comparator below.
                if (o1 instanceof CareTeamProvider && o2 instanceof CareTeamProvider) {
                    CareTeamProvider p1 = (CareTeamProvider) o1;
                    CareTeamProvider p2 = (CareTeamProvider) o2;
                    int compare = p1.compareFeaturePriority(p2);
                    if (compare != 0)
                        return compare;
                    else if (p1.isCurrent() && !p2.isCurrent()) {
                        return -1;
                    } else if (!p1.isCurrent() && p2.isCurrent()) {
                        return 1;
                    } else {
                        // A missing start instant becomes the earliest possible Date, so undated
                        // members sort after dated ones. Comparing d2 to d1 puts the newest start
                        // first.
                        Date d1 = p1.getStartInstant() != null ? p1.getStartInstant() : new Date(Long.MIN_VALUE);
                        Date d2 = p2.getStartInstant() != null ? p2.getStartInstant() : new Date(Long.MIN_VALUE);
                        compare = d2.compareTo(d1);
                        if (compare != 0)
                            return compare;
                        // Ties fall back to the name, compared with String.compareTo, which is
                        // case-sensitive, so "Zoe" sorts before "adam".
                        return p1.getName().compareTo(p2.getName());
                    }
                }
                return 0;
            }
        }));

        sortOptions.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_name_item, context.getResources().getString(R.string.wp_care_team_sorting_name_option), new Comparator<CareTeamListItem>() {
            @Override
            public int compare(CareTeamListItem o1, CareTeamListItem o2) {
                if (o1 instanceof CareTeamProvider && o2 instanceof CareTeamProvider) {
                    CareTeamProvider p1 = (CareTeamProvider) o1;
                    CareTeamProvider p2 = (CareTeamProvider) o2;
                    int compare = p1.compareFeaturePriority(p2);
                    if (compare != 0)
                        return compare;
                    return p1.getName().compareTo(p2.getName());
                }
                return 0;
            }
        }));

        sortOptions.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_role_item, context.getResources().getString(R.string.wp_care_team_sorting_role_option), new Comparator<CareTeamListItem>() {
            @Override
            public int compare(CareTeamListItem o1, CareTeamListItem o2) {
                if (o1 instanceof CareTeamProvider && o2 instanceof CareTeamProvider) {
                    CareTeamProvider p1 = (CareTeamProvider) o1;
                    CareTeamProvider p2 = (CareTeamProvider) o2;
                    int compare = p1.compareFeaturePriority(p2);
                    if (compare != 0)
                        return compare;
                    // Roles are compared as the full text from getRolesText, so the attending
                    // label leads the string when present and shapes the order.
                    final String role1 = p1.getRolesText(context);
                    final String role2 = p2.getRolesText(context);
                    compare = role1.compareTo(role2);
                    if (compare != 0) return compare;
                    return p1.getName().compareTo(p2.getName());
                }
                return 0;
            }
        }));

        sortOptions.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_most_recently_visited_item, context.getResources().getString(R.string.wp_care_team_sorting_most_recently_visited_option), new Comparator<CareTeamListItem>() {
            @Override
            public int compare(CareTeamListItem o1, CareTeamListItem o2) {
                if (o1 instanceof CareTeamProvider && o2 instanceof CareTeamProvider) {
                    CareTeamProvider p1 = (CareTeamProvider) o1;
                    CareTeamProvider p2 = (CareTeamProvider) o2;
                    int compare = p1.compareFeaturePriority(p2);
                    if (compare != 0)
                        return compare;

                    // As in the recency sort, a null last-in-room time sorts last and the latest
                    // visit comes first.
                    Date d1 = p1.getLastInRoom() != null ? p1.getLastInRoom() : new Date(Long.MIN_VALUE);
                    Date d2 = p2.getLastInRoom() != null ? p2.getLastInRoom() : new Date(Long.MIN_VALUE);
                    compare = d2.compareTo(d1);
                    if (compare != 0)
                        return compare;
                    return p1.getName().compareTo(p2.getName());
                }
                return 0;
            }
        }));

        return sortOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Appends the six provider fields after the CareTeamMember data; CareTeamProviderDetail in
     * turn appends its own fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeInt(featurePriority);
        dest.writeByte((byte) (thereNow ? 1 : 0));
        dest.writeByte((byte) (addedViaRtls ? 1 : 0));
        dest.writeByte((byte) (shownByDefault ? 1 : 0));
        dest.writeString(providerGroup);
    }

    boolean isThereNow() {
        return thereNow;
    }

    /**
     * Providers of a group that the server does not show by default are listed only when the
     * user asks to see all of them (or when they are featured).
     */
    boolean isShownByDefault() {
        return shownByDefault;
    }

    /**
     * @return The name of the group the provider belongs to, or null when the provider is not grouped.
     */
    String getProviderGroup() {
        return providerGroup;
    }

    boolean wasAddedViaRtls() {
        return addedViaRtls;
    }

    @SuppressWarnings("WeakerAccess")
    public static final Creator<CareTeamProvider> CREATOR = new Creator<CareTeamProvider>() {
        @Override
        public CareTeamProvider createFromParcel(Parcel in) {
            return new CareTeamProvider(in);
        }

        @Override
        public CareTeamProvider[] newArray(int size) {
            return new CareTeamProvider[size];
        }
    };
}
