/*
 * Builds a banner in code inside the card: a horizontal row with the icon on the left and a
 * vertical column of bold title and message on the right. The banner size controls padding and
 * text size through setupLayout. The constructor calls setupLayout once, and setBannerSize calls
 * it again, so a size change takes effect at once. The content setters show or hide each part
 * depending on whether it holds anything. Colours come only from setColors, and applyInfoStyle
 * calls it with a fixed information palette.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * A banner card of the COVID screens: an icon, an optional bold title and a message, on a coloured
 * background (information or warning). It comes in two sizes; the small one has tighter padding
 * and text.
 */
public class BannerCardView extends CardView {
    public enum BannerSize {
        Small,
        Regular
    }

    /**
     * These are parsed once when the class loads; applyInfoStyle is their only user here.
     */
    private static final int INFO_BACKGROUND = Color.parseColor("#E5F1FB");
    private static final int INFO_TEXT = Color.parseColor("#1E1E1E");

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout content;
    /**
     * Stays Regular until setBannerSize is called, so the constructor's setupLayout gives a new
     * banner 16 dp padding and 15 sp text.
     */
    private BannerSize bannerSize = BannerSize.Regular;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        messageView = new TextView(context);
        texts.addView(titleView);
        texts.addView(messageView);
        content.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the text column take all the width left after the icon, so
        // long messages wrap instead of pushing the icon aside.
        content.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(content);
        // Without this call, a banner whose size is never set would keep the platform's default
        // padding and text sizes.
        setupLayout();
    }

    public void setBannerSize(BannerSize size) {
        // A null size falls back to Regular.
        bannerSize = size == null ? BannerSize.Regular : size;
        setupLayout();
    }

    /**
     * Applies the paddings and text sizes of the banner's size.
     */
    public void setupLayout() {
        float density = getResources().getDisplayMetrics().density;
        // Multiplying by density turns dp into pixels, and the cast truncates. For example, Small
        // at density 1.5 gives 12 px, and Regular at density 2 gives 32 px.
        int padding = (int) ((bannerSize == BannerSize.Small ? 8 : 16) * density);
        content.setPadding(padding, padding, padding, padding);
        // Uses the same gap on the icon's right side to separate it from the text.
        iconView.setPadding(0, 0, padding, 0);
        float textSize = bannerSize == BannerSize.Small ? 13f : 15f;
        // Sp units let the user's font scale enlarge both texts.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * A banner with a message only.
     */
    public void setContent(String message, @Nullable Drawable icon) {
        setContent(null, message, icon);
    }

    /**
     * A banner with a title and a message; a blank part is hidden.
     */
    public void setContent(@Nullable String title, @Nullable String message, @Nullable Drawable icon) {
        titleView.setText(title);
        // A title of only spaces counts as blank, so it is hidden too.
        titleView.setVisibility(title == null || title.trim().isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.trim().isEmpty() ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(icon);
        // With no icon the image view collapses, and the text then starts at the content padding.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message, @Nullable Drawable icon) {
        setContent(null, message, icon);
    }

    /**
     * The text a screen reader says for the icon.
     */
    public void setupIconAx(String accessibilityText) {
        iconView.setContentDescription(accessibilityText);
        // A null description takes the icon out of what a screen reader announces.
        iconView.setImportantForAccessibility(accessibilityText == null ? IMPORTANT_FOR_ACCESSIBILITY_NO : IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * The default colours of an information banner.
     */
    public void applyInfoStyle() {
        setColors(INFO_BACKGROUND, INFO_TEXT);
    }

    public void setColors(int backgroundColor, int textColor) {
        // Only the card background and the two texts change; the icon keeps its own colours.
        setCardBackgroundColor(backgroundColor);
        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }
}
