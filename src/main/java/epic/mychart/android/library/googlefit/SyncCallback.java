/*
 * Receives the outcome of the flowsheet read that runSync starts. When readings exist they go to
 * the server through sendReadings with a SyncResultListener, which ends the sync; when there is
 * nothing new this class ends it itself. It reads and writes the fragment's package-private fields
 * directly, and finishOnComplete picks between restoring the screen with a Snackbar and closing
 * the activity after a Toast.
 */
package epic.mychart.android.library.googlefit;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.trackmyhealth.FlowsheetReading;
import epic.mychart.android.library.utilities.ThisDevice;

import java.util.List;
import java.util.Map;

// implements download flowsheet completion callback
class SyncCallback implements GoogleFitSyncTask.GoogleFitSyncCallback {

    final GoogleFitLinksFragment fragment;
    final boolean finishOnComplete;
    /**
     * The fragment's root view, or null; with null a Toast is used.
     */
    final View snackbarView;

    SyncCallback(GoogleFitLinksFragment fragment, boolean finishOnComplete, View snackbarView) {
        this.fragment = fragment;
        this.finishOnComplete = finishOnComplete;
        this.snackbarView = snackbarView;
    }

    /**
     * rowValues and syncTime are handed on and saved only when the server reports success.
     * syncing stays true until that result arrives.
     */
    @Override
    public void onReadingsLoaded(List<FlowsheetReading> readings, Map<Integer, String> rowValues, long syncTime) {
        // call server side
        GoogleFitWebService.sendReadings(MyChartManager.getUrlForWebServices(),
                ThisDevice.getOrCreateDeviceId(), fragment.linkedId, GoogleFitWebService.isMultiRowEnabled(),
                fragment.decimals, readings, fragment.wifiOnly,
                fragment.getEnabledRowNames(), true, new SyncResultListener(SyncCallback.this, rowValues, syncTime));
    }

    @Override
    public void onNoNewData() {
        // No new data found
        fragment.syncing = false;
        // Both flags are cleared although nothing was sent, so syncNow can run again.
        fragment.dataChanged = false;

        // The screen comes back only when the activity stays open; only the overall label is
        // refreshed since no row time changed.
        if (!finishOnComplete) {
            fragment.syncingView.setVisibility(View.GONE);
            fragment.linksRoot.setVisibility(View.VISIBLE);
            fragment.showLastSync();
        }

        // A Snackbar needs a view and the open screen; when finishing or without a view a Toast is
        // shown, which stays visible after the activity closes.
        if (!finishOnComplete && snackbarView != null) {
            Snackbar.make(snackbarView, R.string.wp_google_fit_sync_now_no_new_data_message,
                    Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), R.string.wp_google_fit_sync_now_no_new_data_message, Toast.LENGTH_SHORT).show();
        }
        if (finishOnComplete) {
            fragment.getActivity().finish();
        }
    }
}
