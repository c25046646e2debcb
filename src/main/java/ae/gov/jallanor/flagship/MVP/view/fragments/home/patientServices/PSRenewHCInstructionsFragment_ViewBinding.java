/*
 * Binds the instructions screen's item container and title into PSRenewHCInstructionsFragment and
 * routes the proceed button to proceedClicked. Each lookup is required, so a layout missing any of
 * these ids fails when bind runs.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSRenewHCInstructionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCInstructionsFragment_ViewBinding(PSRenewHCInstructionsFragment target,
      View source) {
    super(target, source);

    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.itemsLayout, "field 'itemsLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    // The button is looked up only to attach the click, and the fragment keeps no field for it.
    // Its id is submitRescheduleButton, shared with other layouts.
    view = Utils.findRequiredView(source, R.id.submitRescheduleButton, "method 'proceedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedClicked();
      }
    });
  }
}
