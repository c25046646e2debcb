/*
 * Connects PSUpcomingAppointmentDetailsFragment to its layout: it fills every @BindView field from
 * the view tree and attaches a click listener for each @OnClick method. The constructor calls
 * super first, so the toolbar binding fills its own fields before these lookups run. Each lookup
 * fails with an exception carrying the quoted description if the id is missing or the view has the
 * wrong type. Clickable views get DebouncingOnClickListener instances that forward to the
 * fragment's package-private handlers.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class PSUpcomingAppointmentDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    /**
     * Takes the fragment and its inflated root view. All lookups are made against that root, so
     * the layout must hold every id listed here.
     */
    public PSUpcomingAppointmentDetailsFragment_ViewBinding(final PSUpcomingAppointmentDetailsFragment target, View view) {
        super(target, view);
        // findRequiredViewAsType finds the view and checks its class in one step; the quoted text
        // names the field in any failure message.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.dayTextView = Utils.findRequiredViewAsType(view, R.id.dayTextView, "field 'dayTextView'", TextView.class);
        target.monthTextView = Utils.findRequiredViewAsType(view, R.id.month_text, "field 'monthTextView'", TextView.class);
        target.yearTextView = Utils.findRequiredViewAsType(view, R.id.year_text, "field 'yearTextView'", TextView.class);
        target.appointmentTextView = Utils.findRequiredViewAsType(view, R.id.appointmentTextView, "field 'appointmentTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(view, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target.reasonTextView = Utils.findRequiredViewAsType(view, R.id.reason_text, "field 'reasonTextView'", TextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target.professionalTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'professionalTextView'", TextView.class);
        target.facilityTextView = Utils.findRequiredViewAsType(view, R.id.facility__text, "field 'facilityTextView'", TextView.class);
        target.facilitySubtitleTextView = Utils.findRequiredViewAsType(view, R.id.facility_job_text, "field 'facilitySubtitleTextView'", TextView.class);
        // A view that is both a field and a click target is looked up once with findRequiredView
        // and then type-checked with castView. Its description names both the field and the
        // handler method, so a failure points at both.
        View callButtonView = Utils.findRequiredView(view, R.id.callButton, "field 'callButton' and method 'callFacilitySubmit'");
        target.callButton = Utils.castView(callButtonView, R.id.callButton, "field 'callButton'", Button.class);
        // The debouncing listener ignores further clicks from any debounced view until the main
        // thread has handled the current one. A double tap therefore cannot start two calls or
        // open two overlays.
        callButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.callFacilitySubmit();
            }
        });
        target.buttonsLayout = Utils.findRequiredViewAsType(view, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
        // The cancel button's id comes from a different R class than the other views, the same one
        // the fragment uses in its @BindView and @OnClick annotations.
        View cancelButtonView = Utils.findRequiredView(view, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelButton' and method 'cancelAppointmentSubmit'");
        target.cancelButton = Utils.castView(cancelButtonView, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelButton'", Button.class);
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelAppointmentSubmit();
            }
        });
        View rescheduleButtonView = Utils.findRequiredView(view, R.id.reschedule_button, "field 'rescheduleButton' and method 'rescheduleAppointmentSubmit'");
        target.rescheduleButton = Utils.castView(rescheduleButtonView, R.id.reschedule_button, "field 'rescheduleButton'", Button.class);
        rescheduleButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rescheduleAppointmentSubmit();
            }
        });
        View addToCalendarButtonView = Utils.findRequiredView(view, R.id.addToCalendarButton, "field 'addToCalendarButton' and method 'addToCalendarSubmit'");
        target.addToCalendarButton = Utils.castView(addToCalendarButtonView, R.id.addToCalendarButton, "field 'addToCalendarButton'", Button.class);
        addToCalendarButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addToCalendarSubmit();
            }
        });
        View videoButtonView = Utils.findRequiredView(view, R.id.videoButton, "field 'videoButton' and method 'videoButtonSubmit'");
        target.videoButton = Utils.castView(videoButtonView, R.id.videoButton, "field 'videoButton'", Button.class);
        videoButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.videoButtonSubmit();
            }
        });
        // The second reschedule button forwards to its own handler, which runs the same
        // rescheduleAppointment action as the first.
        View rescheduleButtonTwoView = Utils.findRequiredView(view, R.id.reschedule_button_two, "field 'rescheduleButtonTwo' and method 'rescheduleAppointmentTwoSubmit'");
        target.rescheduleButtonTwo = Utils.castView(rescheduleButtonTwoView, R.id.reschedule_button_two, "field 'rescheduleButtonTwo'", Button.class);
        rescheduleButtonTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rescheduleAppointmentTwoSubmit();
            }
        });
        target.moreButtonsLayout = Utils.findRequiredViewAsType(view, R.id.more_buttons_layout, "field 'moreButtonsLayout'", LinearLayout.class);
        View moreButtonView = Utils.findRequiredView(view, R.id.more_button, "field 'moreButton' and method 'moreButtonSubmit'");
        target.moreButton = Utils.castView(moreButtonView, R.id.more_button, "field 'moreButton'", Button.class);
        moreButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.moreButtonSubmit();
            }
        });
        // The in-person video button also has its own handler, which runs the same startVideoVisit
        // action as videoButton.
        View visitVideoButtonView = Utils.findRequiredView(view, R.id.visitVideoButton, "field 'visitVideoButton' and method 'visitVideoButtonSubmit'");
        target.visitVideoButton = Utils.castView(visitVideoButtonView, R.id.visitVideoButton, "field 'visitVideoButton'", Button.class);
        visitVideoButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.visitVideoButtonSubmit();
            }
        });
        target.beforeYouGoLayout = Utils.findRequiredViewAsType(view, R.id.beforeYouGoLayout, "field 'beforeYouGoLayout'", LinearLayout.class);
        target.beforeYouGoTextView = Utils.findRequiredViewAsType(view, R.id.beforeYouGoTextView, "field 'beforeYouGoTextView'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
        // facility_layout gets only a click listener and no field, so the fragment keeps no
        // reference to that view.
        Utils.findRequiredView(view, R.id.facility_layout, "method 'facilityDetailsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.facilityDetailsSubmit();
            }
        });
    }
}
