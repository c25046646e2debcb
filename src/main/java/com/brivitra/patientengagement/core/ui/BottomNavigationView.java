/*
 * Builds a row of equal-width bottom navigation tabs from TabItem data and tracks which one is
 * selected. populate inflates one item layout per TabItem and wraps it in a TabItemView, which
 * shows the icon, label and badge and listens for clicks. A click on an unselected tab reports its
 * tabId to this view through onIndexSelected, which forwards it to the external listener and then
 * moves the selected state, animating label size and icon margin on the tabs whose state changes.
 * Tabs are matched by tabId throughout, not by position.
 */
package com.brivitra.patientengagement.core.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that contains navigation items for selecting between data for bottom navigation.
 */
public class BottomNavigationView extends LinearLayout implements OnIndexSelectedListener {
    /**
     * One wrapper per inflated tab, in the order given to populate; null until populate runs.
     */
    List<TabItemView> items;
    /**
     * External receiver of selections; the values it receives are tab ids, not positions.
     */
    OnIndexSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A data object for creating a bottom navigation tab item.
     */
    public static class TabItem {
        /**
         * Id reported on selection and matched by setBadgeCount and onIndexSelected.
         */
        private int tabId;
        private Drawable iconDrawable;
        private ImageSource iconSource;
        private String label;
        private int badgeCount;

        /**
         * Each constructor sets only one of iconDrawable or iconSource; the other stays null.
         */
        public TabItem(int tabId, Drawable iconDrawable, String label, int badgeCount) {
            this.tabId = tabId;
            this.iconDrawable = iconDrawable;
            this.label = label;
            this.badgeCount = badgeCount;
        }

        public TabItem(int tabId, ImageSource iconSource, String label, int badgeCount) {
            this.tabId = tabId;
            this.iconSource = iconSource;
            this.label = label;
            this.badgeCount = badgeCount;
        }
    }

    /**
     * Add tab items to this bottom navigation.
     *
     * @param items         The item data objects.
     * @param selectedTabId The id of the currently selected tab.
     * @param activeColor   The active color of the inflated view.
     */
    public void addItems(List<TabItem> items, int selectedTabId, int activeColor) {
        // Defaults: the inactive color comes from the tab bar resource, the ripple is on, the
        // label uses the active and inactive colors rather than the secondary text color, and the
        // icon size comes from the navigation dimension.
        populate(items, selectedTabId, activeColor, this.getContext().getResources().getColor(R.color.wp_TabBarItemColor), true, false, this.getContext().getResources().getDimensionPixelSize(R.dimen.wp_bottom_navigation_icon_size));
    }

    /**
     * Inflate tab items and add them to this bottom navigation.
     *
     * @param items                 The item data objects.
     * @param selectedTabId         The id of the currently selected tab.
     * @param activeColor           The active color of the inflated view.
     * @param inactiveColor         The inactive color of the inflated view.
     * @param isRippleEnabled       True if a ripple should be displayed on interaction.
     * @param isLabelColorSecondary True if text should be the theme's text color secondary
     * @param iconSize              Size of the icon.
     */
    public void populate(List<TabItem> items, int selectedTabId, int activeColor, int inactiveColor, boolean isRippleEnabled, boolean isLabelColorSecondary, int iconSize) {
        this.items = new ArrayList<>();
        // The tabs of an earlier call are replaced, not kept beside the new ones.
        this.removeAllViews();
        LayoutInflater inflater;
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All tabs share one params object with weight 1, so they split the width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (int i = 0; i < items.size(); i++) {
            // Inflated without attaching; addView then attaches it with the shared weighted params
            // instead of the layout's own.
            View view = inflater.inflate(R.layout.wp_gen_bottom_navigation_item, this, false);
            this.addView(view, params);
            // A tab starts selected only if its id equals selectedTabId, so if no id matches, no
            // tab is selected.
            this.items.add(new TabItemView(items.get(i), view, items.get(i).tabId == selectedTabId,
                    activeColor, inactiveColor, isRippleEnabled, isLabelColorSecondary, iconSize, this));
        }
    }

