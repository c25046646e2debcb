/*
 * Binds the refill form's views into PSRefillMedicationFragment by id when ButterKnife.bind runs
 * in onActivityCreated. Each lookup is required, so a layout missing any of these ids fails at
 * bind time. The submit button is both stored in a field and wired to cancelSubmit through a
 * debouncing click listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSRefillMedicationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRefillMedicationFragment_ViewBinding(PSRefillMedicationFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.pharmacyEditText = Utils.findRequiredViewAsType(source, R.id.pharmacyEditText, "field 'pharmacyEditText'", EditText.class);
    target.timeEditText = Utils.findRequiredViewAsType(source, R.id.timeEditText, "field 'timeEditText'", EditText.class);
    target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText, "field 'dateEditText'", EditText.class);
    View view;
    // A single lookup serves both the field and the click target. castView then checks that it is
    // a Button before it is assigned.
    view = Utils.findRequiredView(source, R.id.submitRescheduleButton, "field 'submitRescheduleButton' and method 'cancelSubmit'");
    target.submitRescheduleButton = Utils.castView(view, R.id.submitRescheduleButton, "field 'submitRescheduleButton'", Button.class);
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap cannot open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSubmit();
      }
    });
  }
}
