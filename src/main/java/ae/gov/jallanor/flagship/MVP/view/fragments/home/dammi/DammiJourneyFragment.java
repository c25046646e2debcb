/*
 * Shows the donation journey as a swipeable pager of images, with a per-page title and a row of
 * dots marking the current page. Tapping a page opens that journey's image in a zoom overlay.
 * onActivityCreated binds the views and styles the toolbar, and setupPager then asks the presenter
 * to load journeys and installs the tap handler. setJourneys builds the adapter, the dots and the
 * first selection. The journeys list, pageDots and pageCount are shared by setJourneys, the page
 * callbacks and the tap handler, and follow the pager's page order. setJourneys needs the bound
 * views, so it works only after onActivityCreated.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.DammiJourney;
import ae.gov.jallanor.flagship.MVP.view.customViews.ClickableViewPager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ZoomImageFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiJourneyPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.DammiJourneyPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class DammiJourneyFragment extends ToolBarFragment implements ViewPager.OnPageChangeListener {
    /**
     * One dot view per journey, at the same index as its page; created by setJourneys.
     */
    View[] pageDots;
    DammiJourneyPagerAdapter pagerAdapter;
    @BindView(R.id.view_pager)
    public ClickableViewPager viewPager;
    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    /**
     * Per-page title under the pager. The toolbar title is titleTextHeader.
     */
    @BindView(R.id.title_text_journey)
    public TextView titleText;
    @BindView(R.id.title_text)
    public TextView titleTextHeader;
    /**
     * Given this fragment when the constructor creates it.
     */
    DammiJourneyPresenter presenter;
    List<DammiJourney> journeys;
    /**
     * Set by setJourneys to the journey count; it bounds the reset loop in updateIndicators.
     */
    private int pageCount;
    /**
     * Starts at 0 and is set by setJourneys to the page the pager shows after setAdapter.
     */
    private int currentPage;

    public DammiJourneyFragment() {

        // Required empty public constructor
        super();
        currentPage = 0;
        presenter = new DammiJourneyPresenter(this);
        // An empty list until setJourneys replaces it with the loaded journeys.
        journeys = new ArrayList<DammiJourney>();
    }


    private void setupHeader() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleTextHeader.setText(getString(R.string.dammi_journey_main));
    }

    private void setupPager() {
        presenter.loadJourneys();
        // The listener reads journeys only when a page is tapped, so it uses whatever list
        // setJourneys stored last.
        viewPager.setOnItemClickListener(new ClickableViewPager.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the same list the adapter shows, so the overlay gets
                // that page's image id.
                DashboardNavigator.getInstance(getHostActivity()).showOverlayOnce(ZoomImageFragment.newInstance(journeys.get(position).getImageId(), ""));
            }
        });
    }

    public static DammiJourneyFragment newInstance(String param1, String param2) {
        // Stores both strings in the fragment's arguments under ARG_PARAM1 and ARG_PARAM2.
        DammiJourneyFragment fragment = new DammiJourneyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    // Resets all page dots to the small default style and enlarges the selected one.
    private void updateIndicators(Context context, int positon) {

        // Every dot is reset first so the previously selected one shrinks back. For example, with
        // four journeys, moving from page 1 to page 3 returns dot 1 to 8 dp with the
        // account_link_checking tint, and dot 3 becomes 11 dp and cyan.
        for (int i = 0; i < pageCount; i++) {
            pageDots[i].setBackgroundTintList(getResources().getColorStateList(R.color.account_link_checking));
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).height = Utils.dpToPx(8);
        }
        pageDots[positon].setBackgroundTintList(getResources().getColorStateList(R.color.cyan));
        ((LinearLayout.LayoutParams) pageDots[positon].getLayoutParams()).width = Utils.dpToPx(11);
        ((LinearLayout.LayoutParams) pageDots[positon].getLayoutParams()).height = Utils.dpToPx(11);
        // Changing fields of the existing LayoutParams does not remeasure anything by itself, so
        // one requestLayout on the row applies the new sizes.
        pageCountLayout.requestLayout();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateIndicators(getHostActivity(), position);
        // Reads the list the adapter was built from, so the position matches the page shown.
        titleText.setText(journeys.get(currentPage).getTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because getView() returns the layout only after onCreateView.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
        }
        setupHeader();
        setupPager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_journey_main, container, false);
    }

    public void setJourneys(List<DammiJourney> journeys) {
        this.journeys = journeys;
        // Lets swipes reach onPageSelected, which keeps the dots and the title in step with the
        // page.
        viewPager.addOnPageChangeListener(this);
        // The adapter gets the same list object as the field, so page indices and list indices
        // agree.
        pagerAdapter = new DammiJourneyPagerAdapter(getHostActivity().getApplicationContext(), this.journeys);
        pageCount = this.journeys.size();
        pageDots = new View[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pageDots[i] = new View(getHostActivity());
            pageDots[i].setBackgroundResource(R.drawable.shape_dot_2);
            // Only the shape_dot_2 background lasts from here. The onPageSelected call at the end
            // of this method sets every dot's tint again through updateIndicators.
            pageDots[i].setBackgroundTintList(getResources().getColorStateList(R.color.cardview_dark_background));
            // The dot is added before its LayoutParams are read. addView with no params gives it
            // default LinearLayout params, which are then cast and sized.
            pageCountLayout.addView(pageDots[i]);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).height = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }

        viewPager.setAdapter(pagerAdapter);
        // Runs after the dots exist. The selected dot becomes 11 dp and the rest 8 dp, and the
        // selected journey's title is shown.
        onPageSelected(viewPager.getCurrentItem());


    }

}
