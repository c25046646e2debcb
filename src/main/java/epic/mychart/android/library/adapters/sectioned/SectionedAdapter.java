package epic.mychart.android.library.adapters.sectioned;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.model.IndexRange;
import com.brivitra.patientengagement.core.observable.CollectionChangeHandler;
import com.brivitra.patientengagement.core.observable.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections, each with an optional header row and rows bound from an observable
 * list of view models. A change to a section's list updates the list.
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of a header row whose section has no view type of its own. */
    public static final int DEFAULT_HEADER_VIEW_TYPE = -1000;

    /**
     * One section of the list.
     *
     * @param <T> the type of the rows' view models
     */
    public abstract static class Section<T> {

        private ObservableList<T> items;
        @Nullable
        private SectionedAdapter adapter;

        public Section(ObservableList<T> items) {
            setItems(items);
        }

        /**
         * Shows the rows of the list (and follows its changes).
         */
        public void setItems(ObservableList<T> newItems) {
            this.items = newItems == null ? new ObservableList<>(new ArrayList<>()) : newItems;
            this.items.bind(this, new CollectionChangeHandler<Section<T>, T>() {
                @Override
                public void onSet(Section<T> target, List<T> oldItems, List<T> newItems) {
                    target.notifyDataChanged();
                }

                @Override
                public void onInsert(Section<T> target, List<T> oldItems, List<T> newItems, IndexRange oldRange, IndexRange newRange) {
                    target.notifyDataChanged();
                }

                @Override
                public void onClear(Section<T> target, List<T> oldItems, List<T> newItems, IndexRange range) {
                    target.notifyDataChanged();
                }

                @Override
                public void onAdd(Section<T> target, List<T> oldItems, List<T> newItems, IndexRange range) {
                    target.notifyDataChanged();
                }
            });
            notifyDataChanged();
        }

        public ObservableList<T> getItems() {
            return items;
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public T getItem(int index) {
            return items.get(index);
        }

        /**
         * Whether the section shows its header row.
         */
        public boolean shouldShowHeader() {
            return true;
        }

        public int getHeaderViewType() {
            return DEFAULT_HEADER_VIEW_TYPE;
        }

        public abstract int getRowViewType(int index, @NonNull T itemViewModel);

        public abstract void onBindRowViewHolder(@NonNull RecyclerView.ViewHolder holder, int index, @NonNull T itemViewModel);

        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        }

        /**
         * Sets up a header view made by the adapter.
         */
        public void configureHeaderView(@NonNull View view) {
        }

        /**
         * Redraws the list the section is in.
         */
        public void notifyDataChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        int getRowCount() {
            return getItemCount() + (shouldShowHeader() ? 1 : 0);
        }
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    private final Context context;
    private final List<Section> sections = new ArrayList<>();

    public SectionedAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Shows the sections, in order.
     */
    public void setItems(List<? extends Section> newSections) {
        for (Section section : sections) {
            section.adapter = null;
        }
        sections.clear();
        if (newSections != null) {
            sections.addAll(newSections);
        }
        for (Section section : sections) {
            section.adapter = this;
        }
        notifyDataSetChanged();
    }

    public List<Section> getSections() {
        return new ArrayList<>(sections);
    }

    /**
     * Makes a header row's view (a blank view unless overridden).
     */
    protected View createHeaderView(Context context) {
        return new View(context);
    }

    /**
     * A header row was bound at the position.
     */
    protected void onHeaderViewBound(int position, View view) {
    }

    /**
     * The section and the index in it of a list position; the index is -1 for a header row.
     */
    private Object[] locate(int position) {
        int offset = position;
        for (Section section : sections) {
            int count = section.getRowCount();
            if (offset < count) {
                if (section.shouldShowHeader()) {
                    return new Object[]{section, offset - 1};
                }
                return new Object[]{section, offset};
            }
            offset -= count;
        }
        return null;
    }

    private boolean isHeaderType(int viewType) {
        for (Section section : sections) {
            if (section.shouldShowHeader() && section.getHeaderViewType() == viewType) {
                return true;
            }
        }
        return viewType == DEFAULT_HEADER_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getRowCount();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object[] location = locate(position);
        if (location == null) {
            return 0;
        }
        Section section = (Section) location[0];
        int index = (Integer) location[1];
        if (index < 0) {
            return section.getHeaderViewType();
        }
        return section.getRowViewType(index, section.getItem(index));
    }

    /**
     * Makes a header row's holder for a header view type; subclasses make the other rows.
     */
    @NonNull
    protected RecyclerView.ViewHolder createHeaderViewHolder(@NonNull ViewGroup parent) {
        View view = createHeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object[] location = locate(position);
        if (location == null) {
            return;
        }
        Section section = (Section) location[0];
        int index = (Integer) location[1];
        if (index < 0) {
            section.configureHeaderView(holder.itemView);
            section.onBindHeaderViewHolder(holder);
            onHeaderViewBound(position, holder.itemView);
        } else {
            section.onBindRowViewHolder(holder, index, section.getItem(index));
        }
    }

    /**
     * Whether the view type is a header row's.
     */
    protected boolean isHeaderViewType(int viewType) {
        return isHeaderType(viewType);
    }
}
