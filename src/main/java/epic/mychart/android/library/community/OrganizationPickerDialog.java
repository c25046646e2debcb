/*
 * Shows a dialog listing organization names and reports the tapped organization to a listener.
 * newInstance copies the given list into the dialog, and onCreateDialog turns it into names in the
 * same order, so a tapped row's position is the list index passed to select. A listener must be
 * set through setOnSelectListener before the tap, or the pick is dropped.
 */
package epic.mychart.android.library.community;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the patient which of their organizations to use (for example to send a message to).
 */
public class OrganizationPickerDialog extends DialogFragment {

    /**
     * Hears the organization the patient picked.
     */
    public interface OnSelectListener {
        void onSelect(OrganizationInfo organization);
    }

    /**
     * Filled only by newInstance; its order fixes each item's row position in the dialog.
     */
    private final List<OrganizationInfo> organizations = new ArrayList<>();
    private String title;
    private OnSelectListener listener;

    public static OrganizationPickerDialog newInstance(List<OrganizationInfo> organizations, String title) {
        OrganizationPickerDialog dialog = new OrganizationPickerDialog();
        // A null list leaves the dialog with no rows.
        if (organizations != null) {
            dialog.organizations.addAll(organizations);
        }
        dialog.title = title;
        return dialog;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public List<OrganizationInfo> getOrganizations() {
        return organizations;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[organizations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = organizations.get(i).getOrganizationName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which);
                    }
                })
                .create();
    }

    void select(int index) {
        // A tap is ignored when no listener is set or the index falls outside the list, e.g. index
        // 3 with three organizations.
        if (listener != null && index >= 0 && index < organizations.size()) {
            listener.onSelect(organizations.get(index));
        }
    }
}
