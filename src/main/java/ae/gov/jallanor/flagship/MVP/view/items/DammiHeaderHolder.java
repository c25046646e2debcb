/*
 * Header row with an image ViewPager and a row of dot indicators that follow the page shown.
 * bindPages must run before any page change, because it stores the context, builds a fresh adapter
 * and one dot per image, and registers this holder as the pager's listener. After that,
 * onPageSelected passes each new position to updatePageIndicator. That method repaints every dot
 * as inactive and the current one as active, using the dot array and count left by the last bind.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.adapters.BloodDonationPagerAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class DammiHeaderHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {

    /**
     * Owned by this header holder. The latest bindPages call decides which dots it holds.
     */
    View[] pageViews;
    @BindView(R.id.pager_view)
    public ViewPager newsViewPager;
    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    public BloodDonationPagerAdapter pagerAdapter;
    ArrayList<Integer> pageImages;
    private int pageCount;
    private Context context;
    private int selectedPage = 0;

    public DammiHeaderHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dammi_header, parent, false);
    }

    // Tints every indicator dot as inactive, then highlights the one at the given index.
    private void updatePageIndicator(Context context, int index) {
        // With no images the dot array is empty, and indexing it below would throw.
        if (pageCount == 0) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            pageViews[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).height = Utils.dpToPx(8);
        }
        // The index must lie in 0..pageCount-1; with 3 pages and position 2, dots 0 and 1 keep the
        // normal tint, dot 2 turns black, and all stay 8dp square.
        pageViews[index].setBackgroundTintList(context.getResources().getColorStateList(R.color.black_textColor));
        ((LinearLayout.LayoutParams) pageViews[index].getLayoutParams()).width = Utils.dpToPx(8);
        ((LinearLayout.LayoutParams) pageViews[index].getLayoutParams()).height = Utils.dpToPx(8);
    }

    public void bindPages(Context context, ArrayList<Integer> images) {
        this.context = context;
        pageImages = images;
        // Removing before adding keeps a single registration when a recycled holder is bound
        // again; without it every page change would repaint the dots once per earlier bind.
        newsViewPager.removeOnPageChangeListener(this);
        newsViewPager.addOnPageChangeListener(this);
        pagerAdapter = new BloodDonationPagerAdapter(context, images);
        pageCount = images.size();
        pageViews = new View[pageCount];
        // Drops the dots from the previous bind so the row holds exactly one dot per current
        // image.
        pageCountLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            pageViews[i] = new View(context);
            pageViews[i].setBackgroundResource(R.drawable.tips_page_indicator);
            pageViews[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));
            // The dot is added before its layout params are cast, since addView is what gives it
            // LinearLayout params. Each dot takes 8dp plus 4dp of margin on both sides, so 3
            // images make a 48dp-wide row.
            pageCountLayout.addView(pageViews[i]);
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).height = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) pageViews[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
        newsViewPager.setAdapter(pagerAdapter);
        // setAdapter returns the pager to page 0, so the indicator starts there on every bind.
        selectedPage = 0;
        updatePageIndicator(context, selectedPage);
        // INVISIBLE rather than GONE keeps the dot row's space in the layout even when there are
        // no dots to show.
        if (images.size() < 2) {
            pageCountLayout.setVisibility(View.INVISIBLE);
        } else {
            pageCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored as the page currently shown.
        selectedPage = position;
        updatePageIndicator(context, position);
    }
}
