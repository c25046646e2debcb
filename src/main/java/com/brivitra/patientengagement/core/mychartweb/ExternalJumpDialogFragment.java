/*
 * Shows a confirmation dialog the user cannot cancel before leaving the web view, either to open
 * another app for a URI or to download a file. newInstance packs the action, URI and download
 * arguments into the fragment arguments. onCreate restores them and takes a callback from the
 * target fragment, and onCreateDialog builds the message and button labels from the action. Each
 * button reports back through the callback, or only dismisses the dialog when no callback is set.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;

public class ExternalJumpDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate. The action is stored as its int value, not
     * as the enum.
     */
    private static final String ACTION_KEY = "ExternalJumpDialogFragment.ACTION_KEY";
    private static final String TARGET_URI_KEY = "ExternalJumpDialogFragment.TARGET_URI_KEY";
    private static final String FILE_ARGS_KEY = "ExternalJumpDialogFragment.FILE_ARGS_KEY";
    private Action action;
    private Uri targetUri;
    private FileDownloadArgs fileArgs;

    /**
     * action must be non-null because its int value is read here. targetUri and fileArgs may be
     * null.
     */
    public static ExternalJumpDialogFragment newInstance(Action action, Uri targetUri, FileDownloadArgs fileArgs) {
        Bundle args = new Bundle();
        args.putInt(ACTION_KEY, action.value);
        args.putParcelable(TARGET_URI_KEY, targetUri);
        args.putParcelable(FILE_ARGS_KEY, fileArgs);

        ExternalJumpDialogFragment fragment = new ExternalJumpDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Callback callback;

    public interface Callback {
        void onLaunchUri(@NonNull Uri targetUri);
        void onActionConfirmed(@NonNull Action action, @NonNull Uri targetUri, @Nullable FileDownloadArgs fileArgs);
    }

    /**
     * Wired to the negative button, so that button hands the URI to onLaunchUri for the host to
     * handle.
     */
    private void notifyUriSelected() {
        if (callback != null) {
            callback.onLaunchUri(this.targetUri);
        } else {
            dismiss();
        }
    }

    /**
     * Wired to the positive button. It passes all three stored values, and fileArgs can be null
     * when none was given.
     */
    private void notifyActionSelected() {
        if (callback != null) {
            callback.onActionConfirmed(action, targetUri, fileArgs);
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Both labels stay 0 when action is null, for example when a stored int is unknown and
        // fromValue maps it to null; no message is set in that case.
        int positiveLabel = 0;
        int negativeLabel = 0;
        // Back presses and touches outside the dialog cannot close it, so the user has to pick a
        // button.
        setCancelable(false);

        if (action != null) {
            switch (action) {
                case LAUNCH_APP:
                    // The message embeds the full URI string. With no URI there is no message, but
                    // the labels are still set.
                    if (targetUri != null) {
                        String completeString = getString(R.string.wp_core_mychartweb_opennewapp, targetUri.toString());
                        builder.setMessage(completeString);
                    }
                    positiveLabel = R.string.wp_core_mychartweb_opennewapp_yes;
                    negativeLabel = R.string.wp_core_mychartweb_opennewapp_no;
                    break;
                case DOWNLOAD_FILE:
                    builder.setMessage(R.string.wp_core_mychartweb_download);
                    positiveLabel = R.string.wp_core_mychartweb_download_yes;
                    negativeLabel = R.string.wp_core_mychartweb_download_no;
                    break;
            }

        }

        builder.setPositiveButton(positiveLabel, (dialog, which) -> notifyActionSelected());
        builder.setNegativeButton(negativeLabel, (dialog, which) -> notifyUriSelected());
        return builder.create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            action = Action.fromValue(savedInstanceState.getInt(ACTION_KEY));
            targetUri = savedInstanceState.getParcelable(TARGET_URI_KEY);
            fileArgs = savedInstanceState.getParcelable(FILE_ARGS_KEY);
        }

        // Arguments are read again whenever the URI or the file arguments are still null. An
        // instance created with null fileArgs therefore always takes all three values from the
        // arguments, overriding any saved state.
        if ((targetUri == null || fileArgs == null) && getArguments() != null) {
            action = Action.fromValue(getArguments().getInt(ACTION_KEY));
            targetUri = getArguments().getParcelable(TARGET_URI_KEY);
            fileArgs = getArguments().getParcelable(FILE_ARGS_KEY);
        }

        // A target fragment that implements Callback replaces any callback set earlier through
        // setCallback.
        if (getTargetFragment() instanceof Callback) {
            callback = (Callback) getTargetFragment();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public enum Action {
        LAUNCH_APP(0),
        DOWNLOAD_FILE(1);

        private int value;

        Action(int value) {
            this.value = value;
        }

        /**
         * Turns the int stored in the bundle back into an Action. Any value other than 0 or 1
         * gives null.
         */
        private static Action fromValue(int value) {
            switch (value) {
                case 0:
                    return LAUNCH_APP;
                case 1:
                    return DOWNLOAD_FILE;
                default:
                    return null;
            }
        }
    }

}
