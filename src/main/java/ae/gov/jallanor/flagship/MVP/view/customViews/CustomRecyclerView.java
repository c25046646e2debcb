/*
 * RecyclerView whose touch scrolling can be turned off by a flag, and which, when the app language
 * is Arabic, locks its BlockLinearLayoutManager again after each programmatic scroll.
 * scrollToPosition and smoothScrollToPosition both enable the manager's scrolling, delegate to
 * RecyclerView, then disable it for Arabic. The jump disables it at once; the smooth scroll waits
 * 300 ms on a Handler so the animation can move first. The layout manager must be a
 * BlockLinearLayoutManager, or the casts throw ClassCastException.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.Utils.BlockLinearLayoutManager;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Independent of the layout manager's own scroll flag; this one only gates touch handling in
     * this class.
     */
    private boolean scrollingEnabled = true;


    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrollToPosition(int velocityY) {
        ((BlockLinearLayoutManager) getLayoutManager()).setScrollEnabled(true);

        // The argument is passed to RecyclerView as the target adapter position.
        super.scrollToPosition(velocityY);

        if(FlagshipApplication.currentLanguage == LanguageCodes.ar)
            ((BlockLinearLayoutManager) getLayoutManager()).setScrollEnabled(false);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this view never steals a gesture from its children.
        if (!scrollingEnabled)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, ACTION_DOWN returns false, so this view does not claim the gesture and
        // the later events of that gesture are not delivered here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            return scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;
        else
            return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public void smoothScrollToPosition(int velocityY) {
        ((BlockLinearLayoutManager) getLayoutManager()).setScrollEnabled(true);

        super.smoothScrollToPosition(velocityY);

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        if(FlagshipApplication.currentLanguage == LanguageCodes.ar)
            new Handler().postDelayed(new Runnable() { public void run() {
                ((BlockLinearLayoutManager) getLayoutManager()).setScrollEnabled(false);
            }
            }, 300);
    }
}
