/*
 * Sets up ButterKnife view binding for PSPastAppointmentDetailsFragment. The constructor receives
 * the fragment and its root view, and super binds the toolbar fields first. Each field is then
 * assigned from its view id through Utils.findRequiredViewAsType, which throws when a view is
 * missing or has another type. Debouncing click listeners are attached that call the fragment's
 * callFacilitySubmit, viewVisitButtonSubmit and facilityDetailsSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSPastAppointmentDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    /**
     * Runs when the fragment calls ButterKnife.bind(this, getView()). The quoted strings only
     * describe the failing field or method in the exception text.
     */
    public PSPastAppointmentDetailsFragment_ViewBinding(PSPastAppointmentDetailsFragment target, View view) {
        super(target, view);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.medicationsListLayout = Utils.findRequiredViewAsType(view, R.id.medicationsListLayout, "field 'medicationsListLayout'", LinearLayout.class);
        target.dayTextView = Utils.findRequiredViewAsType(view, R.id.dayTextView, "field 'dayTextView'", TextView.class);
        target.monthTextView = Utils.findRequiredViewAsType(view, R.id.monthTextView, "field 'monthTextView'", TextView.class);
        target.yearTextView = Utils.findRequiredViewAsType(view, R.id.yearTextView, "field 'yearTextView'", TextView.class);
        target.appointmentTextView = Utils.findRequiredViewAsType(view, R.id.appointmentTextView, "field 'appointmentTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(view, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target.reasonTextView = Utils.findRequiredViewAsType(view, R.id.reasonTextView, "field 'reasonTextView'", TextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        // The field name differs from its view id: professionalTextView is looked up by
        // R.id.titleTextView.
        target.professionalTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'professionalTextView'", TextView.class);
        target.facilityTextView = Utils.findRequiredViewAsType(view, R.id.facilityTextView, "field 'facilityTextView'", TextView.class);
        target.facilitySubtitleTextView = Utils.findRequiredViewAsType(view, R.id.facilitySubtitleTextView, "field 'facilitySubtitleTextView'", TextView.class);
        target.reasonForVisitTextView = Utils.findRequiredViewAsType(view, R.id.reasonForVisitTextView, "field 'reasonForVisitTextView'", TextView.class);
        target.patientInstructionsTextView = Utils.findRequiredViewAsType(view, R.id.patientInstructionsTextView, "field 'patientInstructionsTextView'", TextView.class);
        target.followInstructionsTextView = Utils.findRequiredViewAsType(view, R.id.followInstructionsTextView, "field 'followInstructionsTextView'", TextView.class);

        // The call button is both a field and a click target. It is found once as a View, cast to
        // Button for the field, and then given the listener.
        View clickView = Utils.findRequiredView(view, R.id.callButton, "field 'callButton' and method 'callFacilitySubmit'");
        target.callButton = Utils.castView(clickView, R.id.callButton, "field 'callButton'", Button.class);
        // The debouncing listener drops rapid repeat taps, so a double tap does not start two
        // calls or two permission requests.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callFacilitySubmit();
            }
        });

        target.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);

        // viewVisitButton and facilityDetailsButton have no fields. Only their click listeners are
        // set, and the clickView local is reused for them.
        clickView = Utils.findRequiredView(view, R.id.viewVisitButton, "method 'viewVisitButtonSubmit'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewVisitButtonSubmit();
            }
        });

        clickView = Utils.findRequiredView(view, R.id.facilityDetailsButton, "method 'facilityDetailsSubmit'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.facilityDetailsSubmit();
            }
        });
    }
}
