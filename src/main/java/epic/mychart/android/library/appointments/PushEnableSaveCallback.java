/*
 * Reports the device save started by PushEnableListener with a toast built from that listener's
 * context: success on onSave, failure on onFailSave.
 */
package epic.mychart.android.library.appointments;

import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.ToastUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.customobjects.ServiceError;

class PushEnableSaveCallback implements AccountSettingsHelper.DeviceSaveCallback {

    //region Constructors
    PushEnableSaveCallback(PushEnableListener parentListener) {
        this.parentListener = parentListener;
    }
    //endregion

    //region DeviceSaveCallback
    @Override
    public void onSave() {
        // Display a toast on success.
        ToastUtils.makeToast(parentListener.context, R.string.wp_videovisit_savesuccessfultoast, Toast.LENGTH_LONG).show();
    }

    /**
     * A server error shows no toast.
     */
    @Override
    public void OnServerError(ServiceError error) {

    }

    @Override
    public void onFailSave() {
        // Display a toast on failure.
        ToastUtils.makeToastLegacy(parentListener.context, R.string.wp_videovisit_saveunsuccessfultoast, Toast.LENGTH_LONG).show();
    }
    //endregion

    //region Class Variables
    final PushEnableListener parentListener;
    //endregion

}
