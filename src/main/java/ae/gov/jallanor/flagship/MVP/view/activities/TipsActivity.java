/*
 * Shows a paged series of tip steps with title and description texts, a row of dots, a slider
 * indicator, and previous, next and skip buttons. setTipSteps builds one dot per step, sets the
 * pager adapter and selects page 0. From then on each page change runs onPageSelected, which
 * records currentPage and refreshes the dots, button labels and texts. Skip, or next on the last
 * step, goes through openNextScreenAndFinish. That method closes the screen and, unless an intent
 * flag says it came from the main screen, opens the terms screen or the main screen based on a
 * cached acceptance value.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.TipStep;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.adapters.TipPagerAdapter;
import ae.gov.jallanor.flagship.presenters.TipsPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for a boolean; when it is true, leaving this screen only finishes it and
     * starts no other activity.
     */
    public static String EXTRA_IS_FROM_MAIN_ACTIVITY = "IS_FROM_MAIN_ACTIVITY";

    @BindView(R.id.next_button)
    public Button nextButton;
    @BindView(R.id.skipButton)
    public Button skipButton;
    @BindView(R.id.previous_button)
    public Button previousButton;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.page_count_layout)
    public LinearLayout pageCountLayout;
    @BindView(R.id.indicatorView)
    public IndicatorView indicatorView;
    @BindView(R.id.titleText)
    public TextView titleText;
    @BindView(R.id.descriptionText)
    public TextView descriptionText;
    /**
     * Owned by this instance of the activity. It holds one dot per tip step,
     * indexed like the pager positions.
     */
    View[] pageIndicators;
    /**
     * Equal to tipSteps.size() once setTipSteps has run, and bounds the dot loops.
     */
    private int pageCount;
    /**
     * Index of the selected pager page; only onPageSelected writes it, and the button handlers
     * read it.
     */
    private int currentPage = 0;
    TipPagerAdapter pagerAdapter;
    TipsPresenter tipsLoader = new TipsPresenter(this);
    List<TipStep> tipSteps = new ArrayList<>();


    /**
     * Advances one page, or leaves on the last page: with 3 steps, pages 0 and 1 advance and page
     * 2 leaves. With no steps, size() - 1 is -1, so neither branch runs.
     */
    @OnClick
    void nextSubmit() {


        if (currentPage < tipSteps.size() - 1) {

            // Smooth scroll; currentPage changes later, when the pager calls onPageSelected.
            viewPager.setCurrentItem(currentPage + 1, true);

        } else if (currentPage == tipSteps.size() - 1) {

            openNextScreenAndFinish();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        // Binding needs the content view in place, so it must follow setContentView; before it,
        // the @BindView fields are null.
        ButterKnife.bind(this);
        this.tipsLoader.release();
        this.tipsLoader.loadTipSteps();
        setupIndicatorView();

    }

    /**
     * Does nothing on page 0, where updateNavigationButtons has dimmed the button.
     */
    @OnClick
    void previousSubmit() {


        int prevPage = currentPage;
        if (prevPage > 0) {

            viewPager.setCurrentItem(prevPage - 1, true);

        }


    }

    @OnClick
    void skipSubmit() {

        openNextScreenAndFinish();
    }

    /**
     * Missing extras or an absent flag both count as not coming from the main screen, because
     * getBoolean defaults to false.
     */
    private void openNextScreenAndFinish() {

        // When opened from the main screen, just close; otherwise continue the onboarding flow
        if (getIntent().getExtras() != null ? !this.getIntent().getExtras().getBoolean(EXTRA_IS_FROM_MAIN_ACTIVITY) : true) {

            // Read with false as the default, so a missing entry sends the user to the terms
            // screen.
            boolean isAcceptTermsCondition = CacheManager.getInstance(this).getValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY, false);

            if (!isAcceptTermsCondition) {


                startActivity(new Intent(this, TermsAndConditionsActivity.class));


            } else {

                startActivity(new Intent(this, MainActivity.class));
            }
        }

        this.finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;
        updateIndicatorDots(this, position);

        this.updateNavigationButtons();
        this.showTipStep(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Resets every dot to 8 dp with the normal tint, then enlarges the selected one to 11 dp in
     * black.
     */
    private void updateIndicatorDots(Context context, int position) {
        for (int i = 0; i < pageCount; i++) {
            pageIndicators[i].setBackgroundTintList(getResources().getColorStateList(R.color.page_indicator_normal));
            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).height = Utils.dpToPx(8);

        }

        pageIndicators[position].setBackgroundTintList(getResources().getColorStateList(R.color.black_textColor));
        ((LinearLayout.LayoutParams) pageIndicators[position].getLayoutParams()).width = Utils.dpToPx(11);
        ((LinearLayout.LayoutParams) pageIndicators[position].getLayoutParams()).height = Utils.dpToPx(11);

    }

    /**
     * Ties the slider indicator to the same pager and sets its height, gap, width and normal
     * versus checked colours; notifyDataChanged applies these settings.
     */
    private void setupIndicatorView() {

        indicatorView.setupWithViewPager(viewPager);

        BaseIndicatorView baseIndicatorView = indicatorView;
        baseIndicatorView.setSlideMode(4);
        baseIndicatorView.setSliderHeight(Utils.dpToPx(2));
        baseIndicatorView.setIndicatorStyle(2);
        baseIndicatorView.setSliderGap(Utils.dpToPx(4));
        baseIndicatorView.setSliderColor(getResources().getColor(R.color.tips_indicator_normal), getResources().getColor(R.color.tips_indicator_checked));
        baseIndicatorView.setSliderWidth(Utils.dpToPx(20), Utils.dpToPx(20));
        indicatorView.notifyDataChanged();
    }


    /**
     * On page 0, previous is dimmed to 0.4 alpha. The label reads get started only on the last
     * page, so with a single step page 0 is both dimmed and labelled get started.
     */
    private void updateNavigationButtons() {


        if (currentPage == tipSteps.size() - 1) {

            nextButton.setText(R.string.tips_get_started);

        } else {

            nextButton.setText(R.string.tips_next);
        }

        if (currentPage == 0) {
            previousButton.setAlpha(0.4f);

            nextButton.setText(tipSteps.size() == 1 ? R.string.tips_get_started : R.string.tips_next);

        } else if (currentPage == tipSteps.size() - 1) {
            previousButton.setAlpha(1);

            nextButton.setText(R.string.tips_get_started);

        } else {
            previousButton.setAlpha(1);

            nextButton.setText(R.string.tips_next);

        }


    }

    private void showTipStep(int position) {

        titleText.setText(tipSteps.get(position).getTitle());
        descriptionText.setText(tipSteps.get(position).getDescription());
    }

    /**
     * Dots are added to pageCountLayout before their params are cast, because a new View only gets
     * LinearLayout.LayoutParams when that layout adds it. Expects at least one step, since
     * onPageSelected(0) reads position 0.
     */
    public void setTipSteps(List<TipStep> tipSteps) {
        this.tipSteps = tipSteps;
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new TipPagerAdapter(this, this.tipSteps);

        pageCount = this.tipSteps.size();
        pageIndicators = new View[pageCount];

        for (int i = 0; i < pageCount; i++) {

            pageIndicators[i] = new View(this);
            pageIndicators[i].setBackgroundResource(R.drawable.tips_page_indicator);
            pageIndicators[i].setBackgroundTintList(getResources().getColorStateList(R.color.page_indicator_normal));
            pageCountLayout.addView(pageIndicators[i]);

            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).width = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).height = Utils.dpToPx(8);
            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).setMargins(Utils.dpToPx(4), 0, Utils.dpToPx(4), 0);
            ((LinearLayout.LayoutParams) pageIndicators[i].getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        }

        viewPager.setAdapter(pagerAdapter);
        // Renders step 0's texts, dot and buttons right after the adapter is set, without waiting
        // for a page change.
        onPageSelected(0);

    }
}