    /**
     * Set the badge count for a specific bottom navigation item.
     *
     * @param index The id of the tab to update
     * @param count The count to display
     */
    public void setBadgeCount(int index, int count) {
        // Before populate there are no tabs and the call does nothing; every tab with the given id
        // is updated.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItem().tabId == index) {
                    items.get(i).setBadge(count);
                }
            }
        }
    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIndexSelected(int index) {
        // The external listener is told first, and the tab states change afterwards.
        if (listener != null) {
            listener.onIndexSelected(index);
        }

        // Only tabs whose state actually changes are touched: the old selection is cleared and the
        // tab with the id is set, both with animation, while tabs already in the right state are
        // left alone.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected && items.get(i).item.tabId != index) {
                items.get(i).setSelectedState(false);
            } else if (!items.get(i).selected && items.get(i).item.tabId == index) {
                items.get(i).setSelectedState(true);
            }
        }
    }

    protected class TabItemView implements View.OnClickListener {
        private TabItem item;
        private boolean selected;
        private OnIndexSelectedListener selectionListener;

        private int activeColor;
        private int inactiveColor;
        private boolean useTextColorSecondary;

        private ImageLoaderImageView iconView;
        private TextView labelView;
        private TextView countView;

        public TabItemView(TabItem item, View view, boolean selected, int activeColor, int inactiveColor, boolean isRippleEnabled, boolean isLabelColorSecondary, int iconSize, OnIndexSelectedListener listener) {
            this.item = item;
            this.selected = selected;
            this.selectionListener = listener;
            this.activeColor = activeColor;
            this.inactiveColor = inactiveColor;
            this.useTextColorSecondary = isLabelColorSecondary;

            iconView = (ImageLoaderImageView) view.findViewById(R.id.wp_icon);
            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
            iconParams.width = iconSize;
            iconParams.height = iconSize;
            iconView.setLayoutParams(iconParams);

            labelView = (TextView) view.findViewById(R.id.wp_label);
            countView = (TextView) view.findViewById(R.id.wp_count);

            // A ripple in the active color, with no content and no mask layer, becomes the whole
            // tab's background.
            if (isRippleEnabled) {
                ColorStateList rippleStateList = ColorStateList.valueOf(this.activeColor);
                RippleDrawable rippleDrawable = new RippleDrawable(rippleStateList, null, null);
                view.setBackground(rippleDrawable);
            }
            view.setOnClickListener(this);

            // refresh loads the icon in the color of its state, then updateState re-tints it for the
            // real state. Because selected already equals this.selected, no animation runs here.
            refresh();
            updateState(this.selected, false);
        }

        /**
         * Animates the label between two pixel sizes over 300 ms; getDimension returns pixels,
         * hence COMPLEX_UNIT_PX.
         */
        private void animateTextSize(float start, float end) {
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float)valueAnimator.getAnimatedValue();
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
                }
            });
            animator.start();
        }

        /**
         * Moves the icon by animating its top margin over the same 300 ms; the cast requires the
         * icon's parent to be a RelativeLayout.
         */
        private void animateTopPadding(float start, float end) {
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float)valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                    iconLayoutParams.topMargin = (int)value;
                    iconView.setLayoutParams(iconLayoutParams);
                }
            });
            animator.start();
        }

        private void loadIcon(final int color) {
            // A drawable takes precedence over an image source; the TabItem's own drawable is
            // tinted and set.
            if (item.iconDrawable != null) {
                Drawable tintedDrawable = item.iconDrawable;
                UiThemeUtils.tintDrawable(tintedDrawable, color);

                iconView.setImage(tintedDrawable);
            } else if (item.iconSource != null) {
                // Images from a source are tinted inside the transformer after loading, using the
                // color captured when load was called.
                iconView.load(item.iconSource, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable drawable) {
                        UiThemeUtils.tintDrawable(drawable, color);
                        return drawable;
                    }
                });
            } else {
                iconView.setImage(null);
            }
        }

        private void refresh() {
            // Loads the icon in the color that matches the current selected flag, so a badge
            // update keeps the right tint.
            loadIcon(selected ? activeColor : inactiveColor);
            labelView.setText(item.label);

            // A count of 0 or less hides the badge with INVISIBLE, which keeps its space so the
            // label and icon do not shift.
            if (item.badgeCount > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(item.badgeCount + "");
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
        }

        public TabItem getItem() {
            return item;
        }

        public void setSelectedState(boolean selected) {
            updateState(selected, true);
        }

        public void updateState(boolean selected, boolean animated) {
            // Resolved from the theme on every call; it colors the label instead of the active or
            // inactive color when useTextColorSecondary is set.
            int textColor = UiThemeUtils.resolveThemeColor(labelView.getContext(), android.R.attr.textColorSecondary);

            if (selected) {
                // Animation runs only when requested and when the state really changes, compared
                // against the old flag. For example, selecting an unselected tab grows the text
                // from inactive to active size and moves the icon's top margin from inactive to
                // active padding.
                if (animated && !this.selected) {
                    animateTextSize(labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_text_size_inactive), labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_text_size_active));
                    animateTopPadding(labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_top_padding_inactive), labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_top_padding_active));
                }
                labelView.setTextColor(!this.useTextColorSecondary ? activeColor : textColor);

                loadIcon(activeColor);
            } else {
                if (animated && this.selected) {
                    animateTextSize(labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_text_size_active), labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_text_size_inactive));
                    animateTopPadding(labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_top_padding_active), labelView.getContext().getResources().getDimension(R.dimen.wp_bottom_navigation_top_padding_inactive));
                }
                labelView.setTextColor(!this.useTextColorSecondary ? inactiveColor : textColor);
                loadIcon(inactiveColor);
            }
            // Updated last because the checks above need the previous state.
            this.selected = selected;
        }

        public void setBadge(int count) {
            // Stores the count on the TabItem so that it persists, then refreshes the whole tab.
            item.badgeCount = count;
            refresh();
        }

        @Override
        public void onClick(View view) {
            // Clicking the already selected tab does nothing; otherwise only the id is reported,
            // and the visual change comes back through onIndexSelected.
            if (!selected) {
                selectionListener.onIndexSelected(item.tabId);
            }
        }
    }
}
