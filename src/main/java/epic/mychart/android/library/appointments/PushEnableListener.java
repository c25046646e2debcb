/*
 * Dialog listener for the prompt that offers to turn on push notifications. A positive answer
 * turns device push on and saves the device; PushEnableSaveCallback reports the outcome with
 * toasts built from the context stored here. Negative and dismiss do nothing.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.DialogInterface;

import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.accountsettings.Device;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.utilities.ThisDevice;

class PushEnableListener implements AlertDialogHelper.AlertDialogListener {

    //region Constructors
    PushEnableListener(FutureAppointmentFragment.VideoNotifier notifier, Context context) {
        // Only the context is kept; the callback reads it for its toasts.
        this.context = context;
    }
    //endregion

    //region AlertDialogListener
    @Override
    public void onPositive(DialogInterface dialog, int which) {
        // Turn on push notifications for the device.
        ThisDevice.getDevice().setPnStatus(Device.PnStatus.ON);

        // Save the device changes.
        AccountSettingsHelper.saveDevices(ThisDevice.getDevice(), false, new PushEnableSaveCallback(this));
    }

    /**
     * Declining or dismissing leaves the device's push status as it was.
     */
    @Override
    public void onNegative(DialogInterface dialog, int which) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
    //endregion

    //region Class Variables
    final Context context;
    //endregion

}
