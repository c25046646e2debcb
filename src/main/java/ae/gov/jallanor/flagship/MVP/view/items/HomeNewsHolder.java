package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

/**
 * News card with a pager, a page count layout and a see-all link.
 */
public class HomeNewsHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.news_pagerview)
    public ViewPager newsViewPager;
    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    @BindView(R.id.see_all_text)
    public TextView seeAllTextView;

    /**
     * Passes itemView on as the item view. Only subclasses or this package can call it.
     */
    protected HomeNewsHolder(View itemView) {
        super(itemView);
    }

    /** The pager's page changes need no action here; the page count layout is set by the adapter. */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
