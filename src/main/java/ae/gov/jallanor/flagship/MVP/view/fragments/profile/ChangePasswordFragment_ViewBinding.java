/*
 * Wires ChangePasswordFragment to its layout by looking up four required input views by id and
 * storing them in the fragment's fields. It also attaches debouncing click listeners so
 * updateProfile calls updateSubmit and closeDialog calls closeDialog. It keeps the fragment and
 * both clickable views so unbind can later clear the fields and detach the listeners.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. unbind sets it to null to mark them cleared.
     */
    private ChangePasswordFragment target;

    /**
     * Kept so unbind can remove the click listener that calls updateSubmit.
     */
    private View updateProfileView;

    /**
     * Kept so unbind can remove the click listener that calls closeDialog.
     */
    private View closeDialogView;

    public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
        this.target = target;

        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", android.widget.EditText.class);
        target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", com.google.android.material.textfield.TextInputLayout.class);
        target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", android.widget.EditText.class);
        target.confirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordInputLayout, "field 'confirmPasswordInputLayout'", com.google.android.material.textfield.TextInputLayout.class);
        View view;
        // findRequiredView throws if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.updateProfile, "method 'updateSubmit'");
        updateProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeDialog, "method 'closeDialog'");
        closeDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    /**
     * Clears the bound fields and click listeners so the views can be released.
     */
    @Override
    public void unbind() {
        ChangePasswordFragment target = this.target;
        // A second unbind call finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call fails at the check above.
        this.target = null;

        target.passwordEditText = null;
        target.passwordInputLayout = null;
        target.confirmPasswordEditText = null;
        target.confirmPasswordInputLayout = null;

        // Removing the listeners drops the anonymous DebouncingOnClickListener instances, which
        // hold a reference to the fragment.
        updateProfileView.setOnClickListener(null);
        updateProfileView = null;
        closeDialogView.setOnClickListener(null);
        closeDialogView = null;
    }
}
