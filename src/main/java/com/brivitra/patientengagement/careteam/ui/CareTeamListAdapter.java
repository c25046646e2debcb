/*
 * Flattens a ProviderListSorter into one list of section-header strings and provider items for a
 * RecyclerView, which may be laid out as a grid. setCareTeamInfo rebuilds that list into up to
 * three sections (current room, regular care team and RTLS) and redraws it. Each row's view type
 * follows from whether its element is a String. Header texts switch to proxy wording with the
 * proxy's nickname when the patient context has proxy access. With a GridLayoutManager, headers
 * take the full row width and providers take one cell.
 */
package com.brivitra.patientengagement.careteam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamListItem;
import com.brivitra.patientengagement.careteam.data.ProviderListSorter;
import com.brivitra.patientengagement.careteam.providers.BaseViewHolder;
import com.brivitra.patientengagement.careteam.providers.ProviderListItemViewHolder;
import com.brivitra.patientengagement.careteam.providers.SectionHeaderViewHolder;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CareTeamListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Rows whose element is a String use the header type, and every other element uses the
     * provider type.
     */
    private static int headerViewType = 0;
    private static int providerViewType = 1;

    private final PatientContext patientContext;
    private final Context context;
    private final View.OnClickListener itemClickListener;
    /**
     * A mixed list in which String entries are section headers and the other entries are
     * CareTeamListItem values. Each setCareTeamInfo replaces it with a new list.
     */
    private List<Object> items;
    private ProviderListSorter careTeamInfo;
    /**
     * Set only when the given layout manager is a GridLayoutManager; with any other manager, span
     * sizes are left alone.
     */
    @Nullable private GridLayoutManager gridLayoutManager;

    public CareTeamListAdapter(PatientContext patientContext,
                               View.OnClickListener itemClickListener,
                               RecyclerView.LayoutManager layoutManager,
                               Context context) {
        this.patientContext = patientContext;
        this.itemClickListener = itemClickListener;
        this.items = new ArrayList<>();
        this.context = context;
        this.gridLayoutManager = null;
        if (layoutManager instanceof GridLayoutManager) {
            this.gridLayoutManager = (GridLayoutManager) layoutManager;
        }
    }

    /**
     * Header for the section built from the sorter's other items.
     */
    private String getRtlsHeaderText() {
        return getHeaderText(R.string.wp_care_team_list_providers_added_via_rtls_header_proxy,
                R.string.wp_care_team_list_providers_added_via_rtls_header);
    }

    /**
     * The lookup reads the items field at call time, so it follows later rebuilds. Header rows
     * take gridLayoutManager.getSpanCount() spans and provider rows take one.
     */
    private void updateSpanSizeLookup() {
        if (this.gridLayoutManager != null && careTeamInfo != null) {
            this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Section headers span the full row.
                    if (careTeamInfo != null && items.get(position) instanceof String) return gridLayoutManager.getSpanCount();
                    else return 1;
                }
            });
        }
    }

    /**
     * Gets the "Providers currently in room"-like header, depending on whether
     * we're in proxy or not.
     */
    private String getCurrentRoomHeaderText() {
        return getHeaderText(R.string.wp_care_team_list_providers_currently_in_room_header_proxy,
                R.string.wp_care_team_list_providers_currently_in_room_header);
    }

    /**
     * Gets the standard care team header, depending on whether we're in proxy or not.
     */
    private String getStandardCareTeamHeaderText() {
        return getHeaderText(R.string.wp_care_team_list_providers_standard_care_team_header_proxy,
                R.string.wp_care_team_list_providers_standard_care_team_header);
    }

    /**
     * Uses the proxy-specific resource, formatted with the proxy's nickname, when in proxy
     * access and the nickname is not blank.
     */
    private String getHeaderText(@StringRes int proxyId, @StringRes int regularId) {
        // Without a usable nickname, the regular text is used: proxy access with a null proxy or a
        // blank nickname both fall back to regularId.
        boolean isProxyAccess = patientContext.isProxyAccess();
        String proxyName = null;
        boolean hasProxyName = false;
        if (isProxyAccess && patientContext.getProxy() != null) {
            proxyName = patientContext.getProxy().getNickname();
            hasProxyName = !StringUtils.isBlankText(proxyName);
        }

        String result;
        if (hasProxyName) {
            // The proxy string resources take the nickname as their format argument.
            result = context.getString(proxyId, proxyName);
        } else {
            result = context.getString(regularId);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return headerViewType;
        } else {
            return providerViewType;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_careteam_sectionheader, parent, false);
            return new SectionHeaderViewHolder(v);
        } else if (viewType == providerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_careteam_providerlist_item, parent, false);
            // Only provider rows are clickable. The shared listener is attached once per created
            // view, not on each bind.
            v.setOnClickListener(itemClickListener);
            return new ProviderListItemViewHolder(v);
        } else {
            throw new IllegalArgumentException("Unexpected viewType parameter");
        }
    }

    /**
     * A null sorter clears the list. Pinned items come first, followed by the visible items and
     * then the other items, each passed through withoutPinned. Example: 1 pinned, 2 regular and 1
     * RTLS give header, pinned, header, 2 regular, header, RTLS, which is 7 rows. With only 3
     * regular providers, the result is those 3 rows and no header.
     */
    public void setCareTeamInfo(ProviderListSorter careTeamInfo) {
        this.careTeamInfo = careTeamInfo;
        items = new ArrayList<>();
        if (this.careTeamInfo == null) {
            notifyDataSetChanged();
            return;
        }

        ArrayList<CareTeamListItem> currentRoomOnly = this.careTeamInfo.getPinnedItems();
        ArrayList<CareTeamListItem> regularCareTeam = this.careTeamInfo.withoutPinned(this.careTeamInfo.getVisibleItems());
        ArrayList<CareTeamListItem> rtlsOnly = this.careTeamInfo.withoutPinned(this.careTeamInfo.getOtherItems());

        boolean hasPinned = !currentRoomOnly.isEmpty();
        boolean hasRegular = !regularCareTeam.isEmpty();
        boolean hasRtls = !rtlsOnly.isEmpty();

        // Current room section goes at the top; if present, it always gets displayed.
        if (hasPinned) {
            items.add(getCurrentRoomHeaderText());
            items.addAll(currentRoomOnly);
        }

        // The regular care team only gets a header when another section is shown too.
        if (hasRegular) {
            boolean showRegularHeader = hasPinned || hasRtls;
            if (showRegularHeader) {
                items.add(getStandardCareTeamHeaderText());
            }
            items.addAll(regularCareTeam);
        }

        // RTLS section is shown with its own header whenever it has providers.
        if (hasRtls) {
            items.add(getRtlsHeaderText());
            items.addAll(rtlsOnly);
        }

        // Reinstalls the span lookup so the header positions in the new list take the full row.
        if (gridLayoutManager != null) {
            updateSpanSizeLookup();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each holder receives the raw element for its row, either a header String or a provider
        // item, together with the patient context.
        holder.bind(items.get(position), patientContext);
    }

    /**
     * Returns the adapter's own list rather than a copy, so a position from the RecyclerView
     * indexes it directly. A later setCareTeamInfo swaps in a new list, so a reference held from
     * before goes stale.
     */
    public List<Object> getItems() {
        return items;
    }
}
