/*
 * Binds the confirmation fragment's views to its fields by id and routes submit taps to
 * proceedClicked through ButterKnife's debouncing listener. Every lookup is required, so a missing
 * id or a wrong view type fails at binding with the quoted field name. The fields must be set
 * before populateDetails and the scroll listener use them, which is why the fragment binds before
 * calling either.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class PSRenewHCProfileConfirmationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCProfileConfirmationFragment_ViewBinding(
      PSRenewHCProfileConfirmationFragment target, View source) {
    super(target, source);

    // The step title and steps layout are bound in every mode; populateDetails only makes them
    // visible in renew mode 2.
    target.stepTextView = Utils.findRequiredViewAsType(source, R.id.stepTitleTextView, "field 'stepTextView'", TextView.class);
    target.stepsLayout = Utils.findRequiredViewAsType(source, R.id.stepsLayout, "field 'stepsLayout'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
    target.hcTextView = Utils.findRequiredViewAsType(source, R.id.hc_number_text, "field 'hcTextView'", TextView.class);
    target.expiryDateTextView = Utils.findRequiredViewAsType(source, R.id.expiry_date_value, "field 'expiryDateTextView'", TextView.class);
    target.expiryRemainingTextView = Utils.findRequiredViewAsType(source, R.id.expiry_remaining_value, "field 'expiryRemainingTextView'", TextView.class);
    target.newExpiryDateTextView = Utils.findRequiredViewAsType(source, R.id.new_expiry_date_value, "field 'newExpiryDateTextView'", TextView.class);
    target.newExpiryRemainingTextView = Utils.findRequiredViewAsType(source, R.id.new_expiry_remaining_value, "field 'newExpiryRemainingTextView'", TextView.class);
    // The three fee views and the total are what showFees fills once the billing info arrives.
    target.feeTextView = Utils.findRequiredViewAsType(source, R.id.fee_value, "field 'feeTextView'", TextView.class);
    target.innovationFeeTextView = Utils.findRequiredViewAsType(source, R.id.innovation_fee_value, "field 'innovationFeeTextView'", TextView.class);
    target.knowledgeFeeTextView = Utils.findRequiredViewAsType(source, R.id.knowledge_value, "field 'knowledgeFeeTextView'", TextView.class);
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.totalFeeTextView, "field 'totalFeeTextView'", TextView.class);
    // One lookup serves both the field and the click binding, and the view is then cast to
    // TextView.
    target.submitButton = Utils.castView(Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'proceedClicked'"), R.id.submit_button, "field 'submitButton'", TextView.class);
    target.submitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
    // Bound after the click listener; the fragment attaches its header fade listener to this
    // scroll view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }
}
