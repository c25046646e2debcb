package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds both password fields and their layouts. It uses the same updateProfile and closeDialog ids
 * as the email screen, so this layout must define both.
 */
public class ChangePasswordFragment_ViewBinding implements Unbinder {
    public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", android.widget.EditText.class);
        target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", com.google.android.material.textfield.TextInputLayout.class);
        target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", android.widget.EditText.class);
        target.confirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordInputLayout, "field 'confirmPasswordInputLayout'", com.google.android.material.textfield.TextInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.updateProfile, "method 'updateSubmit'");
        // Debounced: repeat taps are dropped, so validation and the OTP request run once per
        // press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeDialog, "method 'closeDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    /**
     * Releases nothing: the bound fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
