package epic.mychart.android.library.trackmyhealth;

import android.content.DialogInterface;

import epic.mychart.android.library.dialogs.AlertDialogHelper;

/**
 * A listener to detect if the user selected 'relink now' or 'not now' on the 'relink your accounts' dialog.
 */
class RelinkDialogListener implements AlertDialogHelper.AlertDialogListener {
    final GoogleFitInfoLoadCallback callback;

    RelinkDialogListener(GoogleFitInfoLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * The flag is read by showFlowsheetContent, which runs from onDismiss after this click.
     */
    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        // User wants to relink. The links page is opened with the relink toggle once the dialog is dismissed.
        callback.fragment.relinkConfirmed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for either button, so the content is always shown once the dialog closes.
        callback.fragment.showFlowsheetContent(callback.openDetail);
    }

    /**
     * Declining leaves relinkConfirmed false, so onDismiss shows the content without opening the
     * links page.
     */
    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
    }
}
