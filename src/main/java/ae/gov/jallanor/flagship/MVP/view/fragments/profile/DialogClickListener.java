/*
 * Button handler for the fingerprint-setup congratulations dialog: on click it posts a
 * DialogResultRunnable, carrying this listener, to the host activity's UI thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final FingerprintDialogRunnable dialogRunnable;

    DialogClickListener(FingerprintDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(View view) {
        dialogRunnable.fragment.getActivity().runOnUiThread(new DialogResultRunnable(this));
    }
}
