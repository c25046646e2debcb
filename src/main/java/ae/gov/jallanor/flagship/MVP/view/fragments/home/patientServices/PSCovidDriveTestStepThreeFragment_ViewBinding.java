/*
 * Connects the fragment's fields and click handlers to the views of its inflated layout, after the
 * parent binding has done its own fields. Each lookup is required, so a missing id or a view of
 * the wrong type fails at bind time, and the message names the field or method affected. Four
 * buttons get debouncing listeners: submit_button, change_visit_type_button, change_doctor_button
 * and change_date_button. They call submitClicked, changeTypeClicked, changeDoctorClicked and
 * changeDateClicked.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class PSCovidDriveTestStepThreeFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidDriveTestStepThreeFragment_ViewBinding(PSCovidDriveTestStepThreeFragment target, View source) {
    // The parent binding runs first, so the toolbar fields inherited from ToolBarFragment are set
    // before this class's own fields.
    super(target, source);

    // findRequiredViewAsType looks up the id in source and casts it, failing with the quoted field
    // name if the view is absent or of another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.patientImageTextView = Utils.findRequiredViewAsType(source, R.id.patient_image_text_view, "field 'patientImageTextView'", TextView.class);
    target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.patient_name_text_view, "field 'patientNameTextView'", TextView.class);
    target.hcTextView = Utils.findRequiredViewAsType(source, R.id.hc_text_view, "field 'hcTextView'", TextView.class);
    target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.doctor_name_text_view, "field 'doctorNameTextView'", TextView.class);
    target.doctorSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.doctor_subtitle_text_view, "field 'doctorSubtitleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'timeTextView'", TextView.class);
    target.appointmentDateTitle = Utils.findRequiredViewAsType(source, R.id.appointment_date_title, "field 'appointmentDateTitle'", TextView.class);
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.doctor_image, "field 'doctorImage'", ImageView.class);
    target.doctorNameTitle = Utils.findRequiredViewAsType(source, R.id.doctor_name_title, "field 'doctorNameTitle'", TextView.class);
    target.typeImage = Utils.findRequiredViewAsType(source, R.id.type_image, "field 'typeImage'", ImageView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.typeTitleText = Utils.findRequiredViewAsType(source, R.id.type_title_text, "field 'typeTitleText'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // A single local is reused for each view that needs both a field and a click listener.
    View view;
    // The submit button is looked up once. The same view is cast for the field and given the
    // listener, so both refer to one widget.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submitClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    // The debouncing listener ignores a click that arrives before the previous click's frame has
    // passed, so rapid repeat taps call submitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicked();
      }
    });
    // Bound as a field so populateViews can hide it, and as a click target that returns to the
    // test-type screen.
    view = Utils.findRequiredView(source, R.id.change_visit_type_button, "field 'changeVisitTypeButton' and method 'changeTypeClicked'");
    target.changeVisitTypeButton = Utils.castView(view, R.id.change_visit_type_button, "field 'changeVisitTypeButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTypeClicked();
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    // Bound only as a click target. No field holds this button, so the message names only the
    // method.
    view = Utils.findRequiredView(source, R.id.change_doctor_button, "method 'changeDoctorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDoctorClicked();
      }
    });
    // Also bound only as a click target; it calls changeDateClicked, which goes back one screen.
    view = Utils.findRequiredView(source, R.id.change_date_button, "method 'changeDateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDateClicked();
      }
    });
  }
}
