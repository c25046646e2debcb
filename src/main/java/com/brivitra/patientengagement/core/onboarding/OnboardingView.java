/*
 * Hosts the onboarding pager, a header with a skip button, and a row of page dots.
 * setAdapterFragmentList must run first, then bind or bindWithFragmentManager. bind creates the
 * listener list and builds the pager, dots and header, so addCompletionListener only works after
 * it. In right-to-left locales the fragment list is reversed and paging starts at the last index.
 * back, next and the dot maths then mirror their indices. finish notifies every completion
 * listener, and skip, or back on the first logical page, ends the flow with false.
 */
package com.brivitra.patientengagement.core.onboarding;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnboardingView extends RelativeLayout implements ViewPager.OnPageChangeListener, OnboardingSkipListener, OnboardingNavigator {
    private OnboardingHeaderView headerView;
    protected OnboardingPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ViewGroup dotContainer;
    /**
     * Adapter index of the selected page. In right-to-left locales this is a reversed index, so
     * the logical first page has the highest value.
     */
    private int currentPage = 0;
    /**
     * Null until bind runs, and replaced on every bind call, which drops listeners added earlier.
     */
    private List<OnboardingCompletionListener> listeners;
    private List<Fragment> adapterFragments;

    protected UserContext userContext;
    protected FragmentManager fragmentManager;

    public OnboardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setComponentHost(context);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setComponentHost(context);
    }

    /**
     * Adds a listener that is notified when onboarding finishes.
     */
    public void addCompletionListener(OnboardingCompletionListener onboardingListener) {
        // Throws if called before bind, because bind creates the list.
        listeners.add(onboardingListener);
    }

    public int getCurrentPosition() {
        // Clamps a stale index to the last page, e.g. currentPage 5 with 3 pages becomes 2. With
        // an empty adapter the result is -1.
        if (currentPage >= pagerAdapter.getCount()) {
            currentPage = pagerAdapter.getCount() - 1;
        }
        return currentPage;
    }

    /**
     * See {@link OnboardingHeaderView#setSkipDescription(String)}
     */
    public void setHeaderSkipDescription(String skipDescription) {
        this.headerView.setSkipDescription(skipDescription);
    }

    /**
     * Call when the Android back button is pressed.
     * @return true iff the event was handled by the view.
     */
    public boolean handleBackPressed() {
        // Returns false on the logical first page so the caller can handle back itself. That page
        // is index 0 normally and the last index in right-to-left locales. Otherwise it moves one
        // page back and reports the event as handled.
        if (viewPager == null) {
            return false;
        }

        if (LocaleUtils.isRightToLeft(getContext())) {
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                return false;
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                return false;
            }
        }

        back();
        return true;
    }

    /**
     * See {@link OnboardingHeaderView#setHeaderPadding(int, int, int, int)}
     */
    public void setHeaderPadding(int left, int top, int right, int bottom) {
        headerView.setHeaderPadding(left, top, right, bottom);
    }

    /**
     * Reverses the caller's list in place. onConfigurationChanged passes false because the list is
     * already reversed from the first setup, and reversing it again would restore left-to-right
     * order.
     */
    private void populateAdapter(boolean needsToBeInverted) {
        if (LocaleUtils.isRightToLeft(getContext()) && needsToBeInverted) {
            Collections.reverse(adapterFragments);
        }
        for (Fragment fragment : adapterFragments) {
            pagerAdapter.addFragment(fragment);
        }
    }

    private void applyBackground() {
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }

        IPETheme theme = userContext.getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        this.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
    }

    private void updateDotColors() {
        // Sets the accessibility description to the one-based page number and the page count, e.g.
        // currentPage 0 of 4 gives "1" and "4".
        dotContainer.setContentDescription(getResources().getString(
                R.string.wp_core_accessibility_onboarding_page_control,
                Integer.toString(currentPage + 1), Integer.toString(pagerAdapter.getCount())));

        if (userContext == null || userContext.getOrganization() == null || userContext.getOrganization().getTheme() == null) {
            return;
        }

        // Tints the dot for the current page dark gray and the rest gray. In right-to-left locales
        // the dot index is mirrored, so with 4 pages and currentPage 3 dot 0 is the dark one.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView dot = (ImageView) dotContainer.getChildAt(i);
            if (LocaleUtils.isRightToLeft(getContext())) {
                if (i == pagerAdapter.getCount() - 1 - currentPage) {
                    dot.setColorFilter(Color.DKGRAY);
                } else {
                    dot.setColorFilter(Color.GRAY);
                }
            } else {
                if (i == currentPage) {
                    dot.setColorFilter(Color.DKGRAY);
                } else {
                    dot.setColorFilter(Color.GRAY);
                }
            }
        }
    }

    private void initViews() {
        headerView = (OnboardingHeaderView) findViewById(R.id.wp_onboarding_header);
        viewPager = (ViewPager) findViewById(R.id.wp_onboarding_pager);
        dotContainer = (ViewGroup) findViewById(R.id.wp_dot_container);
        // The background and adapter must be ready before the start page is set and the dots are
        // built, since both depend on the page count.
        applyBackground();
        setUpAdapter(true);
        if (LocaleUtils.isRightToLeft(getContext())) {
            // The pager is moved before the page-change listener is registered, so this jump
            // doesn't reach onPageSelected. That is why currentPage is set by hand on the next
            // line.
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            currentPage = pagerAdapter.getCount() - 1;
        }
        buildDots();
        viewPager.addOnPageChangeListener(this);
        headerView.setVisibility(VISIBLE);
        if (userContext != null) {
            // This view is passed as the header's skip listener, so the skip button calls onSkip.
            headerView.bind(userContext, this);
        }
    }

    private void buildDots() {
        dotContainer.removeAllViews();
        dotContainer.setVisibility(View.VISIBLE);
        // The cast truncates density before doubling, e.g. density 2.75 gives 2 * 2 = 4 px of
        // padding on each side.
        int padding = (int) getResources().getDisplayMetrics().density * 2;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            if (LocaleUtils.isRightToLeft(getContext())) {
                // Uses the same mirrored index as updateDotColors, so the filled dot and the dark
                // tint fall on the same child.
                if (i == pagerAdapter.getCount() - 1 - currentPage) {
                    dot.setImageResource(R.drawable.wp_dot_indicator_full);
                } else {
                    dot.setImageResource(R.drawable.wp_dot_indicator_empty);
                }
            }
            else {
                if (i == currentPage) {
                    dot.setImageResource(R.drawable.wp_dot_indicator_full);
                } else {
                    dot.setImageResource(R.drawable.wp_dot_indicator_empty);
                }
            }
            dot.setPadding(padding, padding, padding, padding);
            dotContainer.addView(dot);
        }
        updateDotColors();
    }

    private void setComponentHost(Context context) {
        if (context instanceof NavigationController) {
            NavigationController componentHost = (NavigationController) context;
        }
    }

    private void setUpAdapter(boolean needsToBeInverted) {
        // Uses the fragment manager from bindWithFragmentManager when there is one. Otherwise the
        // context must be an AppCompatActivity, or the cast fails. A new adapter is made each
        // time, so a rebuild doesn't add the fragments twice.
        FragmentManager localFragmentManager = fragmentManager == null ? ((AppCompatActivity) getContext()).getSupportFragmentManager() : fragmentManager;
        pagerAdapter = new OnboardingPagerAdapter(localFragmentManager);
        populateAdapter(needsToBeInverted);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void back() {
        // On the logical first page, back ends the flow as exited early. Otherwise it moves one
        // page toward the start, which means a higher index in right-to-left locales.
        if (LocaleUtils.isRightToLeft(getContext())) {
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                finish(false);
                return;
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                finish(false);
                return;
            }
        }

        if (LocaleUtils.isRightToLeft(getContext())) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            viewPager.setCurrentItem(currentPage - 1);
        }
    }

    @Override
    public void finish(boolean didComplete) {
        // Notifies listeners in the order they were added. The first is the one passed to bind.
        if (!listeners.isEmpty()) {
            for (OnboardingCompletionListener listener : listeners) {
                listener.onComplete(didComplete);
            }
        }
    }

    @Override
    public void next() {
        // Moves one logical page forward from currentPage, not from the pager's item. In
        // right-to-left locales that means a lower index.
        if (LocaleUtils.isRightToLeft(getContext())) {
            viewPager.setCurrentItem(currentPage - 1);
        } else {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // Reselecting the current page changes nothing. Otherwise the old dot is emptied and the
        // new one filled, each at its mirrored index in right-to-left locales. getCurrentPosition
        // clamps both indexes to the page count.
        if (position != currentPage) {

            int pos = getCurrentPosition();
            int dotPos = LocaleUtils.isRightToLeft(getContext()) ? pagerAdapter.getCount() - 1 - pos : pos;
            ImageView oldView = (ImageView) dotContainer.getChildAt(dotPos);
            if (oldView != null) {
                oldView.setImageResource(R.drawable.wp_dot_indicator_empty);
            }

            currentPage = position;
            pos = getCurrentPosition();
            dotPos = LocaleUtils.isRightToLeft(getContext()) ? pagerAdapter.getCount() - 1 - pos : pos;
            ImageView newView = (ImageView) dotContainer.getChildAt(dotPos);
            if (newView != null) {
                newView.setImageResource(R.drawable.wp_dot_indicator_full);
            }
            // The tint is reapplied because the drawables were just swapped, and the accessibility
            // description now reads the new page number.
            updateDotColors();

            // Set focus to the skip button only when switching onboarding items
            headerView.focusSkipButton();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the adapter without reversing the list again, then returns to the page that was
        // showing before.
        setUpAdapter(false);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onSkip() {
        // Skipping is reported to listeners as an incomplete finish.
        finish( false );
    }

    /**
     * Binds a UserContext and a completion listener to this OnboardingView.
     * @param userContext Current UserContext, may be null.
     * @param listener Listener notified when onboarding finishes.
     */
    public void bind(UserContext userContext, OnboardingCompletionListener listener){
        this.userContext = userContext;
        // A fresh list is created here, so it holds only this listener until addCompletionListener
        // adds more.
        this.listeners = new ArrayList<>();
        this.listeners.add(listener);

        // Builds everything from the fragments given to setAdapterFragmentList, so that list must
        // already be set.
        initViews();
    }

    public void bindWithFragmentManager(UserContext userContext, OnboardingCompletionListener listener, FragmentManager fragmentManager){
        // Stored before bind because bind's initViews reads it when the adapter is created.
        this.fragmentManager = fragmentManager;
        this.bind(userContext, listener);
    }

    public void setAdapterFragmentList(List<Fragment> adapterFragments) {
        this.adapterFragments = adapterFragments;
    }
}
