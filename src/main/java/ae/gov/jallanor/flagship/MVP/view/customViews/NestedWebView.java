/*
 * WebView that acts as a nested-scrolling child, so a scrolling parent can move before and after
 * the page itself scrolls. Every NestedScrollingChild method delegates to one
 * NestedScrollingChildHelper. onTouchEvent drives the protocol: it starts a vertical nested scroll
 * on down, offers each move's vertical delta to the parent first, lets the WebView handle the
 * event, reports the rest to the parent, and stops on up or cancel. Event coordinates are shifted
 * by how far the parent moved this view, so the WebView sees the finger in stable coordinates.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Filled by the helper with how far this view moved in its window during a dispatch; index 1
     * is vertical. Reused across events.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Filled with how much of the offered delta the parent consumed; index 1 is vertical.
     */
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;
    /**
     * Total vertical movement of this view since ACTION_DOWN, added to every copied event.
     */
    private int nestedOffsetY;
    /**
     * Y of the previous event, corrected for parent movement, used to compute each move's delta.
     */
    private int lastTouchY;

    public NestedWebView(final Context context, final AttributeSet attrs) {
        // Chains with the default WebView style attribute so theme styling still applies.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before setNestedScrollingEnabled, because that override delegates
        // to it.
        this.childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy so the offsets below never change the caller's event; the copy is
        // recycled at the end.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(trackedEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before any offset, so y is the raw position within this view.
        final int y = (int) trackedEvent.getY();
        trackedEvent.offsetLocation(0, nestedOffsetY);
        boolean returnValue = false;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Example: last y 500, now 480 gives deltaY 20. If the parent consumes 15 and this
                // view moves up 15 (scrollOffset[1] = -15), deltaY becomes 5, lastTouchY 495, and
                // nestedOffsetY -15.
                int deltaY = lastTouchY - y;
                lastTouchY = y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastTouchY = y - scrollOffset[1];
                    trackedEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                returnValue = super.onTouchEvent(trackedEvent);
                // The remaining deltaY is reported as unconsumed, so the parent may use what the
                // page did not.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(trackedEvent);
                lastTouchY = y;
                // Starts the vertical session after the WebView has seen the down; if no parent
                // accepts it, later dispatches return false and the WebView scrolls alone.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(trackedEvent);
                // Ends the session on both up and cancel, so a parent is never left mid-scroll.
                stopNestedScroll();
                break;
            default:
                returnValue = super.onTouchEvent(trackedEvent);
                break;
        }
        trackedEvent.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
