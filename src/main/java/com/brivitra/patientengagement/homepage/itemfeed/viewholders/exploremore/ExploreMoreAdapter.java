/*
 * Supplies the explore-more carousel with one card per ExploreMoreItem. Each card is inflated from
 * the item layout and forced to the fixed width and height that the owning cell worked out. On
 * bind, each holder gets its item and the two listeners given here.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreItem;

import java.util.List;

/**
 * An adapter for the explore more Carousel
 */
public class ExploreMoreAdapter extends RecyclerView.Adapter<ExploreMoreItemViewHolder> {
    /**
     * Kept exactly as passed in, so getItemCount reads the caller's list size at call time.
     */
    private List<ExploreMoreItem> items;
    /**
     * Pixel sizes applied to every card's layout params, so all pages have equal size.
     */
    private int itemWidth;
    private int itemHeight;
    private Person actionListener;
    private HomePageActionListener buttonListener;

    public ExploreMoreAdapter(List<ExploreMoreItem> items, int itemWidth, int itemHeight,
                              Person actionListener, HomePageActionListener buttonListener) {
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.actionListener = actionListener;
        this.buttonListener = buttonListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public ExploreMoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false makes the inflater create parent-typed layout
        // params; with a null parent getLayoutParams would return null and the next line would
        // fail.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_hmp_explore_more_item, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);

        return new ExploreMoreItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreMoreItemViewHolder holder, int position) {
        holder.bind(items.get(position), actionListener, buttonListener);
    }
}
