/*
 * Shows a list of CPD points records as swipeable ViewPager pages, with a row of dots below it
 * marking the current page. bindPages builds the adapter from the list, rebuilds one dot per
 * record in pageCountLayout, shows page 0 and highlights its dot. The holder listens to its own
 * pager, so onPageSelected updates currentPage and moves the highlight with the context saved by
 * bindPages. dots, pageCount and context are shared between bindPages and the page callbacks, so
 * bindPages must run before any page change is delivered.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.adapters.CpdPointsPagerAdapter;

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

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.List;

public class SheryanCDPHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {

    /**
     * Owned by this holder. Each bindPages call replaces it.
     */
    View[] dots;


    @BindView(R.id.pager_view)
    public ViewPager newsViewPager;

    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;

    /**
     * onPageSelected changes this; bindPages resets it to 0, the page shown after a new adapter.
     */
    private int currentPage = 0;
    /**
     * Number of records from the last bindPages; it sizes dots and bounds the loop in
     * highlightDot. It is 0 before the first bind.
     */
    private int pageCount;
    /**
     * Saved by bindPages because onPageSelected gets no context but highlightDot needs one for
     * resources.
     */
    private Context context;

    /**
     * Replaced by a new adapter on each bindPages call.
     */
    public CpdPointsPagerAdapter pagerAdapter;

    public SheryanCDPHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheryan_cpd, viewGroup, false);
    }

    /**
     * Resets every dot to the normal tint and an 11dp square, then tints only the dot at position
     * with the black text color. position must lie in 0..pageCount-1, or the array access throws.
     * The size changes are made on the existing params, so they take effect on the next layout
     * pass.
     */
    private void highlightDot(Context context, int position) {

        Logger.log("SheryanRegistrationHolder", "setSelectedDotColor");

        // With no records there are no dots to touch, so it returns before indexing
        // dots[position].
        if (pageCount == 0) {
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            dots[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).width = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).height = Utils.dpToPx(11);
        }

        dots[position].setBackgroundTintList(context.getResources().getColorStateList(R.color.black_textColor));
        ((LinearLayout.LayoutParams) dots[position].getLayoutParams()).width = Utils.dpToPx(11);
        ((LinearLayout.LayoutParams) dots[position].getLayoutParams()).height = Utils.dpToPx(11);


    }



    /**
     * Rebuilds the whole pager for responses; calling it again replaces the adapter and dots
     * rather than adding to them. responses must not be null. For example, 3 records give 3 dots,
     * each 11dp wide with 4dp margins on both sides, so the dot row is 3 × 19dp = 57dp wide, and
     * it stays visible because 3 is not under 2.
     */
    public void bindPages(Context context, List<RetrieveCpdPoints> responses) {

        this.context = context;

        // Removing before adding keeps this holder registered only once when bindPages runs again
        // on a recycled holder; otherwise each page change would be handled twice or more.
        newsViewPager.removeOnPageChangeListener(this);
        newsViewPager.addOnPageChangeListener(this);

        pagerAdapter = new CpdPointsPagerAdapter(context, responses);

        pageCount = responses.size();

        // A fresh array the size of the list, so dots always has exactly pageCount entries.
        dots = new View[pageCount];

        //we delete all views within the pageCountLayout
        pageCountLayout.removeAllViews();

        for (int i = 0; i < pageCount; i++) {

            // The dot has to be added to pageCountLayout before its params are cast: addView gives
            // it LinearLayout.LayoutParams, and getLayoutParams returns null until then.
            dots[i] = new View(context);
            //this places the page "view" (the dots) in the default unselected state
            dots[i].setBackgroundResource(R.drawable.tips_page_indicator);
            dots[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));
            //adds the page (view) as a child of the view group
            pageCountLayout.addView(dots[i]);
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).width = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).height = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) dots[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }

        // Set after the dots exist, so a page callback raised by the new adapter finds dots and
        // pageCount already matching it.
        newsViewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        //this line updates the dot images which coincide with the pages
        highlightDot(context, currentPage);

        // With 0 or 1 record the dot row is hidden but keeps its space (INVISIBLE, not GONE), so
        // the card height stays the same.
        if (responses.size() < 2) {
            pageCountLayout.setVisibility(View.INVISIBLE);
        } else {
            pageCountLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scroll progress is not used; only a completed page change moves the highlight.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the page shown, then moves the highlight. context must already be set by
     * bindPages.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.log("SheryanRegistrationHolder", "onPageSelected : " + position);
        currentPage = position;

        highlightDot(context, position);

    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
