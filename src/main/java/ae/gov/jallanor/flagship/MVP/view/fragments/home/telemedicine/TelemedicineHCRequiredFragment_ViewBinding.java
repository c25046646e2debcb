/*
 * Connects the notice fragment's fields and clicks to an inflated layout, after the superclass
 * binding has done the toolbar's part. Each lookup is required, so a missing id or a wrong view
 * type fails during binding rather than later. Debounced listeners on submitButton and on the
 * cancel_button view call onClicSubmit and onClicCancel on the target.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TelemedicineHCRequiredFragment_ViewBinding extends ToolBarFragment_ViewBinding{
    public TelemedicineHCRequiredFragment_ViewBinding(TelemedicineHCRequiredFragment target, View source) {
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

        // The submit view is looked up once and used both for the cast field and for the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onClicSubmit'");
        target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicSubmit();
            }
        });
        target.callTextView = Utils.findRequiredViewAsType(source, R.id.callTextView, "field 'callTextView'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);

        // cancel_button has no field on the fragment; it is looked up only so the cancel handler
        // can be attached.
        View cancelButtonView = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClicCancel'");
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicCancel();
            }
        });
    }
}
