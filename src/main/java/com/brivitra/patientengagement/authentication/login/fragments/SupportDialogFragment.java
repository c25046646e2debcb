package com.brivitra.patientengagement.authentication.login.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;

/**
 * The passcode dialog of the login page: the user types the passcode set for the organization on
 * this device; the hosting application checks it. A right passcode hands the device's stored login
 * to the listener, a wrong one tells how many tries are left, and the last wrong one tells the
 * listener that passcode login is no longer possible.
 */
public class SupportDialogFragment extends DialogFragment {
    private static final String ARG_PRIMARY_COLOR = "PrimaryColor";
    private static final String ARG_ORG_ID = "OrgId";

    /**
     * The result of the passcode dialog.
     */
    public interface SupportDialogListener {
        void onCredentialsReceived(String login, String token);

        void onPasscodeAttemptsExceeded();
    }

    @Nullable
    private SupportDialogListener listener;

    public static SupportDialogFragment newInstance(int primaryColor, String organizationId) {
        SupportDialogFragment fragment = new SupportDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRIMARY_COLOR, primaryColor);
        args.putString(ARG_ORG_ID, organizationId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(@Nullable SupportDialogListener listener) {
        this.listener = listener;
    }

    private String getOrganizationId() {
        return getArguments() == null ? null : getArguments().getString(ARG_ORG_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText passcodeInput = new EditText(requireContext());
        passcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passcodeInput.setHint(R.string.wp_login_passcode_label_text);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.wp_login_login_with_passcode)
                .setView(passcodeInput)
                .setPositiveButton(R.string.wp_generic_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        checkPasscode(passcodeInput.getText().toString());
                    }
                })
                .setNegativeButton(R.string.wp_generic_cancel, null)
                .create();
        if (getArguments() != null && getArguments().containsKey(ARG_PRIMARY_COLOR)) {
            final int color = getArguments().getInt(ARG_PRIMARY_COLOR);
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
            });
        }
        return dialog;
    }

    /**
     * The hosting application answers -1 for the right passcode, 0 when no tries are left (the
     * device login is then cleared), else the number of tries left.
     */
    void checkPasscode(String passcode) {
        IAuthenticationComponentHostingApplication application = HostingApplicationProvider.getHostingApplication();
        String organizationId = getOrganizationId();
        if (application == null || StringUtils.isBlankText(passcode) || getContext() == null) {
            return;
        }
        int result = application.tryPasscodeLogin(getContext(), organizationId, passcode);
        if (result == -1) {
            if (listener != null) {
                listener.onCredentialsReceived(application.getDeviceTokenLoginUsername(organizationId),
                        application.getDeviceLoginToken(organizationId));
            }
        } else if (result == 0) {
            if (listener != null) {
                listener.onPasscodeAttemptsExceeded();
            }
        } else {
            ToastUtils.makeToastText(getContext(),
                    getResources().getString(R.string.wp_login_alert_passcode_wrong_can_try, result),
                    Toast.LENGTH_LONG).show();
        }
    }
}
