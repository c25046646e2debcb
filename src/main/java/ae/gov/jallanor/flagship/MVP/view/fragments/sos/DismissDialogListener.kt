/*
 * Shared click listener that closes the dialog whose button was pressed.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.sos

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
