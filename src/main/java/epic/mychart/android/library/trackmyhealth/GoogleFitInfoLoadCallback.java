package epic.mychart.android.library.trackmyhealth;

import android.view.View;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.googlefit.GoogleFitInfo;
import epic.mychart.android.library.googlefit.GoogleFitWebService;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.ThisDevice;

/**
 * Callback class for loading the google fit info once the list of active flowsheets is retrieved.
 */
class GoogleFitInfoLoadCallback implements GoogleFitWebService.GoogleFitInfoListener {
    final FlowsheetListFragment fragment;
    final boolean openDetail;

    GoogleFitInfoLoadCallback(FlowsheetListFragment fragment, boolean openDetail) {
        this.fragment = fragment;
        this.openDetail = openDetail;
    }

    @Override
    public void onLoaded(GoogleFitInfo googleFitInfo) {
        // Check to see if this device is in the linked devices list. If so, remove it from the list.
        fragment.googleFitInfo = googleFitInfo;
        boolean deviceRemoved = false;

        // This device is removed so that the linked-devices list counts only other devices for the
        // manage/connect title.
        for (int i = 0; i < fragment.googleFitInfo.getLinkedDevices().size(); i++) {
            String linkedDeviceId = fragment.googleFitInfo.getLinkedDevices().get(i).getDeviceId();
            if (ThisDevice.getOrCreateDeviceId().equals(linkedDeviceId)) {
                deviceRemoved = true;
                // Remove the linked device from the google fit info object.
                fragment.googleFitInfo.getLinkedDevices().remove(i);

                // The server lists this device but the app isn't linked locally, so the device's
                // server connection and the stored linked user are cleared.
                if (!fragment.googleFitManager.isAppLinked()) {
                    // Fitness app not linked. Clean up existing connection info from the last user.
                    GoogleFitWebService.updateDeviceConnection(ThisDevice.getOrCreateDeviceId(), null);
                    PreferenceUtil.remove("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER");
                }
                // Stopping after removing one entry avoids stepping past a shifted index, so only
                // the first match is removed.
                break;
            }
        }

        // The app is linked locally but the server doesn't list this device, so the local link is
        // dropped.
        if (!deviceRemoved && fragment.googleFitManager.isAppLinked()) {
            // This device isn't among the linked devices, so disconnect the app.
            fragment.googleFitManager.disconnect();
        }

        // collectGoogleFitRows fills rowNames and rowDecimals and sets the data types, so it only
        // runs when Google Fit is available.
        if (fragment.googleFitInfo.isGoogleFitAvailable() && fragment.collectGoogleFitRows()) {
            // Determine if we need to ask if they want to relink their accounts.
            String linkedUser = PreferenceUtil.getString("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER", "");
            // The relink prompt appears only when the stored linked user is this server and
            // account. The key is removed first, so the prompt is shown at most once.
            if (!fragment.googleFitManager.isAppLinked() && linkedUser.equals(CustomStrings.getServerKey() + Session.getAccountId())) {
                PreferenceUtil.remove("epic.mychart.android.library.trackmyhealth#KEY_GOOGLE_FIT_LINKED_USER");
                // Content is not shown here. RelinkDialogListener.onDismiss shows it once the
                // dialog closes.
                AlertDialogHelper.showDialog(fragment.getContext(),
                        0, R.string.wp_google_fit_upgrade_app_relink,
                        R.string.wp_google_fit_upgrade_app_relink_positive,
                        R.string.wp_google_fit_upgrade_app_relink_negative,
                        new RelinkDialogListener(this));
            } else {
                fragment.showFlowsheetContent(openDetail);
            }
        } else {
            if (openDetail) {
                // Just go directly to the one flowsheet we have's detail view.
                fragment.listener.openFlowsheetDetail(fragment.activeFlowsheets.get(0), null, null, null, null, fragment.relinkConfirmed);
            } else {
                // Show the list of flowsheets.
                fragment.loadingView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(ServiceError error) {
        if (openDetail) {
            // Just go directly to the one flowsheet we have's detail view.
            fragment.listener.openFlowsheetDetail(fragment.activeFlowsheets.get(0), null, null, null, null, fragment.relinkConfirmed);
        } else {
            // Just show the rows, these rows aren't linked to Google Fit
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
