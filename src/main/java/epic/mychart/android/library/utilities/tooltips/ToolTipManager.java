package epic.mychart.android.library.utilities.tooltips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;

/**
 * Manages the {@link ToolTipView}s.
 */
public class ToolTipManager {
    /**
     * Single shared instance; the static accessors and every ToolTipView read and write its state,
     * so checked flags and saved positions last as long as the process.
     */
    private static ToolTipManager instance = new ToolTipManager();
    /**
     * One flag per entry of getToolTipNames(), matched by index, so adding a name needs a matching
     * flag here.
     */
    private boolean checkedStates[] = {false};
    // Stores the position of each tooltip
    private HashMap<Class<? extends ToolTipView>,Point> positions = new HashMap<>();

    /**
     * The order matters because the dialog's "which" row index is used directly as an index into
     * checkedStates.
     */
    static CharSequence[] getToolTipNames() {
        return new CharSequence[] {"Web Session Manager"};
    }

    static void setChecked(int which, boolean isChecked) {
        // "which" must be a valid index into checkedStates; any other value throws
        // ArrayIndexOutOfBoundsException.
        instance.checkedStates[which] = isChecked;
    }

    static boolean[] getChecked() {
        // Returns the live array rather than a copy, so the dialog shows the current flags.
        return instance.checkedStates;
    }

    public static void initialize(Activity activity) {

    }

    private ToolTipManager() {

    }

    /**
     * A draggable floating view whose position is remembered per tool tip class.
     */
    public static abstract class ToolTipView extends FrameLayout implements LifecycleObserver {

        float dragOffsetX;
        float dragOffsetY;

        /**
         * Moves the tool tip to its saved position, if one was stored.
         *
         * This uses absolute screen coordinates.
         *
         */
        private void restorePosition() {
                // Keyed by runtime class, so all views of one subclass share a single saved
                // position.
                Point position = instance.positions.get(this.getClass());
                if(position != null) {
                    moveTo(position.x, position.y);
                }
        }

        private void moveTo(float x, float y) {
            // Zero duration applies the move at once while still going through the view's
            // animator.
            animate().x(x).y(y).setDuration(0).start();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Grab starting touch and view offsets.
                    dragOffsetX = this.getX() -event.getRawX();
                    dragOffsetY = this.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Reposition view depending on down coordinates & move coordinates.
                    float x = event.getRawX()+dragOffsetX;
                    float y = event.getRawY()+dragOffsetY;
                    moveTo(x,y);
                    instance.positions.remove(this.getClass());
                    // Truncated to whole pixels; this point is what restorePosition applies on
                    // resume or after setLayout.
                    instance.positions.put(this.getClass(), new Point((int)x,(int)y));
                    break;
                // Other actions, including ACTION_UP, are not consumed.
                default:
                    return false;
            }
            return true;
        }


        protected void setLayout(@LayoutRes int layoutId) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no root, so the WRAP_CONTENT params given here decide its size.
            this.addView(li.inflate(layoutId, null, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Restore the position.
            restorePosition();
        }

        /**
         * Called when the view is resumed. Restores the saved position of the tooltip.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void startCamera() {
            // Restore the position of the tooltip.
            restorePosition();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestory() {

        }

        protected ToolTipView(Context context) {
            super(context);
        }
    }
}
