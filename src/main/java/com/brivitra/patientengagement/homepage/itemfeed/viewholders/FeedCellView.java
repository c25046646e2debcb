package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;

import java.lang.ref.WeakReference;

/**
 * Base abstract class from which all feeditem cells are derived
 */
public abstract class FeedCellView extends FrameLayout {
    /**
     * Held weakly, so the cell does not keep its holder reachable. get() may return null once the
     * holder is collected.
     */
    private WeakReference<FeedViewHolder> containerViewHolder;
    private boolean initialized = false;

    public FeedCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Bind the given feed item to this view
     *
     * @param item the given item to bind to
     */
    public void bindItem(AbstractFeedItem item) {
        // Views are looked up lazily, exactly once per instance, on the first bind. Subclasses
        // must call super.bindItem before touching their view fields.
        if (!initialized) {
            initialized = true;
            initViews();
        }
    }

    /**
     * Initialize the views in the layout.  This method will only be called once.
     */
    public abstract void initViews();

    public FeedViewHolder getContainerViewHolder() {
        // Throws if setContainerViewHolder was never called, and returns null once the holder has
        // been collected.
        return containerViewHolder.get();
    }

    public void setContainerViewHolder(FeedViewHolder holder) {
        this.containerViewHolder = new WeakReference<>(holder);
    }
}
