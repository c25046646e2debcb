package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that will allow its pages to swipe when swiping has been enabled. By default the
 * view pager will not swipe.
 */
public class SwipeableToggleViewPager extends ViewPager
{
    /**
     * Starts false, so a newly inflated pager ignores swipes until setSwipeable(true) is called.
     */
    private boolean swipeable = false;

    public SwipeableToggleViewPager(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    /**
     * @return True if this ViewPager can be swiped or scrolled, false otherwise.
     */
    public boolean isSwipeable()
    {
        return swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (isSwipeable())
        {
            return super.onInterceptTouchEvent(ev);
        }
        
        // Returning false without calling super means the pager never intercepts the gesture, so
        // child views still receive it.
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
        if (isSwipeable())
        {
            return super.onTouchEvent(ev);
        }
        
        // Not consuming the event stops ViewPager from starting a drag. setCurrentItem can still
        // change pages.
        return false;
    }
    
    /**
     * Sets whether or not this ViewPager swipe to next and previous pages or not.
     * @param swipeable If true, swiping will be enabled. If false, swiping will be blocked.
     */
    public void setSwipeable(boolean swipeable)
    {
        this.swipeable = swipeable;
    }
}
