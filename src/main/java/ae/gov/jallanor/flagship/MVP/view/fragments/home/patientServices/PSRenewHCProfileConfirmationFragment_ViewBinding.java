package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

/**
 * ButterKnife.bind in onActivityCreated creates this binding. Every field that populateDetails and
 * showFees use must be assigned here first.
 */
public class PSRenewHCProfileConfirmationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCProfileConfirmationFragment_ViewBinding(
      PSRenewHCProfileConfirmationFragment target, View source) {
    super(target, source);

    target.stepTextView = Utils.findRequiredViewAsType(source, 2131298058, "field 'stepTextView'", TextView.class);
    target.stepsLayout = Utils.findRequiredViewAsType(source, 2131298059, "field 'stepsLayout'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, 2131297640, "field 'nameTextView'", TextView.class);
    target.hcTextView = Utils.findRequiredViewAsType(source, 2131297288, "field 'hcTextView'", TextView.class);
    target.expiryDateTextView = Utils.findRequiredViewAsType(source, 2131297169, "field 'expiryDateTextView'", TextView.class);
    target.expiryRemainingTextView = Utils.findRequiredViewAsType(source, 2131297171, "field 'expiryRemainingTextView'", TextView.class);
    target.newExpiryDateTextView = Utils.findRequiredViewAsType(source, 2131297658, "field 'newExpiryDateTextView'", TextView.class);
    target.newExpiryRemainingTextView = Utils.findRequiredViewAsType(source, 2131297659, "field 'newExpiryRemainingTextView'", TextView.class);
    target.feeTextView = Utils.findRequiredViewAsType(source, 2131297197, "field 'feeTextView'", TextView.class);
    target.innovationFeeTextView = Utils.findRequiredViewAsType(source, 2131297368, "field 'innovationFeeTextView'", TextView.class);
    target.knowledgeFeeTextView = Utils.findRequiredViewAsType(source, 2131297394, "field 'knowledgeFeeTextView'", TextView.class);
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, 2131298180, "field 'totalFeeTextView'", TextView.class);
    // The submit button is stored and wired to proceedClicked. Its id is the same one the other
    // renewal screens bind in their own layouts.
    target.submitButton = Utils.castView(Utils.findRequiredView(source, 2131298067, "field 'submitButton' and method 'proceedClicked'"), 2131298067, "field 'submitButton'", TextView.class);
    target.submitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
    // scrollView is bound after the click listener, but still before onActivityCreated attaches
    // its scroll listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }
}
