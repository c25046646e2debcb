package ae.gov.jallanor.flagship.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ae.gov.jallanor.flagship.R;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

public class FingerprintDialog extends DialogFragment implements AuthenticationListener {

    private TextView statusText;
    private ImageView iconView;
    private Callback callback;
    private String keyName;

    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // getActivity() is checked first because the colour lookup below needs it.
            if (getActivity() == null) return;
            statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fingerprint_hint));
            statusText.setText("Touch ID");
            iconView.setImageResource(R.drawable.ic_fingerprint);
            if (callback != null) {
                // A cancel is reported with the current key before dismiss() runs.
                callback.onDialogCancelled(keyName);
            }
            dismiss();
        }
    };

    public static <T extends FragmentActivity> FingerprintDialog findDialog(T activity) {
        // Uses the same tag as show. Returns null when no fragment is found or it is of another
        // type.
        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag("sehhaty_FingerPrintDialog");
        if (frag != null && frag instanceof FingerprintDialog)
            return (FingerprintDialog) frag;
        return null;
    }

    public static <T extends FragmentActivity & FingerprintDialog.Callback> FingerprintDialog show(T activity, String keyName, boolean cancelable) {
        DialogFragment current = findDialog(activity);
        // An existing instance under this tag gets dismiss() before the new one is added under the
        // same tag.
        if (current != null) {
            current.dismiss();
        }

        FingerprintDialog auth = new FingerprintDialog();
        Bundle args = new Bundle();
        // key_name is required; onCreateDialog throws IllegalStateException when it is missing.
        args.putString("key_name", keyName);
        args.putBoolean("was_initialized", true);
        // onCreateDialog reads this and defaults it to true when absent.
        args.putBoolean("cancelable", cancelable);
        auth.setArguments(args);
        auth.show(activity.getSupportFragmentManager(), "sehhaty_FingerPrintDialog");
        return auth;
    }

    // region Interfaces
    @Override
    public void onSuccess(int vendorCode) {
        // Fingerprint recognized
        if (getActivity() == null) return;
        // Drops any resetRunnable queued on statusText, so it cannot report a cancel after this
        // success.
        statusText.removeCallbacks(resetRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fingerprint_success));
        // Delay dismissal and trigger callback
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onDialogSucceeded(keyName);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void onFailure(final AuthenticationFailureReason reason, boolean fatal, CharSequence errorMessage, int moduleTag, final int errorCode) {
        // Code 7 is treated as lockout: it is reported at once, with no UI change and no getActivity()
        // check, so callback must already be set.
        if (errorCode == 7) { //lockout
            iconView.removeCallbacks(null);
            callback.onDialogError("Error authentificated", reason);
        } else {
            if (getActivity() == null) return;
            statusText.removeCallbacks(resetRunnable);
            // Fingerprint not recognized
            iconView.setImageResource(R.drawable.ic_payment_failed);
            statusText.setText(errorMessage);
            statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fingerprint_warning));
            // The error stays visible for 300 ms before the callback and dismiss(). Each failure
            // posts its own runnable.
            iconView.postDelayed(
                    new Runnable() {
                        public void run() {
                            try {
                                callback.onDialogError("Error authentificated", reason);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 300);

        }

    }
// endregion

    // region Lifecycle
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments come only from show; creating the dialog any other way fails here.
        if (getArguments() == null || !getArguments().containsKey("key_name")) {
            throw new IllegalStateException("FingerprintDialog must be shown with show(Activity, String, int).");
        }
        setCancelable(getArguments().getBoolean("cancelable", true));
        keyName = getArguments().getString("key_name");

        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fingerprint_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.fingerprint_dialog_title));
        builder.setView(content);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        // iconView and statusText are assigned only here, so onResume and the result handlers rely
        // on onCreateDialog having run first.
        RelativeLayout lay = (RelativeLayout) content.findViewById(R.id.relativelayout);
        iconView = (ImageView) content.findViewById(R.id.fingerprint_icon);
        statusText = (TextView) content.findViewById(R.id.fingerprint_status);
        return dialog;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must implement Callback. show's type bound already enforces this at compile
        // time.
        if (!(context instanceof FingerprintDialog.Callback)) {
            throw new IllegalStateException("Activities showing a FingerprintDialog must implement FingerprintDialog.Callback.");
        }

        callback = (FingerprintDialog.Callback) context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onDialogCancelled(keyName);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onPause() {
        // Runs before super.onPause() and again in onStop.
        Reprint.cancelAuthentication();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Reprint.initialize(getContext().getApplicationContext());
        // Passes this dialog, which implements AuthenticationListener through onSuccess and
        // onFailure.
        Reprint.authenticate(this);
        statusText.setText(R.string.fingerprint_touch_sensor);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Exceptions are printed and swallowed, so super.onStop() always runs.
        try {
            Reprint.cancelAuthentication();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }
// endregion

    public interface Callback {
        void onDialogSucceeded(String keyName);

        void onDialogError(String message, AuthenticationFailureReason reason);

        void onDialogCancelled(String keyName);
    }
}
