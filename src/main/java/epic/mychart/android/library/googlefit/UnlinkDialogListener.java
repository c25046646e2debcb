/*
 * Confirmation handler for unlinking another device; only the positive button acts, passing the
 * stored device and cell to the fragment's unlinkDevice, while the negative button and dismiss do
 * nothing.
 */
package epic.mychart.android.library.googlefit;

import android.content.DialogInterface;

import epic.mychart.android.library.dialogs.AlertDialogHelper;

// Listener for Unlink button click from AlertDialog
class UnlinkDialogListener implements AlertDialogHelper.AlertDialogListener {

    final UnlinkButtonListener button;

    UnlinkDialogListener(UnlinkButtonListener button) {
        this.button = button;
    }

    @Override
    public void onPositiveClicked(DialogInterface dialogInterface, int i) {
        // The server call and the cell removal both happen in unlinkDevice.
        button.fragment.unlinkDevice(button.device, button.layout);
    }

    @Override
    public void onNegativeClicked(DialogInterface dialogInterface, int i) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
