/*
 * Shows a dialog with an indeterminate spinner, an optional message and optional positive and
 * negative buttons, and reports button presses, dismissal and cancellation to a Listener. The
 * factories pack the cancelable flag and any non-blank texts into the arguments. onCreateDialog
 * builds an AlertDialog from them, and onActivityCreated binds the cancel and dismiss callbacks
 * and applies cancelability. showFrom and show both use KEY_TAG as the fragment tag and first
 * dismiss any dialog found under it, so dismissFrom can find the current one. The listener comes
 * from show(manager, listener) or, in onAttach, from a host that implements Listener.
 */
package com.brivitra.patientengagement.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * An fragment that encompasses a dialog with a circular progress indicator, designed to be a cancelable real-time
 * progression indicator in cases where the length of the operation is indeterminate.
 */
public class LoadingDialogFragment extends DialogFragment {

    public interface Listener {
        void onPositive();
        void onNegative();
        void onDialogDismissed();
        void onDialogCancelled();
    }

    /**
     * KEY_TAG doubles as the fragment manager tag under which every loading dialog is shown and
     * looked up.
     */
    private static String KEY_CANCELABLE = "LoadingDialog$Cancel";
    private static String KEY_MESSAGE = "LoadingDialog$Message";
    private static String KEY_POSITIVE = "LoadingDialog$Positive";
    private static String KEY_NEGATIVE = "LoadingDialog$Negative";
    private static String KEY_TAG = "LoadingDialog$Tag";

    private Listener listener;

    // Dismisses the loading dialog currently shown by the fragment's manager, if any
    public static void dismissFrom(Fragment fragment) {
        // Whatever fragment is registered under KEY_TAG is cast to this class.
        LoadingDialogFragment loadingFragment = (LoadingDialogFragment) fragment.getFragmentManager().findFragmentByTag(KEY_TAG);
        if (loadingFragment != null) {
            loadingFragment.dismiss();
        }
    }

    public static void dismissFrom(FragmentManager fragmentManager) {
        LoadingDialogFragment loadingFragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag(KEY_TAG);
        if (loadingFragment != null) {
            loadingFragment.dismiss();
        }
    }

    public static LoadingDialogFragment newInstance() {
        return newInstance(false, null, null, null);
    }

    /**
     * Blank or null texts are not stored, so onCreateDialog hides the message or omits that
     * button.
     */
    public static LoadingDialogFragment newInstance(boolean cancelable, String message, String positiveText, String negativeText) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CANCELABLE, cancelable);
        if (!StringUtils.isBlankText(message)) {
            args.putString(KEY_MESSAGE, message);
        }
        if (!StringUtils.isBlankText(positiveText)) {
            args.putString(KEY_POSITIVE, positiveText);
        }
        if (!StringUtils.isBlankText(negativeText)) {
            args.putString(KEY_NEGATIVE, negativeText);
        }
        frag.setArguments(args);
        return frag;
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * These replace the listeners DialogFragment puts on its dialog, so each one first forwards to
     * the fragment's own onCancel or onDismiss to keep the fragment's dismissal handling.
     */
    private void bindListeners(Dialog dialog, final Listener listener) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoadingDialogFragment.this.onCancel(dialog);
                if (listener != null) {
                    listener.onDialogCancelled();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoadingDialogFragment.this.onDismiss(dialog);
                if (listener != null) {
                    listener.onDialogDismissed();
                }
            }
        });
    }
    /**
     * Displays the loading dialog fragment
     */
    public static void showFrom(Fragment fragment) {
        dismissFrom(fragment);
        // Created without a listener, so callbacks go only to a host that implements Listener.
        newInstance().show(fragment.getFragmentManager(), KEY_TAG);
    }

    /**
     *
     * @param manager The fragment manager used to display the fragment, typically fragment.getFragmentManager()
     * @param listener The listener to attach to this loading dialog for callbacks
     */
    public static void show(FragmentManager manager, Listener listener) {
        dismissFrom(manager);
        LoadingDialogFragment loadingDialogFragment = newInstance();
        // Set before show, but onAttach replaces it when the host activity implements Listener.
        loadingDialogFragment.setListener(listener);
        loadingDialogFragment.show(manager, KEY_TAG);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View content = getActivity().getLayoutInflater().inflate(R.layout.wp_loading_dialog, null);

        TextView message = content.findViewById(R.id.wp_loading_message);
        if (getArguments().containsKey(KEY_MESSAGE) && !StringUtils.isBlankText(getArguments().getString(KEY_MESSAGE))) {
           message.setText(getArguments().getString(KEY_MESSAGE));
        } else {
            message.setVisibility(View.GONE);
        }
        ProgressBar progressBar = content.findViewById(R.id.Loading_Progress);
        // Indeterminate because the length of the operation is unknown.
        progressBar.setIndeterminate(true);

        dialogBuilder.setView(content);
        // AlertDialog dismisses itself after a button click, so onPositive or onNegative is
        // followed by onDialogDismissed.
        if (getArguments().containsKey(KEY_POSITIVE) && !StringUtils.isBlankText(getArguments().getString(KEY_POSITIVE))) {
            dialogBuilder.setPositiveButton(getArguments().getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositive();
                    }
                }
            });
        }
        if (getArguments().containsKey(KEY_NEGATIVE) && !StringUtils.isBlankText(getArguments().getString(KEY_NEGATIVE))) {
            dialogBuilder.setNegativeButton(getArguments().getString(KEY_NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegative();
                    }
                }
            });
        }

        return dialogBuilder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        // The listener is captured here, so a later setListener does not reach the cancel and
        // dismiss callbacks, though the button handlers read the field at click time.
        bindListeners(dialog, listener);

        // Cancelable only when the flag was stored as true; otherwise back-press cancellation is
        // turned off.
        if (getArguments() != null &&
                getArguments().containsKey(KEY_CANCELABLE) &&
                getArguments().getBoolean(KEY_CANCELABLE)) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }

        //Always disable cancel from outside, rely entirely on dismiss
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Overrides any listener set by show, since onAttach runs after setListener.
        if (activity instanceof Listener) {
            this.listener = (Listener)activity;
        }
    }
}
