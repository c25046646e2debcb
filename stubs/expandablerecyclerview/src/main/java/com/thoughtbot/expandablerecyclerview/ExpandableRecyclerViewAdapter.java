/*
 * Stand-in for thoughtbot expandablerecyclerview (not served by any registry): a RecyclerView
 * adapter of groups whose children show while the group is expanded.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Lays groups and the children of expanded groups out as one flat list. All groups start
 * collapsed; tapping a group row expands or collapses it.
 *
 * @param <GVH> the group row holder
 * @param <CVH> the child row holder
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    /** View type of child rows. */
    public static final int CHILD = 1;
    /** View type of group rows. */
    public static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final Set<ExpandableGroup> expanded = Collections.newSetFromMap(new IdentityHashMap<ExpandableGroup, Boolean>());

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            if (expanded.contains(groups.get(i))) {
                count += groups.get(i).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        ExpandableGroup group = groups.get(location[0]);
        if (location[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, location[1]);
        }
    }

    /**
     * Expands a collapsed group or collapses an expanded one, inserting or removing its child
     * rows.
     *
     * @param flatPos adapter position of the group row
     * @return true when the group is now expanded
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        int[] location = locate(flatPos);
        if (location[1] >= 0) {
            throw new IllegalArgumentException("Position " + flatPos + " is a child row, not a group");
        }
        ExpandableGroup group = groups.get(location[0]);
        boolean nowExpanded = expanded.add(group);
        if (nowExpanded) {
            notifyItemRangeInserted(flatPos + 1, group.getItemCount());
        } else {
            expanded.remove(group);
            notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
        }
        return nowExpanded;
    }

    /**
     * {group index, child index}; the child index is -1 for a group row.
     */
    private int[] locate(int flatPos) {
        int position = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int children = expanded.contains(groups.get(i)) ? groups.get(i).getItemCount() : 0;
            if (position < children) {
                return new int[]{i, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException("No row at position " + flatPos);
    }
}
