/*
 * Concrete tool tip view whose destroy hook first runs the base class's hook, then drops any
 * callback still queued on its handler.
 */
package epic.mychart.android.library.utilities.tooltips;

import android.content.Context;
import android.os.Handler;

public class WebSessionManagerToolTip$WebSessionManagerToolTipView extends ToolTipManager.ToolTipView {
    private Handler handler;
    private Runnable pendingCallback;

    public WebSessionManagerToolTip$WebSessionManagerToolTipView(Context context) {
        super(context);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // There may be no handler at all, so the removal is skipped in that case.
        if (handler != null) {
            handler.removeCallbacks(pendingCallback);
        }
    }
}
