/*
 * Handles the server's answer to sendReadings. It clears the syncing flag, records each sent row's
 * sync time and value only on SUCCESS, refreshes the labels, restores the screen unless the
 * activity is finishing, and reports the outcome. A DISCONNECTED result also disconnects the
 * account locally, and every result ends with dataChanged cleared.
 */
package epic.mychart.android.library.googlefit;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.customobjects.MyChartManager;

import java.util.Map;

class SyncResultListener implements GoogleFitWebService.GoogleFitSyncListener {

    final SyncCallback callback;
    /**
     * Raw map from row id (Integer) to value string as given by onReadingsLoaded; entries are cast
     * when read.
     */
    final Map rowValues;
    /**
     * Read time from the sync task, stored as each sent row's last sync time on success.
     */
    final long syncTime;

    SyncResultListener(SyncCallback callback, Map rowValues, long syncTime) {
        this.callback = callback;
        this.rowValues = rowValues;
        this.syncTime = syncTime;
    }

    @Override
    public void onSyncFinished(GoogleFitSyncResult result) {
        // Cleared first so a new syncNow is possible whatever the result.
        callback.fragment.syncing = false;
        // The rows sent count as synced up to the time they were read only once the server has them.
        if (result == GoogleFitSyncResult.SUCCESS) {
            for (Object o : rowValues.keySet()) {
                GoogleFitSyncTask.setRowLastSyncTime(callback.fragment.linkedId, (Integer) o, syncTime);
            }
        }
        // Runs on failure too, showing the times already stored.
        callback.fragment.refreshLastSyncLabels();

        if (!callback.finishOnComplete) {
            callback.fragment.syncingView.setVisibility(View.GONE);
            callback.fragment.linksRoot.setVisibility(View.VISIBLE);
        }

        if (result == GoogleFitSyncResult.SUCCESS) {
            // update flag so main Fragment knows we have uploaded data
            callback.fragment.resultIntent.putExtra(GoogleFitLinksFragment.KEY_RELOAD_READINGS, true);
            callback.fragment.getActivity().setResult(Activity.RESULT_OK, callback.fragment.resultIntent);

            // keep track of the synced rows
            for (Object o : rowValues.keySet()) {
                int row = (Integer) o;
                MessageDialogs.saveRowValue(callback.fragment.linkedId, row, (String) rowValues.get(row));
            }

            String message = callback.fragment.getString(R.string.wp_google_fit_sync_now_message,
                    MyChartManager.getApplicationName(callback.fragment.getContext()));
            if (!callback.finishOnComplete && callback.snackbarView != null) {
                Snackbar.make(callback.snackbarView, message, Snackbar.LENGTH_LONG).show();
            } else {
                Toast.makeText(callback.fragment.getContext(), message, Toast.LENGTH_LONG).show();
            }
        } else {
            // sync failed
            int messageId;
            // TIMEOUT and DISCONNECTED have their own messages; every other non-success result
            // gets the server error message.
            switch(result) {
                case TIMEOUT:
                    messageId = R.string.wp_google_fit_sync_fail_timeout;
                    break;
                case DISCONNECTED:
                    // Signs out and clears the local connection before the message is shown.
                    callback.fragment.disconnectGoogleFit();
                    messageId = R.string.wp_google_fit_disconnected_another_device;
                    break;
                default:
                    // server error
                    messageId = R.string.wp_google_fit_sync_fail_server_error;
                    break;
            }

            // When finishing, a Toast is used because the activity is about to close; otherwise an
            // error dialog is shown.
            if (callback.finishOnComplete) {
                Toast.makeText(callback.fragment.getContext(), messageId, Toast.LENGTH_LONG).show();
            } else {
                AlertDialogHelper.showError(callback.fragment.getContext(), messageId);
            }
        }
        callback.fragment.dataChanged = false;

        if (callback.finishOnComplete) {
            callback.fragment.getActivity().finish();
        }
    }

}
