/*
 * Binds the frontline checker fragment to its layout after the toolbar base binding has run. It
 * fills the scroll view, both edit texts and both input layouts. It then attaches debouncing click
 * listeners that send the verify, no and skip controls to their handler methods.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

public class PSFrontlineCheckerFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSFrontlineCheckerFragment_ViewBinding(PSFrontlineCheckerFragment target, View source) {
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.entityEditText = Utils.findRequiredViewAsType(source, R.id.entity_edittext, "field 'entityEditText'",  EditText.class);
        target.entityInputLayout = Utils.findRequiredViewAsType(source, R.id.entity_idInputLayout, "field 'entityInputLayout'", TextInputLayout.class);
        target.emiratesIdEditText = Utils.findRequiredViewAsType(source, R.id.emrirates_id_edittext, "field 'emiratesIdEditText'", EditText.class);
        target.emiratesInputLayout = Utils.findRequiredViewAsType(source, R.id.emirates_idInputLayout, "field 'emiratesInputLayout'", TextInputLayout.class);
        // The same view variable is reused for each clickable control, since none of them is also
        // stored as a field.
        View view = Utils.findRequiredView(source, R.id.verifyButton, "method 'verifySubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verifySubmit();
            }
        });
        // The no text is given its own click listener, so it acts as a button.
        view = Utils.findRequiredView(source, R.id.no_text, "method 'noButtonSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noButtonSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.skipButton, "method 'skipButtonSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skipButtonSubmit();
            }
        });
    }
}
