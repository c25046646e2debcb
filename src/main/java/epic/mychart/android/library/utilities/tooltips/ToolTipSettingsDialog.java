/*
 * Shows a dialog with a multi-choice list of tool tip names whose checks start from the manager's
 * shared checked-state array, and writes each toggle back into that array by row index.
 */
package epic.mychart.android.library.utilities.tooltips;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import epic.mychart.android.library.R;

/**
 * An alert-style dialog for selecting which tool tips to display.
 */
public class ToolTipSettingsDialog extends DialogFragment {

    public static ToolTipSettingsDialog newInstance() {
        return new ToolTipSettingsDialog();
    }

    /**
     * which is the row index of the toggled item and is used directly as the slot in
     * ToolTipManager's checked-state array.
     */
    private static void onChoiceChanged(DialogInterface dialog, int which, boolean isChecked) {
        ToolTipManager.setChecked(which, isChecked);
    }

    private static void onPositiveClicked(DialogInterface dialog, int which) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Names and checked states come from the same static source, so row i of the list matches
        // slot i of the array that onChoiceChanged writes; both must keep the same length.
        builder
                .setTitle(R.string.wp_preferences_tool_tips_title)
                .setMultiChoiceItems(ToolTipManager.getToolTipNames(), ToolTipManager.getChecked(), (dialog, which, isChecked) -> onChoiceChanged(dialog, which, isChecked))
                .setPositiveButton(R.string.wp_generic_close, (dialog, which) -> onPositiveClicked(dialog, which));
        return builder.create();
    }
}
