package com.brivitra.patientengagement.core.utilities.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.file.FileUtil.FileChooserListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The dialog to allow the user to select the method of adding a file when more than one is possible. */
public class FileChooserDialogFragment extends DialogFragment {

    /**
     * The types are stored as their integer values in the arguments Bundle, so the dialog can
     * rebuild its list after being recreated.
     */
    private static final String ALLOWED_TYPES_KEY = "FileChooserChooserDialogFragment.ALLOWED_TYPES_KEY";

    /**
     * Returns null when the host activity does not implement FileChooserListener.
     */
    @Nullable
    private <T extends FragmentActivity & FileChooserListener> T getActivityListener() {
        FragmentActivity fa = getActivity();
        @SuppressWarnings("unchecked")
        T activityListener = fa instanceof FileChooserListener ? (T) fa : null;
        return activityListener;
    }
    private List<FileChooserType> getAllowedTypes() {
        List<FileChooserType> allowedTypes = new ArrayList<>();
        if (getArguments() != null) {
            List<Integer> intTypes = getArguments().getIntegerArrayList(ALLOWED_TYPES_KEY);
            if (intTypes != null) {
                // Sorting by value fixes the item order, ImageTaker first, whatever order the
                // source set used. The list index then matches the dialog item index.
                Collections.sort(intTypes);
                for (Integer intType : intTypes) {
                    // Unknown values are dropped rather than shown as blank items.
                    FileChooserType type = FileChooserType.fromValue(intType);
                    if (type != null) {
                        allowedTypes.add(type);
                    }
                }
            }
        }
        return allowedTypes;
    }

    @Nullable
    private <T extends Fragment & FileChooserListener> T getTargetFragmentListener() {
        // Returns null unless a target fragment was set and implements FileChooserListener.
        Fragment fragment = getTargetFragment();
        @SuppressWarnings("unchecked")
        T fragListener = fragment instanceof FileChooserListener ? (T) fragment : null;
        return fragListener;
    }

    /** Create an instance of the dialog fragment to prompt the user for which type of file chooser
     * they would like to use.
     * @param allowedTypes The set possible file selection options from which the user can select.
     *
     * @return the instance of the dialog fragment.
     */
    public static FileChooserDialogFragment newInstance(Set<FileChooserType> allowedTypes) {
        Bundle args = new Bundle();
        ArrayList<Integer> allowedTypesInt = new ArrayList<>();
        for (FileChooserType type : allowedTypes) {
            allowedTypesInt.add(type.getValue());
        }
        args.putIntegerArrayList(ALLOWED_TYPES_KEY, allowedTypesInt);
        FileChooserDialogFragment fragment = new FileChooserDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /** Create an instance of the dialog fragment to prompt the user for which type of file chooser
     * they would like to use.
     * @param allowedTypes The set possible file selection options from which the user can select.
     * @param targetFragment The fragment whose callback gets called with the user's selection.
     *
     * @return the instance of the dialog fragment.
     */
    public static <T extends Fragment & FileChooserListener> FileChooserDialogFragment
            newInstanceForFragment(Set<FileChooserType> allowedTypes, T targetFragment) {
        FileChooserDialogFragment fragment = newInstance(allowedTypes);
        // The request code 0 is never read. Only the target reference is used to route callbacks.
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    /**
     * The target fragment takes priority over the activity. If neither is a listener, cancellation
     * goes unreported.
     */
    private void notifyChooserCancelled() {
        if (getTargetFragmentListener() != null) {
            //noinspection ConstantConditions
            getTargetFragmentListener().onChooserCancelled();
        } else if (getActivityListener() != null) {
            //noinspection ConstantConditions
            getActivityListener().onChooserCancelled();
        }
    }

    /**
     * Routes to the same listener notifyChooserCancelled would, and may call it immediately if the
     * permissions are already granted.
     */
    private void handleChooserSelection(FileChooserType selectedType) {
        if (getTargetFragmentListener() != null) {
            FileUtil.requestChooserForFragment(getTargetFragmentListener(), selectedType);
        } else if (getActivityListener() != null) {
            FileUtil.requestChooserForActivity(getActivityListener(), selectedType);
        }
    }

    @Override
    @Nullable
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Captured once so the click handler indexes exactly the list that produced the item
        // labels.
        final List<FileChooserType> allowedTypes = getAllowedTypes();

        List<CharSequence> items = new ArrayList<>();
        for (FileChooserType type : allowedTypes) {
            items.add(getString(type.getButtonText()));
        }

        CharSequence[] itemsArr = items.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.wp_core_filechooser_attachmenttitle);
        builder.setItems(itemsArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guards against an index outside the list, so an invalid index causes no
                // callback.
                if (which >= 0 && which < allowedTypes.size()) {
                    FileChooserType selectedType = allowedTypes.get(which);
                    handleChooserSelection(selectedType);
                }
            }
        });
        builder.setNegativeButton(R.string.wp_generic_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyChooserCancelled();
            }
        });

        Dialog dialog = builder.create();
        // Taps outside the dialog do not dismiss it. A back press still cancels and reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyChooserCancelled();
    }
}
