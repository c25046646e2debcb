/*
 * Shows a list of Registration entries as swipeable pages in a ViewPager, with a row of dot
 * indicators beneath it. bindNews builds a new RegistrationPagerAdapter and one dot view per
 * entry, then highlights the first dot. The holder registers itself as the pager's page-change
 * listener, so onPageSelected recolours the dots as the user swipes. dotViews, pageCount and
 * context are shared between bindNews and the listener, so bindNews must run before any page
 * change reaches updateDots.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.Registration;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.adapters.RegistrationPagerAdapter;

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

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SheryanRegistrationHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
    @BindView(R.id.pager_view)
    public ViewPager newsViewPager;

    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    public RegistrationPagerAdapter pagerAdapter;
    /**
     * Owned by this holder. The latest bindNews call replaces it.
     */
    View[] dotViews;
    ArrayList<Registration> news;
    private Context context;

    private int pageCount;
    /**
     * bindNews resets this to the first page, matching the pager after its adapter is set.
     */
    private int currentPage = 0;


    public SheryanRegistrationHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates the row without attaching it, so the RecyclerView can add it itself; the parent is
     * passed only so the row gets matching layout params.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sheryan_registration, parent, false);
    }

    /**
     * Resets every dot to the normal tint at 11dp square, then tints the selected one black. A
     * pageCount of 0 skips all of this, so an empty list never indexes dotViews; selectedIndex
     * must be below pageCount.
     */
    private void updateDots(Context context, int selectedIndex) {
        Logger.d("SheryanRegistrationHolder", "setSelectedDotColor");
        if (pageCount != 0) {
            for (int i = 0; i < pageCount; ++i) {
                dotViews[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));
                ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).width = Utils.dpToPx(11);
                ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).height = Utils.dpToPx(11);
            }
            dotViews[selectedIndex].setBackgroundTintList(context.getResources().getColorStateList(R.color.black_textColor));
            ((LinearLayout.LayoutParams) dotViews[selectedIndex].getLayoutParams()).width = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dotViews[selectedIndex].getLayoutParams()).height = Utils.dpToPx(11);

        }
    }

    public void bindNews(Context context, ArrayList<Registration> news) {
        this.context = context;
        this.news = news;
        // Removing before adding keeps a recycled holder from being registered twice, which would
        // run onPageSelected twice for each swipe.
        newsViewPager.removeOnPageChangeListener(this);
        newsViewPager.addOnPageChangeListener(this);
        this.pagerAdapter = new RegistrationPagerAdapter(context, news);

        pageCount = this.news.size();
        dotViews = new View[pageCount];
        // Clears dots left from an earlier bind, so a reused holder shows exactly one dot per
        // entry.
        pageCountLayout.removeAllViews();
        for (int i = 0; i < pageCount; ++i) {

            dotViews[i] = new View(context);
            dotViews[i].setBackgroundResource(R.drawable.tips_page_indicator);
            dotViews[i].setBackgroundTintList(context.getResources().getColorStateList(R.color.page_indicator_normal));

            // The dot is added before its params are edited because addView gives it the
            // LinearLayout.LayoutParams that the casts below rely on; before that, getLayoutParams
            // has nothing to cast.
            pageCountLayout.addView(dotViews[i]);

            ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).width = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).height = Utils.dpToPx(11);
            ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) dotViews[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
        newsViewPager.setAdapter(pagerAdapter);


        currentPage = 0;
        updateDots(context, currentPage);
        // With one entry or none, the dots are hidden but INVISIBLE keeps their space in the
        // layout.
        if (news.size() < 2) {
            pageCountLayout.setVisibility(View.INVISIBLE);
        } else {
            pageCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only a settled page selection moves the
     * highlighted dot.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.d("SheryanRegistrationHolder", "onPageSelected : " + position);
        // Stored as the page shown, for updateDots.
        currentPage = position;
        updateDots(context, currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
