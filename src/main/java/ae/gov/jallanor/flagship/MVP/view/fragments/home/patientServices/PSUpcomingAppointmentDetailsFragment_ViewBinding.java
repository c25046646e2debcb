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
     * The parent binding runs first so the toolbar views from ToolBarFragment are bound before
     * this screen's own views.
     */
    public PSUpcomingAppointmentDetailsFragment_ViewBinding(final PSUpcomingAppointmentDetailsFragment target2, View view) {
        super(target2, view);
        target2.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target2.dayTextView = Utils.findRequiredViewAsType(view, R.id.dayTextView, "field 'dayTextView'", TextView.class);
        target2.monthTextView = Utils.findRequiredViewAsType(view, R.id.month_text, "field 'monthTextView'", TextView.class);
        target2.yearTextView = Utils.findRequiredViewAsType(view, R.id.year_text, "field 'yearTextView'", TextView.class);
        target2.appointmentTextView = Utils.findRequiredViewAsType(view, R.id.appointmentTextView, "field 'appointmentTextView'", TextView.class);
        target2.timeTextView = Utils.findRequiredViewAsType(view, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target2.reasonTextView = Utils.findRequiredViewAsType(view, R.id.reason_text, "field 'reasonTextView'", TextView.class);
        target2.statusTextView = Utils.findRequiredViewAsType(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target2.professionalTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'professionalTextView'", TextView.class);
        target2.facilityTextView = Utils.findRequiredViewAsType(view, R.id.facility__text, "field 'facilityTextView'", TextView.class);
        target2.facilitySubtitleTextView = Utils.findRequiredViewAsType(view, R.id.facility_job_text, "field 'facilitySubtitleTextView'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.callButton, "field 'callButton' and method 'callFacilitySubmit'");
        target2.callButton = Utils.castView(view2, R.id.callButton, "field 'callButton'", Button.class);
        // ButterKnife's debouncing listener ignores a second click until the next frame, so a fast
        // double tap doesn't open two dialogs or overlays.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.callFacilitySubmit();
            }
        });
        target2.buttonsLayout = Utils.findRequiredViewAsType(view, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
        // This id comes from a different R class than the others, and the layout's cancel button
        // must carry that same id for this lookup to find it.
        View view3 = Utils.findRequiredView(view, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelButton' and method 'cancelAppointmentSubmit'");
        target2.cancelButton = Utils.castView(view3, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelButton'", Button.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.cancelAppointmentSubmit();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.reschedule_button, "field 'rescheduleButton' and method 'rescheduleAppointmentSubmit'");
        target2.rescheduleButton = Utils.castView(view4, R.id.reschedule_button, "field 'rescheduleButton'", Button.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.rescheduleAppointmentSubmit();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.addToCalendarButton, "field 'addToCalendarButton' and method 'addToCalendarSubmit'");
        target2.addToCalendarButton = Utils.castView(view5, R.id.addToCalendarButton, "field 'addToCalendarButton'", Button.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.addToCalendarSubmit();
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.videoButton, "field 'videoButton' and method 'videoButtonSubmit'");
        target2.videoButton = Utils.castView(view6, R.id.videoButton, "field 'videoButton'", Button.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.videoButtonSubmit();
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.reschedule_button_two, "field 'rescheduleButtonTwo' and method 'rescheduleAppointmentTwoSubmit'");
        target2.rescheduleButtonTwo = Utils.castView(view7, R.id.reschedule_button_two, "field 'rescheduleButtonTwo'", Button.class);
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.rescheduleAppointmentTwoSubmit();
            }
        });
        target2.moreButtonsLayout = Utils.findRequiredViewAsType(view, R.id.more_buttons_layout, "field 'moreButtonsLayout'", LinearLayout.class);
        View view8 = Utils.findRequiredView(view, R.id.more_button, "field 'moreButton' and method 'moreButtonSubmit'");
        target2.moreButton = Utils.castView(view8, R.id.more_button, "field 'moreButton'", Button.class);
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.moreButtonSubmit();
            }
        });
        View view9 = Utils.findRequiredView(view, R.id.visitVideoButton, "field 'visitVideoButton' and method 'visitVideoButtonSubmit'");
        target2.visitVideoButton = Utils.castView(view9, R.id.visitVideoButton, "field 'visitVideoButton'", Button.class);
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.visitVideoButtonSubmit();
            }
        });
        target2.beforeYouGoLayout = Utils.findRequiredViewAsType(view, R.id.beforeYouGoLayout, "field 'beforeYouGoLayout'", LinearLayout.class);
        target2.beforeYouGoTextView = Utils.findRequiredViewAsType(view, R.id.beforeYouGoTextView, "field 'beforeYouGoTextView'", TextView.class);
        target2.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
        // The facility details view is looked up only to attach its click, and its handler
        // currently does nothing.
        Utils.findRequiredView(view, R.id.facility_layout, "method 'facilityDetailsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target2.facilityDetailsSubmit();
            }
        });
    }
}
