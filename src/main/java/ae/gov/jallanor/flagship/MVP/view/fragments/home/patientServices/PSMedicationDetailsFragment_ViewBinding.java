/*
 * Binds the medication details fragment's scroll view and five text views, and wires three
 * tappable views to its click methods.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Represents the  PSMedicationDetailsFragment_ViewBinding.
 */
public class PSMedicationDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSMedicationDetailsFragment_ViewBinding(final PSMedicationDetailsFragment psMedicationDetailsFragment, View view) {
        super(psMedicationDetailsFragment, view);
        psMedicationDetailsFragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // The name field comes from the fees_title id.
        psMedicationDetailsFragment.nameTextView = Utils.findRequiredViewAsType(view, R.id.fees_title, "field 'nameTextView'", TextView.class);
        psMedicationDetailsFragment.dailyDoseTextView = Utils.findRequiredViewAsType(view, R.id.daily_dose_textView, "field 'dailyDoseTextView'", TextView.class);
        psMedicationDetailsFragment.instructionsTextView = Utils.findRequiredViewAsType(view, R.id.instructions_textView, "field 'instructionsTextView'", TextView.class);
        psMedicationDetailsFragment.prescribedDateTextView = Utils.findRequiredViewAsType(view, R.id.prescribed_date_textView, "field 'prescribedDateTextView'", TextView.class);
        psMedicationDetailsFragment.refilledTextView = Utils.findRequiredViewAsType(view, R.id.refilled_textView, "field 'refilledTextView'", TextView.class);
        // The submit view is found only to attach its listener and is not kept in a field. Like
        // the views above, it must exist, or binding throws an error naming the method. Each
        // listener is debouncing, so a double tap calls its method once.
        Utils.findRequiredView(view, R.id.submit, "method 'refillSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                psMedicationDetailsFragment.refillSubmit();
            }
        });
        Utils.findRequiredView(view, R.id.pharmacist_submit, "method 'askPharmacistSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                psMedicationDetailsFragment.askPharmacistSubmit();
            }
        });
        Utils.findRequiredView(view, R.id.prof_details_layout, "method 'professionalDetailsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                psMedicationDetailsFragment.professionalDetailsSubmit();
            }
        });
    }
}
