package epic.mychart.android.library.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows an alert dialog made by a builder as a dialog fragment (so it is managed with the
 * screen). After the activity is recreated without its builder, the fragment closes itself.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Told when the dialog is cancelled or dismissed.
     */
    public interface AlertDialogListener {
        default void onCancel(DialogInterface dialog) {
        }

        default void onDismiss(DialogInterface dialog) {
        }
    }

    @Nullable
    private AlertDialog.Builder builder;
    @Nullable
    private AlertDialogListener listener;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    public void setBuilder(@Nullable AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public void setListener(@Nullable AlertDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (builder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return new Dialog(requireContext());
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
