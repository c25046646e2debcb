/*
 * Turns touches on a RecyclerView into item clicks and long presses, each reported with the child
 * view under the finger and its adapter position. onInterceptTouchEvent feeds events to a
 * GestureDetector. Because onSingleTapUp returns true, a finished tap makes the detector return
 * true, so onItemClick fires and that event is intercepted. Long presses come separately through
 * onLongPress, which looks up the child itself.
 */
package ae.gov.jallanor.flagship.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (recyclerView == null)
                    return;

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    RecyclerTouchListener.this.listener.onItemLongPress(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector sees an event only when a child is under it and a listener is set, since &&
        // stops at the first false.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemListener {
        void onItemClick(View v, int pos);

        void onItemLongPress(View v, int pos);
    }

    GestureDetector gestureDetector;
}
