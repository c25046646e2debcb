/*
 * Wires ChangeEmailFragment to its layout by looking up four required views by id and storing them
 * in the fragment's fields. It then attaches debouncing click listeners so the updateProfile view
 * calls updateSubmit and the closeDialog view calls closeDialog.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
    public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", android.widget.EditText.class);
        target.mailInputLayout = Utils.findRequiredViewAsType(source, R.id.mailInputLayout, "field 'mailInputLayout'", com.google.android.material.textfield.TextInputLayout.class);
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", android.widget.TextView.class);
        View view;
        // findRequiredView throws if the id is missing, so the layout must contain both clickable
        // views.
        view = Utils.findRequiredView(source, R.id.updateProfile, "method 'updateSubmit'");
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
     * Nothing is cleared here, so the fields and click listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
