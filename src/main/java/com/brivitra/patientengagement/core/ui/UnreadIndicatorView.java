package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.R;

/**
 * A dot beside a list item that shows whether the item is unread. The style says what kind of
 * item it marks, and with it the dot's colour and its spoken label.
 */
public class UnreadIndicatorView extends View {

    /**
     * The kinds of item the dot can mark.
     */
    public enum UnreadIndicatorStyle {
        BILLING_STATEMENT(R.color.wp_unread_statement, R.string.wp_unread_indicator_statement),
        LAB_RESULT(R.color.wp_unread_result, R.string.wp_unread_indicator_result),
        IMAGING_RESULT(R.color.wp_unread_result, R.string.wp_unread_indicator_result),
        PROCEDURE_RESULT(R.color.wp_unread_result, R.string.wp_unread_indicator_result),
        OTHER_RESULT(R.color.wp_unread_result, R.string.wp_unread_indicator_result);

        private final int colorResId;
        private final int descriptionResId;

        UnreadIndicatorStyle(int colorResId, int descriptionResId) {
            this.colorResId = colorResId;
            this.descriptionResId = descriptionResId;
        }
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UnreadIndicatorStyle style = UnreadIndicatorStyle.OTHER_RESULT;
    private boolean unread;

    public UnreadIndicatorView(Context context) {
        this(context, null);
    }

    public UnreadIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    /**
     * Sets what kind of item the dot marks; null keeps the current style.
     */
    public void setStyle(@Nullable UnreadIndicatorStyle style) {
        if (style != null) {
            this.style = style;
            applyStyle();
        }
    }

    /**
     * Shows the dot for an unread item and hides it (keeping its space) for a read one.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
        setContentDescription(unread ? getContext().getString(style.descriptionResId) : null);
        invalidate();
    }

    public boolean isUnread() {
        return unread;
    }

    private void applyStyle() {
        dotPaint.setColor(getContext().getResources().getColor(style.colorResId));
        setContentDescription(unread ? getContext().getString(style.descriptionResId) : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!unread) {
            return;
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius > 0) {
            canvas.drawCircle(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                    getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f, radius, dotPaint);
        }
    }
}
