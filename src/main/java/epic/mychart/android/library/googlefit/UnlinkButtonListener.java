/*
 * Click handler for one other device's unlink button: it asks for confirmation naming the device
 * and hands itself to UnlinkDialogListener, which reads the fragment, device and cell kept here.
 */
package epic.mychart.android.library.googlefit;

import android.view.View;
import android.widget.LinearLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;

// Listener for unlink button
class UnlinkButtonListener implements View.OnClickListener {

    final GoogleFitLinksFragment fragment;
    final LinkedDevice device;
    final LinearLayout layout;

    UnlinkButtonListener(GoogleFitLinksFragment fragment, LinkedDevice device, LinearLayout layout) {
        this.fragment = fragment;
        this.device = device;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        String title = fragment.getString(
                R.string.wp_google_fit_disconnect_other_connection_title);
        String message = fragment.getString(
                R.string.wp_google_fit_disconnect_other_connection_message, device.getName());
        String positiveButton = fragment.getString(
                R.string.wp_google_fit_disconnect_other_connection_positive);
        String negativeButton = fragment.getString(
                R.string.wp_google_fit_disconnect_other_connection_negative);
        // The dialog listener receives this object and reads its fields only when the user
        // confirms.
        AlertDialogHelper.showConfirmDialog(fragment.getContext(), title, message,
                positiveButton, negativeButton, new UnlinkDialogListener(
                        UnlinkButtonListener.this));
    }
}
