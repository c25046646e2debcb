/*
 * Draws one animated homepage quicklink: a tinted circle holding an icon, with a caption beneath
 * it that fades as the menu opens. bindViews caches the child views and pixel sizes from
 * resources. setItem or clear then chooses what to show, and updateContent pushes the text, icon,
 * background and content description into the views. updateLayout and updateShadow take an open
 * fraction and resize the circle, move and fade the caption, and for the highlighted item blend
 * the shadow color. positionAt and setExpandedBounds overwrite the cached sizes that the next
 * updateLayout reads.
 */
package com.brivitra.patientengagement.homepage.menu.quicklink;

import com.brivitra.patientengagement.homepage.R;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.QuickLinkItems;
import com.brivitra.patientengagement.homepage.HomePageActionListener;

/**
 * An animating menu to display one quicklink
 */

public class QuickLinkView extends BaseQuickLinkView implements View.OnClickListener {

    /**
     * This constructor is no longer valid
     */
    @Deprecated
    public QuickLinkView() {
        super();
    }

    public QuickLinkView(Context context) {
        super(context);
    }

    protected ImageLoaderImageView iconView;
    protected TextView textView;
    private int textWidth;
    protected FrameLayout circleLayout;
    protected Drawable circleBackground;
    private int expandedSize, smallSize;
    private int generalMargin;
    protected int marginLarge;
    protected int marginSmall;
    private int textMargin;
    /**
     * iconSource is derived from item in setItem and reset together with it; updateContent reads
     * both.
     */
    protected QuickLinkItem item;
    protected ImageSource iconSource;
    /**
     * True only for the item whose launch URI matches the more-menu item's, and it gates the
     * shadow blend in updateShadow.
     */
    private boolean highlighted = false;
    private HomePageActionListener listener;

    @Override
    protected void updateContent() {
        super.updateContent();

        // The caption is empty when there is no item or the item has no feature.
        textView.setText(item != null && item.getFeature() != null ? item.getFeature()
                .getDisplayText() : "");

        if (iconSource != null) {
            // The transformer reads the item field when the bitmap arrives and tints the bitmap
            // with that item's icon color.
            iconView.loadImage(iconSource, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
                @Override
                public Drawable transform(BitmapDrawable drawable) {
                    if (item != null && drawable != null) {
                        UiThemeUtils.tintDrawable(drawable, item.getIconColor());
                    }
                    return drawable;
                }
            });
            iconView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a quicklink without an icon reserves no space for
            // one.
            iconView.setVisibility(GONE);
        }

