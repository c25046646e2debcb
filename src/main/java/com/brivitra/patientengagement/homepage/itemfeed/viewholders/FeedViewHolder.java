/*
 * Wraps one feed item view for a RecyclerView and keeps the FeedCellView that renders it. It also
 * holds the listeners, session person and FeedView that cells read back through the getters.
 * Binding goes straight to the cell; the holder itself only draws the side bar line found in the
 * item view. The session person is not a constructor argument and stays null until
 * setSessionContext is called, so it must be set before binding a cell that reads it.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.FeedView;
import com.brivitra.patientengagement.homepage.itemfeed.views.SideBarLineView;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FastPassFeedItem;

import java.lang.ref.WeakReference;

/**
 * RecyclerView.ViewHolder that wraps a FeedCellView
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {

    private FeedCellView feedCell;
    private HomePageActionListener homepageListener;
    private Person sessionContext;
    private FastPassFeedItem.IFeedCellPostResponseListener postResponseListener;
    private SideBarLineView sideBarLine;
    /**
     * Held weakly, so the holder does not keep the FeedView alive; getFeedView returns null once
     * it has been collected.
     */
    private WeakReference<FeedView> feedViewRef;

    public FeedViewHolder(View itemView, FeedCellView feedCell,
                          HomePageActionListener homepageListener,
                          FastPassFeedItem.IFeedCellPostResponseListener postResponseListener,
                          WeakReference<FeedView> feedView) {
        super(itemView);
        this.feedCell = feedCell;
        this.homepageListener = homepageListener;
        this.postResponseListener = postResponseListener;
        // Looked up once here and used by setSideBarState, so the item layout must contain this
        // id.
        sideBarLine = itemView.findViewById(R.id.wp_feed_item_side_bar);
        feedViewRef = feedView;
    }

    public HomePageActionListener getHomepageListener() {
        return homepageListener;
    }

    public void setSessionContext(Person sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * Only forwards to the cell; the caller sets the session context and side bar separately.
     */
    public void bindItem(AbstractFeedItem feedItem) {
        feedCell.bindItem(feedItem);
    }

    public void setSideBarState(boolean isVisible, boolean topRounded, boolean bottomRounded, int color) {
        sideBarLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        sideBarLine.setLineColor(color);
        // Maps the two flags onto four corner positions: both true gives Both, top only gives Top,
        // bottom only gives Bottom, neither gives None. Colour and corners are applied even when
        // the line is hidden.
        sideBarLine.setRoundedCornerPosition(topRounded ? (bottomRounded ? SideBarLineView.RoundedCornerPosition.Both : SideBarLineView.RoundedCornerPosition.Top) : (bottomRounded ? SideBarLineView.RoundedCornerPosition.Bottom : SideBarLineView.RoundedCornerPosition.None));
    }

    public FastPassFeedItem.IFeedCellPostResponseListener getPostResponseListener() {
        return postResponseListener;
    }

    public FeedCellView getFeedCell() {
        return feedCell;
    }

    public FeedView getFeedView() {
        return feedViewRef.get();
    }

    public Person getSessionContext(){
        return sessionContext;
    }
}
