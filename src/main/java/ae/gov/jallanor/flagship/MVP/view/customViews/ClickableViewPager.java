/*
 * ViewPager that turns single taps into clicks on the page currently shown. An OnTouchListener
 * feeds every touch to a GestureDetector. When the detector confirms a single tap, meaning no
 * second tap followed, GestureTapListener passes getCurrentItem() to the registered
 * ItemClickListener. The listener can be set or replaced at any time.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClickableViewPager extends ViewPager {

    private ItemClickListener clickListener = null;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureTapListener());
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so ViewPager still receives it and
                // swiping keeps working.
                return false;
            }
        });
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // With no listener set, confirmed taps are simply dropped.
            if (clickListener != null) {
                clickListener.onItemClick(getCurrentItem());
            }
            return true;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
