package epic.mychart.android.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows are inflated from one layout. A row keeps a view
 * holder as its tag; subclasses make the holder ({@link #createViewHolder(View)} or
 * {@link #getViewTag(View)}) and fill it ({@link #bindViewHolder} or {@link #bindView}).
 *
 * @param <T> the type of the items
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater inflater;
    @LayoutRes
    protected final int resourceId;
    protected final List<T> items;

    public BaseListAdapter(@NonNull Context context, @LayoutRes int resourceId, List<T> items) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resourceId;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items.
     */
    public void setItems(List<T> newItems) {
        if (newItems != items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(resourceId, parent, false);
        Object tag = getViewTag(view);
        view.setTag(tag);
        bindView(position, getItem(position), tag, mContext);
        return view;
    }

    /**
     * The row's view holder: the one kept as its tag, else a new one.
     */
    protected Object getViewTag(View view) {
        Object tag = view.getTag();
        return tag != null ? tag : createViewHolder(view);
    }

    /**
     * Makes a row's view holder (the view itself unless overridden).
     */
    protected Object createViewHolder(View view) {
        return view;
    }

    /**
     * Fills the row's holder with the item.
     */
    protected void bindView(int position, T item, Object viewTag, Context context) {
        bindViewHolder(position, item, viewTag, context);
    }

    /**
     * The same as {@link #bindView}.
     */
    protected void bindViewHolder(int position, T item, Object viewTag, Context context) {
    }
}
