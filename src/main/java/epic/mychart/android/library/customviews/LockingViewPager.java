package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be locked (the login screen's organization pager while a login
 * runs).
 */
public class LockingViewPager extends ViewPager {

    private boolean locked;

    public LockingViewPager(Context context) {
        super(context);
    }

    public LockingViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts unlocked on the first page.
     */
    public void initialize() {
        locked = false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean arrowScroll(int direction) {
        return !locked && super.arrowScroll(direction);
    }
}
