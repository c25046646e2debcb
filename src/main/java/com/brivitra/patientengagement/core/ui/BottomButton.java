/*
 * Draws a themed, full-width bottom action button that can collapse into a circle showing only its
 * icon and expand back, driven by the scroll of an attached list, recycler or scroll view. A
 * single progress value from 0 to 1 drives everything. updateLayout turns it and the measured size
 * into the button rectangle, the outline corner radius, the fitted text and its baseline, and
 * onDraw places text and icon from those cached values. Scroll listeners feed onScrolled, which
 * calls show or hide; these animate progress through setAnimation. Touches inside the button
 * rectangle recolor the background and fire the click listener.
 */
package com.brivitra.patientengagement.core.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import java.util.concurrent.TimeUnit;

public class BottomButton extends View {
    /**
     * Kept so that a later setScrollView call can unregister the listener it replaces.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollViewListener;

    /**
     * Chooses colors and drawing: POSITIVE fills with the branded button color, while
     * SECONDARY_NEGATIVE draws a white body with a colored border and colored text.
     */
    public enum BottomButtonStyle {
        POSITIVE,
        SECONDARY_NEGATIVE
    }

    /**
     * Full desired height: the bottom-button height dimension plus one margin above and one below,
     * so the visible rectangle is inset by margin on every side.
     */
    private int buttonHeight;
    private int margin;
    private int iconSize;
    private int iconPadding;
    private int cornerRadius;

    private Paint backgroundPaint;
    private Paint spinnerPaint;
    private Paint borderPaint;
    /**
     * Visible button rectangle inside the view, recomputed by updateLayout; the outline, touch
     * hit-testing and text and icon placement all read it.
     */
    private RectF bounds;
    private TextPaint textPaint;

    private String text;
    /**
     * The text after shrinking and, if it is still too wide, ellipsizing; onDraw paints this
     * rather than text.
     */
    private String displayText;
    private Rect textBounds;
    private int iconLeft;
    private int iconTop;
    /**
     * Pixel width of the painted text, capped at the available width; onDraw uses it to center
     * text and icon together.
     */
    private float length;
    /**
     * Vertical center of the text bounds relative to the baseline, negative for glyphs above it;
     * subtracting it from the rectangle's center gives a baseline that centers the glyphs.
     */
    private float textCenterY;
    private float textBaselineY;

    private int enabledColor;
    private int pressedColor;
    private int disabledColor;

    /**
     * 0 means collapsed to an icon-only circle and 1 means full width with text; the same value
     * also sets the text alpha.
     */
    private float progress;
    /**
     * Target state of the last show or hide, not the animation position; it turns repeated calls
     * into no-ops.
     */
    private boolean visible;
    private boolean isRightToLeft;
    private ObjectAnimator animator;
    /**
     * Corner radius handed to the outline provider; it blends from half the inner height at
     * progress 0 to cornerRadius at progress 1.
     */
    private float outlineRadius;

    private boolean isLoading;
    private Drawable icon;
    private float spinnerAngle;
    private BottomButtonStyle style;

    public BottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads textSize, textStyle and textColor in that array order, so indices 0, 1 and 2 match
     * them; missing values fall back to size 0, normal style and black.
     */
    private static TextPaint createTextPaint(Context context, int resId) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

        TypedArray attributes = context.obtainStyledAttributes(
                resId,
                new int[]{
                        android.R.attr.textSize,
                        android.R.attr.textStyle,
                        android.R.attr.textColor
                }
        );

