/*
 * Connects the first booking step's fragment to its layout in the same way as the step-two
 * binding. It adds the facilityspinner and spechspinner PowerSpinnerView dropdowns, the btnLayout,
 * dropDownLayout and appointmentLayout containers, and handlers for cancelBooking,
 * professionalubmit and facilitySubmit. Each lookup throws IllegalStateException if the id is
 * absent or the view has another type, so every id listed here must exist in the layout the
 * fragment inflates. Unlike step two, the week buttons are stored as fields and also get click
 * handlers.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import ae.gov.jallanor.flagship.R;
import com.google.android.flexbox.FlexboxLayout;
import com.skydoves.powerspinner.PowerSpinnerView;

public class PSBookDoctorAppointmentStepOneFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSBookDoctorAppointmentStepOneFragment_ViewBinding(
            final PSBookDoctorAppointmentStepOneFragment target, View source) {
        super(target, source);

        target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        View view;
        // submitRescheduleButton is both stored and wired to rescheduleSubmit. Renaming that
        // fragment method means changing the call inside this listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.submitRescheduleButton, "field 'submitRescheduleButton' and method 'rescheduleSubmit'");
        target.submitRescheduleButton = butterknife.internal.Utils.castView(view, R.id.submitRescheduleButton, "field 'submitRescheduleButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rescheduleSubmit();
            }
        });
        target.morningSlotsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.morningSlotsLayout, "field 'morningSlotsLayout'", FlexboxLayout.class);
        target.morningArrowImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.morningArrowImageView, "field 'morningArrowImageView'", ImageView.class);
        target.morningAvalableSlotsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.morningAvalableSlotsTextView, "field 'morningAvalableSlotsTextView'", TextView.class);
        target.afternoonSlotsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.afternoonSlotsLayout, "field 'afternoonSlotsLayout'", FlexboxLayout.class);
        target.afternoonArrowImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.afternoonArrowImageView, "field 'afternoonArrowImageView'", ImageView.class);
        target.afternoonAvalableSlotsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.afternoonAvalableSlotsTextView, "field 'afternoonAvalableSlotsTextView'", TextView.class);
        target.eveningSlotsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eveningSlotsLayout, "field 'eveningSlotsLayout'", FlexboxLayout.class);
        target.eveningArrowImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eveningArrowImageView, "field 'eveningArrowImageView'", ImageView.class);
        target.eveningAvalableSlotsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eveningAvalableSlotsTextView, "field 'eveningAvalableSlotsTextView'", TextView.class);
        target.titleText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.headerTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
        // btnLayout and dropDownLayout are plain LinearLayout containers held on the fragment;
        // this binding attaches nothing to them.
        target.btnLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
        target.dropDownLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dropDownLayout, "field 'dropDownLayout'", LinearLayout.class);
        // cancelBoookingText is a TextView that acts as a button. It is stored on the fragment and
        // also calls cancelBooking on a debounced click.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.cancelBoookingText, "field 'cancelBoookingText' and method 'cancelBooking'");
        target.cancelBoookingText = butterknife.internal.Utils.castView(view, R.id.cancelBoookingText, "field 'cancelBoookingText'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelBooking();
            }
        });
        target.job = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
        // appointmentLayout is only stored, for the fragment to show, hide or fill.
        target.appointmentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appointmentLayout, "field 'appointmentLayout'", LinearLayout.class);
        // Both PowerSpinnerView dropdowns are only stored. Any selection handling has to be
        // attached by the fragment itself.
        target.facilityspinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.facilityspinner, "field 'facilityspinner'", PowerSpinnerView.class);
        target.spechspinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.spechspinner, "field 'spechspinner'", PowerSpinnerView.class);
        target.description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        // professionalButton calls professionalubmit, spelled as the fragment declares it.
        // castView throws if the layout view is not a Button.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.professionalButton, "field 'professionalButton' and method 'professionalubmit'");
        target.professionalButton = butterknife.internal.Utils.castView(view, R.id.professionalButton, "field 'professionalButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.professionalubmit();
            }
        });
        // facilityButton follows the same pattern: it is stored as a Button and its click calls
        // facilitySubmit.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.facilityButton, "field 'facilityButton' and method 'facilitySubmit'");
        target.facilityButton = butterknife.internal.Utils.castView(view, R.id.facilityButton, "field 'facilityButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.facilitySubmit();
            }
        });
        // The week buttons are cast to TextView here, so the layout must declare them as a
        // TextView or a subclass; castView throws otherwise. btnRight pages forward through
        // nextWeekClicked, and btnLeft pages back through prevoiusWeekClicked.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'nextWeekClicked'");
        target.btnRight = butterknife.internal.Utils.castView(view, R.id.btnRight, "field 'btnRight'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextWeekClicked();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'prevoiusWeekClicked'");
        target.btnLeft = butterknife.internal.Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prevoiusWeekClicked();
            }
        });
        // Only stored; no adapter or layout manager is set in this binding.
        target.calendarRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.calendarRecyclerView, "field 'calendarRecyclerView'", RecyclerView.class);
        // The three period header layouts get click handlers only, matching step two.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.morningLayout, "method 'morningLayoutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.morningLayoutClicked();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.afternoonLayout, "method 'afternoonLayoutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.afternoonLayoutClicked();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.eveningLayout, "method 'eveningLayoutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eveningLayoutClicked();
            }
        });
        // facility_layout calls doctorDetailsSubmit on tap, the same handler as in step two.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.facility_layout, "method 'doctorDetailsSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doctorDetailsSubmit();
            }
        });
    }
}
