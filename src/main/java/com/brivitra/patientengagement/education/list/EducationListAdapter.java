/*
 * Shows the titles of an EducationContent in a RecyclerView. Row 0 is a themed header, and each
 * later row binds one EducationItem, shifted by one for the header. setContent replaces the whole
 * list and redraws it, and taps reach the listener through the item view holder.
 */
package com.brivitra.patientengagement.education.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The education list: a header row, then one row per assigned title; tapping a title reports it to
 * the listener.
 */
public class EducationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types by position: only position 0 is the header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Told which title the patient tapped.
     */
    public interface OnEducationItemClickListener {
        void onEducationItemClick(EducationItem item);
    }

    private final IPETheme theme;
    @Nullable
    private final OnEducationItemClickListener listener;
    /**
     * The adapter's own copy of the titles; position p above 0 shows items[p - 1].
     */
    private final List<EducationItem> items = new ArrayList<>();

    public EducationListAdapter(IPETheme theme, @Nullable OnEducationItemClickListener listener) {
        this.theme = theme;
        this.listener = listener;
    }

    /**
     * Replaces the rows with the content's titles; no content leaves the list empty.
     */
    public void setContent(@Nullable EducationContent content) {
        // Cleared before refilling, so new content replaces the old titles instead of adding to
        // them.
        items.clear();
        if (content != null) {
            items.addAll(content.getItems());
        }
        // Everything is redrawn, since no per-row change is worked out.
        notifyDataSetChanged();
    }

    /**
     * For 3 titles the count is 4: the header at 0 and the titles at 1 to 3. For no titles it is
     * 0, which the fragment reads as empty.
     */
    @Override
    public int getItemCount() {
        // The header shows only above titles.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is a plain TextView built in code with the theme; title rows come from the
        // item layout.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(new TextView(parent.getContext()), theme);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_education_list_item, parent, false);
        return new EducationItemViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 1 binds items[0] and position 3 binds items[2]. The listener passed on may be
        // null.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitleRes(R.string.wp_education_list_header);
        } else {
            ((EducationItemViewHolder) holder).bind(items.get(position - 1), listener);
        }
    }
}