        textPaint.setTextSize(attributes.getDimensionPixelSize(0, 0));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, attributes.getInt(1, 0)));
        textPaint.setColor(attributes.getColor(2, Color.BLACK));
        attributes.recycle();

        return textPaint;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Direction comes from a boolean resource, not from the view's layout direction; it
        // decides which side the button stays anchored to while it shrinks.
        isRightToLeft = context.getResources().getBoolean(R.bool.wp_is_right_to_left);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.wp_general_margin);
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.wp_general_button_corner_radius);
        buttonHeight = margin * 2 + context.getResources().getDimensionPixelOffset(R.dimen.wp_general_bottom_button_height);
        iconPadding = context.getResources().getDimensionPixelOffset(R.dimen.wp_general_margin_half);
        iconSize = (int) this.getResources().getDimension(R.dimen.wp_general_bottom_button_image_size);

        bounds = new RectF();
        textBounds = new Rect();

        // Without a session theme the three colors stay 0 (transparent) and the spinner keeps the
        // default paint color.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            enabledColor = pressedColor = theme.getBrandedColor(context, IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR);
            disabledColor = ContextCompat.getColor(context, R.color.wp_DisabledButtonColor);
        }

        backgroundPaint = new Paint();
        backgroundPaint.setColor(enabledColor);
        backgroundPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(enabledColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 20dp wide and centered on its path, so half of it lies outside the drawn
        // rectangle.
        borderPaint.setStrokeWidth(UiThemeUtils.dipToPx(this.getContext(), 20f));

        textPaint = createTextPaint(getContext(), R.style.WP_Text_Button_Big);

        spinnerPaint = new Paint();
        spinnerPaint.setAntiAlias(true);
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeJoin(Paint.Join.ROUND);
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerPaint.setStrokeWidth(10f);
        spinnerPaint.setPathEffect(new CornerPathEffect(50));
        if (theme != null) {
            spinnerPaint.setColor(theme.getBrandedColor(this.getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR));
        }

        // setStyle reads textPaint, backgroundPaint and borderPaint, so it has to run after they
        // are created above.
        setStyle(BottomButtonStyle.POSITIVE);

        // The outline follows the animated rectangle and radius; with clipToOutline everything
        // drawn, including onDraw's full-view fill, is cut to this shape, and the elevation shadow
        // follows it as well.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(
                        (int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom,
                        outlineRadius
                );
            }
        });
        setClipToOutline(true);
        setElevation(this.getContext().getResources().getDimensionPixelSize(R.dimen.cardview_default_elevation));

        if (attrs != null) {
            // Reads android:src and android:text straight from the XML attributes. The text
            // attribute must be present because its value is dereferenced; a missing src gives 0,
            // which setDrawable treats as no icon.
            int buttonDrawableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            TypedArray buttonTextAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            String buttonText = buttonTextAttrs.getText(0).toString();
            buttonTextAttrs.recycle();
            setText(buttonText);
            setDrawable(buttonDrawableId);
        }

        // Starts shown and fully expanded; no invalidate is needed because the view has not been
        // drawn yet.
        visible = true;
        setProgress(1, false);
    }

    /**
     * Set whether or not the button should be visible
     */
    private void onScrolled(int dy, int offset) {
        // Reaching the top (offset 0) shows the button. Hiding needs a downward scroll (dy > 0)
        // past the threshold dimension; upward scrolls away from the top leave it as it is.
        if (offset == 0) {
            show();
        } else if (dy > 0 && offset > this.getResources().getDimensionPixelSize(R.dimen.wp_general_bottom_button_offset_threshold)) {
            hide();
        }
    }

    private void setProgress(float progress, boolean invalidate) {
        this.progress = progress;
        // Text fades with the width; for example, progress 0.5 gives alpha 127.
        int alpha = (int) (progress * 255);
        textPaint.setAlpha(alpha);

        updateLayout();
        if (invalidate) {
            this.invalidate();
            // The outline is recomputed too, otherwise the clip would keep the previous
            // rectangle's shape.
            this.invalidateOutline();
        }
    }

    private void updateLayout() {
        int viewHeight = this.getMeasuredHeight();
        int viewWidth = this.getMeasuredWidth();

        // start is the inner height, so at progress 0 the rectangle is a square and, with
        // outlineRadius at half that height, a circle. Example: height 100, width 400 and margin
        // 16 give start 68 and end 368; progress 0.5 gives a width of 218.
        int start = viewHeight - margin * 2;
        int end = viewWidth - margin * 2;
        int radius = (int) (start + progress * (end - start));
        float left;
        float right;
        // RTL keeps the left edge fixed at margin and grows to the right; LTR keeps the right edge
        // fixed at viewWidth - margin. With the numbers above, LTR gives left 400 - (218 + 16) =
        // 166 and right 384.
        if (isRightToLeft) {
            left = margin;
            right = margin + radius;
        } else {
            right = viewWidth - margin;
            left = viewWidth - (radius + margin);
        }
        bounds.set(left, margin, right, viewHeight - margin);

        // Uses integer halving: an inner height of 68 gives 34, so with cornerRadius 8 and
        // progress 0.5 the radius is 34 + 0.5 × (8 - 34) = 21.
        outlineRadius = (viewHeight - margin * 2) / 2 + progress * (cornerRadius - (viewHeight - margin * 2) / 2);

        // Room left for text after the icon, its padding and one margin on each side.
        float maxWidth = bounds.width() - iconSize - iconPadding - margin * 2;

        // Shrink the text size until it fits, down to a minimum of 8sp
        float size = 16;
        displayText = text;
        do {
            // size is decremented after measuring, so the loop tries at most 16sp down to 8sp and
            // leaves the paint at the last size it tried.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, this.getResources().getDisplayMetrics()));
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            length = textBounds.width();
            size--;
        }
        while (length > maxWidth && size >= 8);

        // If even 8sp is too wide, the text is cut with an ellipsis at that size and treated as
        // exactly maxWidth wide.
        if (length > maxWidth) {
            length = maxWidth;
            displayText = TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
        }

        textCenterY = textBounds.exactCenterY();
        // Centers the icon vertically in the rectangle; its horizontal position is worked out on
        // each frame in onDraw.
        iconTop = (int) (bounds.centerY() - iconSize / 2);

        updateTextBaseline();
    }

    private void updateTextBaseline() {
        textBaselineY = bounds.centerY() - textCenterY;
    }

    @Keep
    private void setAnimation(float progress) {
        setProgress(progress, true);
    }

    private void animateProgress(float start, float end) {
        // The button is already at the target, for example show at progress 1.
        if (start == end) {
            return;
        }

        // Cancelling a running animation and starting the new one from the current progress lets a
        // hide that follows a show mid-way reverse from where it is.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ObjectAnimator.ofFloat(this, "animation", start, end);
        animator.setDuration(300);
        animator.setStartDelay(50);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Show the button.
     */
    public void show() {
        if (visible) {
            return;
        }

        visible = true;
        animateProgress(progress, 1);
    }

    /**
     * Attach the button to a ListView using the specified itemHeight.
     *
     * @param listView   The ListView to attach to.
     * @param itemHeight The estimated height of each cell.
     */
    @Deprecated
    public void attachToListView(ListView listView, int itemHeight) {
        // Scroll-hiding is skipped entirely while accessibility is enabled, so the button stays
        // visible. setOnScrollListener replaces any scroll listener the list already had.
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getContext()) && listView != null) {
            listView.setOnScrollListener(new ListScrollListener(itemHeight));
        }
    }

    /**
     * Attach the button to a RecyclerView.
     *
     * @param recyclerView The RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // Each call adds one more listener; listeners from earlier calls stay registered.
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getContext()) && recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recycler, int dx, int dy) {
                    super.onScrolled(recycler, dx, dy);
                    BottomButton.this.onScrolled(dy, recycler.computeVerticalScrollOffset());
                }
            });
        }
    }

    /**
     * Attach the button to a ScrollView.
     *
     * @param scrollView The ScrollView.
     */
    public void setScrollView(final NestedScrollView scrollView) {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getContext()) && scrollView != null) {
            // Unregisters the listener from an earlier call before the new one is added.
            if (scrollViewListener != null) {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollViewListener);
            }
            scrollViewListener = new ViewTreeObserver.OnScrollChangedListener() {
                // Captured when the listener is created, so the first change is measured from the
                // scroll position at attach time.
                private int lastScrollY = scrollView.getScrollY();

                @Override
                public void onScrollChanged() {
                    int scrollY = scrollView.getScrollY();
                    onScrolled(scrollY - lastScrollY, scrollY);
                    lastScrollY = scrollY;
                }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollViewListener);
        }
    }

    /**
     * Hide the button
     */
    public void hide() {
        if (!visible) {
            return;
        }

        visible = false;
        animateProgress(progress, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill covers the whole view and the outline clip reduces it to the button rectangle.
        // backgroundPaint, and so the pressed and disabled colors, is drawn only for POSITIVE.
        if (style == BottomButtonStyle.POSITIVE) {
            //Positive buttons are solid backgrounds with text inside
            canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), backgroundPaint);
        } else if (style == BottomButtonStyle.SECONDARY_NEGATIVE) {
            //Secondary negative buttons are white with a colored border and colored text
            canvas.drawColor(Color.WHITE);
            canvas.drawRoundRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(),
                    cornerRadius, cornerRadius, borderPaint);
        }

        int x;

        // Text and icon are centered as one group of width length + (iconSize + iconPadding) ×
        // progress. LTR puts the icon first and shifts the text right; RTL puts the text first and
        // the icon after it. Example LTR: left 16, width 368, length 100, icon 24, padding 8,
        // progress 1 give a group of 132, iconLeft 134 and text x 134 + 32 = 166. At progress 0
        // each is centered alone and the text is transparent.
        if (isRightToLeft) {
            x = (int) (bounds.left + (bounds.width() - (length + (iconSize + iconPadding) * progress)) / 2);
            iconLeft = (int) (bounds.left + (bounds.width() - (iconSize + (iconPadding + length) * progress)) / 2);
            iconLeft = (int) (iconLeft + (length + iconPadding) * progress);
        } else {
            x = (int) (bounds.left + (bounds.width() - (length + (iconSize + iconPadding) * progress)) / 2);
            x = (int) (x + (iconSize + iconPadding) * progress);
            iconLeft = (int) (bounds.left + (bounds.width() - (iconSize + (iconPadding + length) * progress)) / 2);
        }

        canvas.drawText(displayText, x, textBaselineY, textPaint);

        // While loading, the spinner is drawn in place of the icon.
        if (isLoading) {
            drawSpinner(canvas);
        } else if (icon != null) {
            icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            icon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width and height are both buttonHeight; an exact width spec such as
        // match_parent overrides the width, while wrap_content caps it at buttonHeight.
        setMeasuredDimension(
                resolveSizeAndState(buttonHeight, widthMeasureSpec, 1),
                resolveSizeAndState(buttonHeight, heightMeasureSpec, 1)
        );
        // Geometry depends on the measured size, so it is rebuilt on every measure.
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches are not consumed and no click fires.
        if (!isEnabled()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down outside the rectangle, for example in the margin, returns false, so the view
            // gets no further events for that gesture.
            if (bounds.contains(event.getX(), event.getY())) {
                backgroundPaint.setColor(pressedColor);
                this.invalidate();
                // Consuming the down is what lets the view receive the matching up or cancel.
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click fires only if the finger lifts inside the rectangle, but the color is
            // restored either way. Move events fall through and return false.
            boolean handled = false;
            if (bounds.contains(event.getX(), event.getY())) {
                this.playSoundEffect(SoundEffectConstants.CLICK);
                callOnClick();
                handled = true;
            }

            backgroundPaint.setColor(enabledColor);
            this.invalidate();
            return handled;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            backgroundPaint.setColor(enabledColor);
            this.invalidate();
            return true;
        }
        return false;
    }

    /**
     * Set the button text.
     */
    public void setText(int resId) {
        CharSequence text = this.getContext().getText(resId);
        setText(text.toString());
    }

    /**
     * Set the button text.
     */
    public void setText(String text) {
        Rect textBounds = new Rect();
        // The text also serves as the content description read by accessibility services.
        this.setContentDescription(text);
        this.text = text;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        length = textBounds.width();
        textCenterY = textBounds.exactCenterY();
        updateTextBaseline();
        // updateLayout refits the text to the current width and recomputes length and baseline
        // from it.
        updateLayout();
        this.invalidate();
    }

    public void setDrawable(int drawableId) {
        BitmapDrawable drawable = null;
        // 0 means no icon; any other id must resolve to a BitmapDrawable because of the cast.
        if (drawableId != 0) {
            drawable = (BitmapDrawable) getResources().getDrawable(drawableId);
        }

        IPETheme theme = SessionStore.getTheme();
        // The icon is kept only when a theme exists, since its tint comes from the theme's button
        // text color; the bitmap is scaled to a square of iconSize.
        if (drawable != null && theme != null) {
            iconSize = (int) this.getResources().getDimension(R.dimen.wp_general_bottom_button_image_size);
            iconPadding = this.getResources().getDimensionPixelOffset(R.dimen.wp_general_margin_half);
            Bitmap background = Bitmap.createScaledBitmap(drawable.getBitmap(), iconSize, iconSize, true);

            icon = new BitmapDrawable(this.getResources(), background);
            UiThemeUtils.tintDrawable(icon, theme.getBrandedColor(this.getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR));
        } else {
            // With no icon, size and padding become 0, so the text gets the freed width and is
            // centered alone. Nothing is laid out again here; the new sizes take effect at the
            // next updateLayout (measure, setText or a progress change).
            icon = null;
            iconSize = 0;
            iconPadding = 0;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the background color marks the disabled state; text and icon stay unchanged.
        if (enabled) {
            backgroundPaint.setColor(enabledColor);
        } else {
            backgroundPaint.setColor(disabledColor);
        }

        this.invalidate();
    }

    public void setStyle(BottomButtonStyle buttonStyle) {
        this.style = buttonStyle;
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            // Without a theme, only the style field changes and the existing colors stay.
            switch (buttonStyle) {
                case POSITIVE:
                    enabledColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR);

                    textPaint.setColor(theme.getBrandedColor(this.getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR));
                    // Keeps the disabled color if the style changes while the button is disabled.
                    backgroundPaint.setColor(isEnabled() ? enabledColor : disabledColor);
                    borderPaint.setColor(enabledColor);
                    break;
                case SECONDARY_NEGATIVE:
                    // The negative text color is used for the text, border and background alike.
                    enabledColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR);
                    textPaint.setColor(enabledColor);
                    backgroundPaint.setColor(enabledColor);
                    borderPaint.setColor(enabledColor);
                    break;
            }
        }
        this.invalidate();
    }

    private void drawSpinner(Canvas canvas) {
        // Each frame rotates a 240° arc by a further 30°; its box is the icon square shifted 8px
        // to the left.
        spinnerAngle += 30;

        RectF rectF = new RectF(iconLeft - 8, iconTop, iconLeft + iconSize - 8, iconTop + iconSize);
        canvas.drawArc(rectF, spinnerAngle, 240, false, spinnerPaint);

        try {
            // After a 50 ms pause, invalidate requests another frame, so the spinner keeps turning
            // about 30° per frame for as long as isLoading holds.
            TimeUnit.MILLISECONDS.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        this.invalidate();
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {
        private int itemHeight;
        private int lastOffset;

        ListScrollListener(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        /**
         * Estimates the scroll offset from the first visible item and the item height.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The offset is an estimate: first visible item 3 with itemHeight 80 gives 240.
            // Scrolling within the first item gives 0 and shows the button; dy is the change since
            // the previous callback.
            int offset = firstVisibleItem * itemHeight;
            onScrolled(offset - lastOffset, offset);
            lastOffset = offset;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
