/*
 * Draws a text button in two layers: a rounded rectangle background, then a rounded layer that is
 * either filled or outlined, with the text drawn last. setStyle picks the layer and text colors.
 * Three styles use fixed colors. The others take colors from the current organization's theme,
 * read through SessionStore. onDraw reads the stored style to choose the background paint and
 * whether the top layer is filled or outlined.
 */
package com.brivitra.patientengagement.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

/**
 * Custom clickable buttons with specified styles
 */
@SuppressLint("AppCompatCustomView")
public class ActionButton extends TextView {
    private Paint backgroundPaint, clearPaint, strokePaint;
    /**
     * Pixel values computed once from 2dp and 4dp using the view's context.
     */
    private int strokeWidth;
    private int cornerRadius;
    /**
     * Read by onDraw on every draw to choose the paint and the fill or outline mode.
     */
    private ButtonStyle style;

    /**
     *  Button Styles
     */
    public enum ButtonStyle {
        PRIMARY,
        SECONDARY,
        TERTIARY,
        THEMELESS_BLUE,
        NEUTRAL_THEMELESS_BLUE,
        NEUTRAL_PRIMARY,
        NEUTRAL_TERTIARY,
        NEGATIVE_SECONDARY,
        DISABLED;
    }

    /**
     * Both constructors run initPaints, so every instance starts in the PRIMARY style.
     */
    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * init Paint objects
     */
    private void initPaints(){
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokeWidth = (int) UiThemeUtils.dipToPx(getContext(), 2f);
        cornerRadius = (int) UiThemeUtils.dipToPx(getContext(), 4f);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.wp_White));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(R.color.wp_Clear));
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);

        // Must come after the paints are created, because setStyle sets the color on strokePaint.
        setStyle(ButtonStyle.PRIMARY);

    }

    /**
     * On Draw button
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Only NEUTRAL_TERTIARY uses the clear background; every other style paints white under
        // the top layer.
        if (style == ButtonStyle.NEUTRAL_TERTIARY) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, clearPaint);
        } else {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, backgroundPaint);
        }

        // These styles cover the whole rectangle with the top layer's color; SECONDARY, TERTIARY,
        // THEMELESS_BLUE and NEGATIVE_SECONDARY draw only a 2dp outline over white.
        if(style == ButtonStyle.PRIMARY || style == ButtonStyle.NEUTRAL_PRIMARY || style == ButtonStyle.NEUTRAL_TERTIARY  || style == ButtonStyle.DISABLED || style == ButtonStyle.NEUTRAL_THEMELESS_BLUE ){
            strokePaint.setStyle(Paint.Style.FILL );
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, strokePaint);

        // Called last so the text is drawn over both rounded layers.
        super.onDraw(canvas);
    }

    /**
     * Set Button Style
     */
    @SuppressLint("ResourceType")
    public void setStyle(ButtonStyle style) {
        this.style = style;
        // With no default background, the view shows only what onDraw paints.
        setBackground(null); //remove the default background

        // These styles use fixed colors, so they work without an organization.
        if (style == ButtonStyle.THEMELESS_BLUE){
            strokePaint.setColor(Color.parseColor("#0091ea"));
            setTextColor(Color.parseColor("#0091ea"));
            strokePaint.setAntiAlias(true);
        } else if (style == ButtonStyle.NEUTRAL_THEMELESS_BLUE){
            strokePaint.setColor(Color.parseColor("#0091ea"));
            setTextColor(Color.parseColor("#FFFFFF"));
            strokePaint.setAntiAlias(true);
        } else if (style == ButtonStyle.DISABLED){
            strokePaint.setColor(getResources().getColor(R.color.wp_DisabledButtonColor));
            setTextColor(getResources().getColor(R.color.wp_DisabledButtonTextColor));
        } else if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            IPETheme theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
            switch (style) {
                case PRIMARY:
                    strokePaint.setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR));
                    break;
                case SECONDARY:
                    strokePaint.setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR));
                    break;
                case TERTIARY:
                    strokePaint.setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR));
                    break;
                case NEUTRAL_PRIMARY:
                    strokePaint.setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR));
                    break;
                case NEUTRAL_TERTIARY:
                    // The top layer uses the clear color, so only the themed text color shows over
                    // the clear background.
                    strokePaint.setColor(getResources().getColor(R.color.wp_Clear));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR));
                    break;
                case NEGATIVE_SECONDARY:
                    strokePaint.setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_BUTTON_COLOR));
                    setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_BUTTON_COLOR));
                    break;
                case DISABLED:
                    // Uses fixed resource colors; DISABLED is handled before the organization check.
                    strokePaint.setColor(getResources().getColor(R.color.wp_DisabledButtonColor));
                    setTextColor(getResources().getColor(R.color.wp_DisabledButtonTextColor));
            }
        }
    }
}
