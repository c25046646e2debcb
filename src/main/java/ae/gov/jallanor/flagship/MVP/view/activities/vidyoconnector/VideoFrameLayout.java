/*
 * Frame layout that watches each touch passing through it and calls a TapListener when a gesture
 * ends without the finger drifting more than 10 pixels on either axis. The event is always handed
 * on to the normal FrameLayout dispatch, so child views still get every touch. onTap is called
 * without a null check, so setTapListener must be called before any touch can end. A cancelled
 * gesture counts as a tap too, as long as it stayed within the 10 pixel limit.
 */
package ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class VideoFrameLayout extends FrameLayout {
    private TapListener tapListener;
    /**
     * Set on ACTION_DOWN and cleared only by drifting; the next ACTION_DOWN resets it, so a stale
     * value never carries into a new gesture.
     */
    private boolean touchActive;
    private float downX, downY;

    public VideoFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                touchActive = true;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchActive) {
                    tapListener.onTap();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchActive) {
                    // Example: a down at (100,100) and a move to (105,112) gives dy 12 > 10, so
                    // this gesture no longer reports a tap even if the finger comes back.
                    if (Math.abs(downX - ev.getX()) > 10 || Math.abs(downY - ev.getY()) > 10) {
                        touchActive = false;
                    }
                }
                break;
            }

            default:
                break;
        }
        // Always delegate, so tap detection only observes and never consumes events.
        return super.dispatchTouchEvent(ev);
    }
}
