/*
 * Binds the reschedule appointment screen by storing these views on the target: the appointment
 * and facility texts, the call, submit and cancel buttons, the date controls, and three slot
 * sections for morning, afternoon and evening. Debouncing click listeners forward taps on these
 * views to the fragment's handlers. Each section has a FlexboxLayout for slots, an arrow and an
 * available-slots label, while its tappable header only gets a listener and is not stored. Every
 * lookup is required, so a missing id or a wrong view type fails at binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.flexbox.FlexboxLayout;

public class PSRescheduleAppointmentFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRescheduleAppointmentFragment_ViewBinding(PSRescheduleAppointmentFragment target,
      View source) {
    super(target, source);

    // The scroll view and the appointment summary texts are bound first, and none of them gets a
    // listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.appointmentTextView = Utils.findRequiredViewAsType(source, R.id.appointmentTextView, "field 'appointmentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    // The facility name and subtitle use ids facility__text and facility_job_text, which differ
    // from the field names.
    target.facilityTextView = Utils.findRequiredViewAsType(source, R.id.facility__text, "field 'facilityTextView'", TextView.class);
    target.facilitySubtitleTextView = Utils.findRequiredViewAsType(source, R.id.facility_job_text, "field 'facilitySubtitleTextView'", TextView.class);
    // Buttons are found as plain views for both field and method binding, then cast to Button, so
    // a view of another type fails the cast.
    target.callButton = Utils.castView(Utils.findRequiredView(source, R.id.callButton, "field 'callButton' and method 'callFacilitySubmit'"), R.id.callButton, "field 'callButton'", Button.class);
    target.callButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callFacilitySubmit();
      }
    });
    // The layout's submit_button becomes submitRescheduleButton and is wired to rescheduleSubmit.
    target.submitRescheduleButton = Utils.castView(Utils.findRequiredView(source, R.id.submit_button, "field 'submitRescheduleButton' and method 'rescheduleSubmit'"), R.id.submit_button, "field 'submitRescheduleButton'", Button.class);
    target.submitRescheduleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rescheduleSubmit();
      }
    });
    // The cancel button's id comes from a different R class than every other view here, so the
    // layout must use that id.
    target.cancelRescheduleButton = Utils.castView(Utils.findRequiredView(source, com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelRescheduleButton' and method 'cancelSubmit'"), com.brivitra.patientengagement.questionnaires.R.id.cancel_button, "field 'cancelRescheduleButton'", Button.class);
    target.cancelRescheduleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSubmit();
      }
    });
    // The selected date text is both a stored field and a tap target for selectedDateClicked.
    target.selectedDateTextView = Utils.castView(Utils.findRequiredView(source, R.id.selectedDateTextView, "field 'selectedDateTextView' and method 'selectedDateClicked'"), R.id.selectedDateTextView, "field 'selectedDateTextView'", TextView.class);
    target.selectedDateTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedDateClicked();
      }
    });
    // Both calendar arrows are ImageViews, cast in the same way as the buttons above.
    target.leftCalendarButton = Utils.castView(Utils.findRequiredView(source, R.id.left_calendar_button, "field 'leftCalendarButton' and method 'leftCalendarButtonClicked'"), R.id.left_calendar_button, "field 'leftCalendarButton'", ImageView.class);
    target.leftCalendarButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftCalendarButtonClicked();
      }
    });
    target.rightCalendarButton = Utils.castView(Utils.findRequiredView(source, R.id.right_calendar_button, "field 'rightCalendarButton' and method 'rightCalendarButtonClicked'"), R.id.right_calendar_button, "field 'rightCalendarButton'", ImageView.class);
    target.rightCalendarButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightCalendarButtonClicked();
      }
    });
    // Morning section: slot container, arrow and available-slots label; the afternoon and evening
    // groups below follow the same pattern.
    target.morningSlotsLayout = Utils.findRequiredViewAsType(source, R.id.morning_slots_layout, "field 'morningSlotsLayout'", FlexboxLayout.class);
    target.morningArrowImageView = Utils.findRequiredViewAsType(source, R.id.morning_arrow, "field 'morningArrowImageView'", ImageView.class);
    target.morningAvalableSlotsTextView = Utils.findRequiredViewAsType(source, R.id.morning_available_slots, "field 'morningAvalableSlotsTextView'", TextView.class);
    // Afternoon ids are camelCase while morning and evening ids use underscores, so the layout
    // must match each form.
    target.afternoonSlotsLayout = Utils.findRequiredViewAsType(source, R.id.afternoonSlotsLayout, "field 'afternoonSlotsLayout'", FlexboxLayout.class);
    target.afternoonArrowImageView = Utils.findRequiredViewAsType(source, R.id.afternoonArrowImageView, "field 'afternoonArrowImageView'", ImageView.class);
    target.afternoonAvalableSlotsTextView = Utils.findRequiredViewAsType(source, R.id.afternoonAvalableSlotsTextView, "field 'afternoonAvalableSlotsTextView'", TextView.class);
    target.eveningSlotsLayout = Utils.findRequiredViewAsType(source, R.id.evening_slots_layout, "field 'eveningSlotsLayout'", FlexboxLayout.class);
    target.eveningArrowImageView = Utils.findRequiredViewAsType(source, R.id.evening_arrow, "field 'eveningArrowImageView'", ImageView.class);
    target.eveningAvalableSlotsTextView = Utils.findRequiredViewAsType(source, R.id.evening_available_slots, "field 'eveningAvalableSlotsTextView'", TextView.class);
    // The comments field is bound to the view with id describeEditText.
    target.commentsEditText = Utils.findRequiredViewAsType(source, R.id.describeEditText, "field 'commentsEditText'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);

    // Section headers are not kept as fields, so one local variable is reused for their three
    // lookups.
    View view;
    // Tapping a section header calls its handler on the fragment; the header and its slot
    // container are separate views.
    view = Utils.findRequiredView(source, R.id.morning_layout, "method 'morningLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.morningLayoutClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.afternoonLayout, "method 'afternoonLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.afternoonLayoutClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.evening_layout, "method 'eveningLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eveningLayoutClicked();
      }
    });
  }
}
