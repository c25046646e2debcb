package ae.gov.jallanor.flagship.MVP.view.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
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
 * the image, in the colour its image is filtered to (without a filter, the toolbar's text colour
 * or black, whichever reads better on the bar as it is drawn over the page).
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
                // The bar as drawn: its colour (tint or colour background) at its alpha over the page behind it.
                int drawn = ContextCompat.getColor(getContext(), R.color.app_screen_background);
                for (ViewParent behind = bar.getParent(); behind instanceof View; behind = behind.getParent()) {
                    if (((View) behind).getBackground() instanceof ColorDrawable) {
                        drawn = ColorUtils.compositeColors(((ColorDrawable) ((View) behind).getBackground()).getColor(), drawn);
                        break;
                    }
                }
                int colour = bar.getBackgroundTintList() != null ? bar.getBackgroundTintList().getDefaultColor()
                        : bar.getBackground() instanceof ColorDrawable ? ((ColorDrawable) bar.getBackground()).getColor() : Color.TRANSPARENT;
                drawn = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(colour, Math.round(Color.alpha(colour) * bar.getAlpha())), drawn);
                int black = ContextCompat.getColor(getContext(), R.color.black);
                if (ColorUtils.calculateContrast(black, drawn) > ColorUtils.calculateContrast(paint.getColor(), drawn)) {
                    paint.setColor(black);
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
