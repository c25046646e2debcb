/*
 * Shared, stateless click listener that only dismisses its dialog. checkFitPermissions uses it for
 * the "no" button of the activity-recognition dialog.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
