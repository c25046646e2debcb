/*
 * Shows a set of donor cards in a swipeable pager, with a row of dots marking the current card and
 * the card's name and description below it. onCreateView inflates the layout, and
 * onActivityCreated binds the views, styles the toolbar and asks the presenter to load cards.
 * setCards then builds the adapter, the dots and the first selection. The cards list, the pageDots
 * array and pageCount are shared by setCards and the page callbacks, and follow the pager's page
 * order. setCards uses bound views, so it works only after onActivityCreated has run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.DammiDonorCard;
import ae.gov.jallanor.flagship.MVP.view.customViews.ClickableViewPager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiDonorCardPresenter;
import ae.gov.jallanor.flagship.adapters.DammiDonorPagerAdapter;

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

public class DammiDonorCardFragment extends ToolBarFragment implements ViewPager.OnPageChangeListener {
    /**
     * One dot view per card, at the same index as its page; created by setCards.
     */
    View[] pageDots;
    DammiDonorPagerAdapter pagerAdapter;
    @BindView(R.id.view_pager)
    public ClickableViewPager viewPager;
    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    @BindView(R.id.card_description_text)
    public TextView cardDescriptionText;
    @BindView(R.id.card_name_text)
    public TextView cardNameText;
    /**
     * Given this fragment when the constructor creates it.
     */
    DammiDonorCardPresenter presenter;
    List<DammiDonorCard> cards;
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Set by setCards to the card count; it bounds the reset loop in updateIndicators.
     */
    private int pageCount;
    /**
     * Starts at 0 and is set by setCards to the page the pager shows after setAdapter.
     */
    private int currentPage;

    public DammiDonorCardFragment() {

        // Required empty public constructor
        super();
        currentPage = 0;
        presenter = new DammiDonorCardPresenter(this);
        // An empty list until setCards replaces it with the loaded cards.
        cards = new ArrayList<DammiDonorCard>();
    }


    private void setupHeader() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.dammi_donor_card_title);
    }

    private void loadCards() {
        presenter.loadDonorCards();
    }

    public static DammiDonorCardFragment newInstance(String param1, String param2) {
        // Stores both strings in the fragment's arguments under ARG_PARAM1 and ARG_PARAM2 before
        // it is attached.
        DammiDonorCardFragment fragment = new DammiDonorCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    // Resets all page dots to the small default style and enlarges the selected one.
    private void updateIndicators(Context context, int positon) {

        // Every dot is reset first so the previously selected one shrinks back. For example,
        // moving from page 0 to page 2 returns dot 0 to 8 dp with the account_link_checking tint,
        // and dot 2 becomes 11 dp and cyan.
        for (int i = 0; i < pageCount; i++) {
            pageDots[i].setBackgroundTintList(getResources().getColorStateList(R.color.account_link_checking));
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).height = Utils.dpToPx(8);
        }
        pageDots[positon].setBackgroundTintList(getResources().getColorStateList(R.color.cyan));
        ((LinearLayout.LayoutParams) pageDots[positon].getLayoutParams()).width = Utils.dpToPx(11);
        ((LinearLayout.LayoutParams) pageDots[positon].getLayoutParams()).height = Utils.dpToPx(11);
        // Changing fields of the existing LayoutParams does not remeasure anything by itself, so
        // one requestLayout on the row applies all the new sizes.
        pageCountLayout.requestLayout();

    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateIndicators(getHostActivity(), position);


        // Reads the same list the adapter was built from, so the position maps straight to the
        // card shown on that page.
        cardNameText.setText(cards.get(currentPage).getTitle());
        cardDescriptionText.setText(cards.get(currentPage).getDescription());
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
        // Loading starts after binding, because setCards fills the bound pager and dot row.
        loadCards();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_donor_card, container, false);
    }

    public void setCards(List<DammiDonorCard> cards) {
        this.cards = cards;
        // Lets swipes reach onPageSelected, which keeps the dots and text in step with the page.
        viewPager.addOnPageChangeListener(this);
        // The adapter gets the same list object as the field, so page indices and list indices
        // agree.
        pagerAdapter = new DammiDonorPagerAdapter(getHostActivity().getApplicationContext(), this.cards);
        pageCount = this.cards.size();
        pageDots = new View[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pageDots[i] = new View(getHostActivity());
            pageDots[i].setBackgroundResource(R.drawable.shape_dot);
            // This tint lasts only until onPageSelected runs at the end of this method, because
            // updateIndicators then sets every dot's tint again.
            pageDots[i].setBackgroundTintList(getResources().getColorStateList(R.color.account_link_checking));
            // The dot is added before its LayoutParams are read. addView with no params gives it
            // default LinearLayout params, which are then cast and sized; a view that has not been
            // added has no params to cast.
            pageCountLayout.addView(pageDots[i]);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).height = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) pageDots[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }

        viewPager.setAdapter(pagerAdapter);
        // Runs after the dots exist. The selected dot becomes 11 dp and the rest 8 dp, and the
        // selected card's name and description are shown.
        onPageSelected(viewPager.getCurrentItem());


    }

}
