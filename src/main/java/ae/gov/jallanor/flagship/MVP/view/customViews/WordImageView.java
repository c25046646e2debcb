package ae.gov.jallanor.flagship.MVP.view.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import ae.gov.jallanor.flagship.R;

/**
 * A toolbar button whose art is a placeholder: it shows its description as words in place of
 * the image, in the colour its image is filtered to (without a filter, the toolbar's text colour,
 * or black on a bar that a screen tints light, as the login screen's white, or that has faded to clear).
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines = new ArrayList<>();

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** As wide as the longest word (at least the minimum width); the words fill lines of that width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String[] words = (getContentDescription() == null ? "" : getContentDescription().toString()).split(" ");
        float longest = 0;
        for (String word : words) {
            longest = Math.max(longest, paint.measureText(word));
        }
        int padding = getPaddingLeft() + getPaddingRight();
        int width = resolveSize(Math.max((int) Math.ceil(longest) + padding, getSuggestedMinimumWidth()), widthMeasureSpec);
        lines.clear();
        for (String word : words) {
            int last = lines.size() - 1;
            if (last >= 0 && paint.measureText(lines.get(last) + " " + word) <= width - padding) {
                lines.set(last, lines.get(last) + " " + word);
            } else {
                lines.add(word);
            }
        }
        int height = (int) Math.ceil(lines.size() * paint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_toolbar_text));
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            View bar = ((View) parent).findViewById(R.id.coloredView);
            if (bar != null) {
                // A bar faded to clear (alpha under a half) shows the light page behind it.
                if (bar.getAlpha() < 0.5f || bar.getBackgroundTintList() != null && ColorUtils.calculateLuminance(bar.getBackgroundTintList().getDefaultColor()) > 0.5) {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                break;
            }
        }
        paint.setColorFilter(getColorFilter());
        float y = (getHeight() - lines.size() * paint.getFontSpacing()) / 2f - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
