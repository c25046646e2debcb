/*
 * Shows the offered viewers as a checklist with the earlier choices ticked and, on OK, hands the
 * ticked viewers to the host activity. The lists travel in the fragment arguments as parcels, so
 * the dialog can be rebuilt from them after recreation. The ticks live in an array the dialog's
 * callbacks share and are read only when OK is pressed. Cancel reports nothing.
 */
package epic.mychart.android.library.messages;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import epic.mychart.android.library.R;

import java.util.ArrayList;

/**
 * The dialog in which the patient chooses who else sees a new message, from the viewers the
 * server offers.
 */
public class ViewerSelectionFragment extends DialogFragment {

    /**
     * The host told which viewers were chosen.
     */
    public interface ViewersListener {
        void onViewersSelected(ArrayList<MessageViewer> selectedViewers);
    }

    private static final String KEY_VIEWERS = ".messages.ViewerSelectionFragment#viewers";
    private static final String KEY_SELECTED = ".messages.ViewerSelectionFragment#selected";
    private static final String KEY_CONFIDENTIALITY = ".messages.ViewerSelectionFragment#confidentiality";

    private ViewersListener listener;

    public static ViewerSelectionFragment newInstance(ArrayList<MessageViewer> viewers, ArrayList<MessageViewer> selectedViewers,
                                                      GetMessageViewersResponse.ConfidentialitySetting confidentialitySetting) {
        ViewerSelectionFragment fragment = new ViewerSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_VIEWERS, viewers);
        args.putParcelableArrayList(KEY_SELECTED, selectedViewers);
        // The setting is stored by its enum name, or as null when none is given.
        args.putString(KEY_CONFIDENTIALITY, confidentialitySetting == null ? null : confidentialitySetting.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host activity that implements the interface becomes the listener; otherwise OK
        // closes the dialog without reporting the choice.
        if (context instanceof ViewersListener) {
            listener = (ViewersListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<MessageViewer> viewers = args.getParcelableArrayList(KEY_VIEWERS);
        ArrayList<MessageViewer> selected = args.getParcelableArrayList(KEY_SELECTED);
        // A missing list gives an empty dialog instead of a failure.
        final ArrayList<MessageViewer> all = viewers == null ? new ArrayList<>() : viewers;
        final boolean[] checked = new boolean[all.size()];
        String[] names = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            names[i] = NameFormatter.formatName(all.get(i).getName());
            // contains goes through MessageViewer.equals, which compares account ids, so a viewer
            // counts as chosen even when the selected copy is a different object. For example, all
            // = [A, B, C] and selected = [B] gives checked = [false, true, false].
            checked[i] = selected != null && selected.contains(all.get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.wp_generic_ok, (dialog, which) -> {
                    // The result keeps the order of the offered list, not the order in which the
                    // boxes were ticked.
                    ArrayList<MessageViewer> chosen = new ArrayList<>();
                    for (int i = 0; i < all.size(); i++) {
                        if (checked[i]) {
                            chosen.add(all.get(i));
                        }
                    }
                    if (listener != null) {
                        listener.onViewersSelected(chosen);
                    }
                })
                .setNegativeButton(R.string.wp_generic_cancel, null)
                .create();
    }
}
