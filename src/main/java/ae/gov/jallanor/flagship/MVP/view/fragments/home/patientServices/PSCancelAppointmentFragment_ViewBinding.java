/*
 * Binds the cancel-appointment fragment's views and clicks for ButterKnife.bind, which finds this
 * class from the fragment's class name. After the parent toolbar binding, it stores the scroll
 * view, reason box, submit button, header title and both refund texts on the fragment. It routes
 * submit clicks to cancelSubmit and refund-instruction clicks to instructionRefundSubmit through
 * debounced listeners. A missing id or mismatched type throws IllegalStateException while binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;

import ae.gov.jallanor.flagship.R;

public class PSCancelAppointmentFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSCancelAppointmentFragment_ViewBinding(final PSCancelAppointmentFragment target,
            View source) {
        super(target, source);

        target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.descriptionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
        View view;
        // The layout id submitRescheduleButton fills the field submitCancelButton. The description
        // uses the field name, so errors point at the fragment's field.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.submitRescheduleButton, "field 'submitCancelButton' and method 'cancelSubmit'");
        target.submitCancelButton = butterknife.internal.Utils.castView(view, R.id.submitRescheduleButton, "field 'submitCancelButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSubmit();
            }
        });
        // The headerTitle id goes into the field titleText.
        target.titleText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'titleText'", TextView.class);
        target.cancelRefundText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancelRefundText, "field 'cancelRefundText'", TextView.class);
        // instructionRefundText gets its click handler here whatever visibility setupRefundViews
        // later gives it.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.instructionRefundText, "field 'instructionRefundText' and method 'instructionRefundSubmit'");
        target.instructionRefundText = butterknife.internal.Utils.castView(view, R.id.instructionRefundText, "field 'instructionRefundText'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.instructionRefundSubmit();
            }
        });
    }
}