        // Reapplies the shared drawable that setItem and clear tint, so their tint changes show
        // here.
        circleLayout.setBackground(circleBackground);
        // Screen readers hear the "view all menu options" string for the item whose launch URI
        // equals the more-menu item's, ignoring case, and the caption for every other item.
        circleLayout.setContentDescription(item != null
                && item.getFeature().getLaunchUri()
                      .equalsIgnoreCase(QuickLinkItems.getMoreMenuItem(getContext())
                                                .getLaunchUri()) ? getResources().getString(
                R.string.wp_homepage_accessibility_view_all_menu_options) : textView.getText());
    }

    @Override
    public void updateShadow(float percent) {
        super.updateShadow(percent);
        // Outline shadow colors exist only from API 28 (P).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && highlighted) {
            // Blends from dark gray at percent 0 to white at percent 1.
            int currentColor = (int) new ArgbEvaluator().evaluate(percent, Color.DKGRAY, Color.WHITE);
            circleLayout.setOutlineAmbientShadowColor(currentColor);
            circleLayout.setOutlineSpotShadowColor(currentColor);
        }
    }

    @Override
    protected void bindViews(View view) {
        iconView = (ImageLoaderImageView) view.findViewById(R.id.wp_quicklink_icon);
        textView = (TextView) view.findViewById(R.id.wp_quicklink_text);
        circleLayout = (FrameLayout) view.findViewById(R.id.wp_quicklink_circle);
        // The drawable starts tinted white, and setItem later retints it with the item's color.
        circleBackground = getResources().getDrawable(R.drawable.wp_menu_circle_background);
        UiThemeUtils.tintDrawable(circleBackground, getResources().getColor(R.color.wp_White));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Full hyphenation is only available from API 23 (M).
            textView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        }

        // These are defaults from resources; positionAt and setExpandedBounds may later replace
        // textWidth, expandedSize and smallSize.
        textWidth = getResources().getDimensionPixelSize(R.dimen.wp_quicklink_text_width);

        expandedSize = getResources().getDimensionPixelSize(R.dimen.wp_quicklink_menu_expanded);
        smallSize = getResources().getDimensionPixelSize(R.dimen.wp_quicklink_menu_small);
        generalMargin = getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
        marginLarge = getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
        marginSmall = getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half);
        textMargin = getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half);
    }

    @Override
    protected void updateLayout(float percentOpen) {
        super.updateLayout(percentOpen);

        int startSize = expandedSize;
        int endSize = smallSize;
        // lerp gets expandedSize as the start size and smallSize as the end size, so the current
        // bounds decide the circle's range.
        int currentSize = lerp(percentOpen, startSize, endSize);

        FrameLayout.LayoutParams circleParams = (FrameLayout.LayoutParams) circleLayout.getLayoutParams();
        circleParams.height = currentSize;
        circleParams.width = currentSize;
        circleLayout.setLayoutParams(circleParams);

        int iconStartMargin = marginLarge;
        int iconEndMargin = marginSmall;
        int iconMargin = lerp(percentOpen, iconStartMargin, iconEndMargin);
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        iconView.setLayoutParams(iconParams);

        // The caption fades three times faster than the menu opens: percentOpen 0.2 gives
        // fadePercent 0.6 and alpha 0.4, and from percentOpen 1/3 onward the caption is fully
        // transparent.
        float fadePercent = percentOpen * 3f;
        if (fadePercent > 1) {
            fadePercent = 1;
        }
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // Both candidates sit at the circle's top margin plus its current size, offset by minus or
        // plus the textMargin field; the local declared next holds lerp's result, with endMargin
        // as start.
        int startMargin = -textMargin + circleParams.topMargin + currentSize;
        int endMargin = textMargin + circleParams.topMargin + currentSize;
        int textMargin = lerp(fadePercent, endMargin, startMargin);
        textParams.width = textWidth;
        textParams.setMargins(textParams.leftMargin, textMargin, textParams.rightMargin, textParams.bottomMargin);
        textView.setLayoutParams(textParams);
        textView.setAlpha(1 - fadePercent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wp_hmp_quicklink;
    }

    public float getStartFrameBottom() {
        return getStartLocationFrameY() + getStartFrameHeight();
    }

    public float getStartFrameHeight() {
        // textView.getHeight() stays 0 until the caption has been laid out, so an early call
        // counts only the circle and margin.
        return expandedSize + textView.getHeight() + generalMargin;
    }

    public void positionAt(float x, float y, float size) {
        // (x, y) is the circle's center and size is its diameter. The frame is textWidth wide, so
        // it shifts left by half its width. For example, x=200, size=60 and textWidth=100
        // give startX=150.
        int startX = (int) x - textWidth / 2;
        int startY = (int) y - (int) size / 2;
        setPosition(startX, startY);
        // Stores the given diameter as the end size the next updateLayout passes to lerp.
        smallSize = (int) size;
    }

    /**
     * Sets the quicklink item to display
     *
     * @param item The item to display.
     */
    public void setItem(QuickLinkItem item) {
        // A null item is never highlighted; this comparison uses equals, so case must match.
        highlighted = item != null && item.getFeature().getLaunchUri()
                .equals(QuickLinkItems.getMoreMenuItem(getContext()).getLaunchUri());
        if (item != null) {
            // Tinting happens before updateContent, which then sets this drawable as the circle's
            // background.
            UiThemeUtils.tintDrawable(circleBackground, item.getBackgroundColor());
        }
        this.item = item;
        if (item != null) {
            this.iconSource = item.getFeature().getIcon(getContext());
            // Clicks are wired only while an item is set; a null item removes the listener and
            // turns the circle grey.
            circleLayout.setOnClickListener(this);
        } else {
            this.iconSource = null;
            UiThemeUtils.tintDrawable(circleBackground, getContext().getResources().getColor(R.color.wp_Grey));
            circleLayout.setOnClickListener(null);
        }
        updateContent();
    }

    /**
     * Sets the item into a "null" state. Will show a blank quicklink item.
     */
    public void clear() {
        // Unlike setItem(null), clear neither calls updateContent nor removes the click listener,
        // so the icon and content description stay until the next update; onClick ignores clicks
        // while item is null.
        this.item = null;
        textView.setText("");
        UiThemeUtils.tintDrawable(circleBackground, Color.LTGRAY);
        iconSource = null;
    }

    public void setExpandedBounds(float left, float top, float width) {
        // width becomes the caption width, and expandedSize is that width minus the text padding
        // on both sides, e.g. width 120 and padding 10 give 100.
        textWidth = (int) width;
        setLocation((int) left, (int) top);
        expandedSize = textWidth - getResources().getDimensionPixelSize(R.dimen.wp_quicklink_text_padding) * 2;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when there is no listener, item or feature; the clicked view's
        // context and a null second argument go to the listener.
        if (listener != null && item != null && item.getFeature() != null) {
            listener.onQuickLinkClicked(v.getContext(), null, item.getFeature());
        }
    }

    public void setFeatureSelectionListener(HomePageActionListener listener) {
        this.listener = listener;
    }
}
