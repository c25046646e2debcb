package epic.mychart.android.library.healthsummary;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;

/**
 * A web view handler that broadcasts a refresh request whenever the web view fragment resumes.
 */

public class RefreshingWebViewFragment extends MyChartWebViewHandler {
    /**
     * Broadcast a local refresh request.
     *
     * @param fragment The web view fragment we're currently on.
     */
    private void sendRefreshBroadcast(MyChartWebViewFragment fragment) {
        // A detached fragment has no context, in which case no broadcast is sent.
        if (fragment.getContext() != null) {
            // LocalBroadcastManager delivers only within this process, and only to receivers
            // registered for this exact action string.
            Intent intent = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        sendRefreshBroadcast(fragment);
        super.onFragmentResumed(fragment);
    }
}
