/*
 * Stand-in for zhpan IndicatorView (not served by any registry): the page indicator's settings and
 * its link to a ViewPager.
 */
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.indicator.utils.IndicatorUtils;

/**
 * Holds the number of pages, the current page and scroll offset, and the look of the sliders.
 * Styles: 0 circle, 2 dash, 4 rounded rectangle. Slide modes: 0 the checked slider jumps on page
 * change, 2 it follows the scroll.
 */
public abstract class BaseIndicatorView extends View implements ViewPager.OnPageChangeListener {

    protected static final int STYLE_CIRCLE = 0;
    protected static final int STYLE_DASH = 2;
    protected static final int STYLE_ROUND_RECT = 4;
    protected static final int MODE_NORMAL = 0;
    protected static final int MODE_SMOOTH = 2;

    protected int pageSize;
    protected int currentPosition;
    protected float slideProgress;
    protected int indicatorStyle = STYLE_CIRCLE;
    protected int slideMode = MODE_NORMAL;
    protected int normalColor = 0xFF8C8C8C;
    protected int checkedColor = 0xFF6C6D72;
    protected float sliderGap = IndicatorUtils.dp2px(8f);
    protected float sliderHeight = IndicatorUtils.dp2px(8f);
    protected float normalSliderWidth = IndicatorUtils.dp2px(8f);
    protected float checkedSliderWidth = IndicatorUtils.dp2px(8f);

    private ViewPager viewPager;

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows the pager's pages and scrolling; the page count is read again whenever the pager's
     * adapter changes.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                notifyDataChanged();
            }
        });
        notifyDataChanged();
    }

    /**
     * Rereads the page count and current page from the pager and redraws.
     */
    public void notifyDataChanged() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            pageSize = viewPager.getAdapter().getCount();
            currentPosition = Math.min(viewPager.getCurrentItem(), Math.max(pageSize - 1, 0));
        } else {
            pageSize = 0;
            currentPosition = 0;
        }
        slideProgress = 0f;
        requestLayout();
        invalidate();
    }

    public BaseIndicatorView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public BaseIndicatorView setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        return this;
    }

    public BaseIndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BaseIndicatorView setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
        return this;
    }

    public BaseIndicatorView setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        return this;
    }

    public BaseIndicatorView setSliderWidth(float normalSliderWidth, float checkedSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        this.checkedSliderWidth = checkedSliderWidth;
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (slideMode == MODE_SMOOTH && pageSize > 1) {
            currentPosition = position;
            slideProgress = position == pageSize - 1 ? 0f : positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (slideMode != MODE_SMOOTH) {
            currentPosition = position;
            slideProgress = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
