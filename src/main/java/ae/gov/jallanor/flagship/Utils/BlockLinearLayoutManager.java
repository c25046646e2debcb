/*
 * A LinearLayoutManager whose vertical scrolling is off until switched on. While it is off,
 * scrollVerticallyBy reports 0 pixels consumed. After setScrollEnabled(true) it hands the request
 * to LinearLayoutManager. Only vertical scrolling is overridden.
 */
package ae.gov.jallanor.flagship.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BlockLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts false, so a new instance does not scroll vertically until setScrollEnabled(true) is
     * called.
     */
    private boolean scrollEnabled = false;

    public BlockLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Scrolling is ignored until it has been enabled
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!this.scrollEnabled) {
            return 0;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
