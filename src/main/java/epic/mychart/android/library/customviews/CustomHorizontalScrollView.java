/*
 * Extends the platform horizontal scroll view so that each change of scroll position is passed on
 * to one optional listener, after the base class has handled it.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

/**
 * A horizontal scroll view that tells a listener when it scrolled.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Told the new scroll position.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    @Nullable
    private OnScrollChangedListener listener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollChangedListener(@Nullable OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The parameters are the new and old scroll offsets in pixels: l and oldl are horizontal, t
     * and oldt vertical, and they reach the listener in the same order.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
