/*
 * Fills a RecyclerView with problem rows using the platform's two-line list layout. The first line
 * shows the problem's name and the second shows the date it was noted, hidden when the date is
 * unknown. The adapter keeps its own list, which setItems fills and which the constructor also
 * calls. Every replacement redraws the whole list. When a theme is given, it colors the names.
 */
package com.brivitra.patientengagement.problemlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.problemlist.models.ProblemListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The problems of a hospital stay: one row per problem with its name and the date it was noted.
 */
public class ProblemListAdapter extends RecyclerView.Adapter<ProblemListAdapter.ProblemViewHolder> {
    /**
     * Filled by copying in setItems, so later changes to the caller's list appear only after
     * setItems is called again.
     */
    private final List<ProblemListItem> items = new ArrayList<>();
    private final EncounterContext encounterContext;
    private final IPETheme theme;
    private final NavigationController navigationController;
    private final Fragment hostFragment;

    public ProblemListAdapter(Context context, EncounterContext encounterContext, List<ProblemListItem> items, IPETheme theme,
                              NavigationController navigationController, Fragment hostFragment) {
        this.encounterContext = encounterContext;
        this.theme = theme;
        this.navigationController = navigationController;
        this.hostFragment = hostFragment;
        setItems(context, items);
    }

    public void setItems(Context context, List<ProblemListItem> newItems) {
        // Clearing first means a null list leaves the adapter empty rather than keeping the old
        // rows.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Old and new items are not compared, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform layout provides text1 and text2, which ProblemViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ProblemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemViewHolder holder, int position) {
        ProblemListItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Without a theme, the name keeps the layout's own text color.
        if (theme != null) {
            holder.nameView.setTextColor(theme.getBrandedColor(holder.itemView.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
        // Both branches set visibility, so a recycled row that hid its date for one problem shows
        // it again for a problem that has a date.
        if (item.getDateNoted() != null) {
            holder.dateView.setText(DateUtil.formatDate(item.getDateNoted(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR));
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ProblemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView dateView;

        ProblemViewHolder(View itemView) {
            super(itemView);
            // text1 holds the problem name and text2 holds the formatted date noted.
            nameView = itemView.findViewById(android.R.id.text1);
            dateView = itemView.findViewById(android.R.id.text2);
        }
    }
}
