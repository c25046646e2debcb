package com.brivitra.patientengagement.core.ui.stickyheader;

import android.content.Context;
import android.view.View;

/**
 * Interface to get information about and data related to a recycler view's header(s)
 */
interface HeaderProvider {

    /**
     * Get the view to use as the header view for the given header position
     * @param context The context associated with the recycler view
     * @param position The header position, as returned by {@link #getHeaderPosition(int)}
     * @return The View object to display in the header
     */
    View getHeaderView(Context context, int position);
    /**
     * Bind data to the given header view for the given header position
     * @param headerView The header view to bind data to
     * @param position The header position, as returned by {@link #getHeaderPosition(int)}
     */
    void bindHeaderView(View headerView, int position);
    /**
     * Get whether or not a header is displayed for the given header position
     * @param position The header position, as returned by {@link #getHeaderPosition(int)}
     * @return True if a header is associated with the given position or false otherwise
     */
    boolean isHeaderPosition(int position);
    /**
     * Get the header position that the given position in the data adapter belongs to
     * @param adapterPosition the position in the data adapter to inspect
     * @return The header position, or RecyclerView.NO_POSITION if there is none
     */
    int getHeaderPosition(int adapterPosition);
    /**
     * Notifies what portion of the header is being projected.
     * This is called once the header has been drawn. Should take action as leaving the view on screen.
     * @param projectedPosition The header position that is the basis for the drawn header
     * @param projectedHeaderHeight How much of the header is projected into the content below the header
     * @param header The drawn header
     */
    void onHeaderDrawn(int projectedPosition, int projectedHeaderHeight, View header);
    /**
     * Notifies that there is no longer a header being drawn.
     * Should take action as removing the view from the screen
     */
    void resetHeader();
}
