/*
 * Links the fragment's layout to its fields and click methods: each annotated field is looked up
 * by view id and cast to its type. The submit, change-doctor and change-date buttons are wired to
 * submitClicked, changeDoctorClicked and changeDateClicked. The parent binding does the toolbar
 * part first.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSBookAppointmentStepThreeFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    /**
     * Runs with the fragment's root view; a missing id or a wrong view type makes
     * findRequiredView(AsType) throw instead of leaving a null field.
     */
    public PSBookAppointmentStepThreeFragment_ViewBinding(final PSBookAppointmentStepThreeFragment target, View source) {
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.patientImageTextView = Utils.findRequiredViewAsType(source, R.id.patientImageTextView, "field 'patientImageTextView'", TextView.class);
        target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.patientNameTextView, "field 'patientNameTextView'", TextView.class);
        target.hcTextView = Utils.findRequiredViewAsType(source, R.id.hcTextView, "field 'hcTextView'", TextView.class);
        target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.doctorNameTextView, "field 'doctorNameTextView'", TextView.class);
        target.doctorSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.doctorSubtitleTextView, "field 'doctorSubtitleTextView'", TextView.class);
        target.spectialityTextView = Utils.findRequiredViewAsType(source, R.id.spectialityTextView, "field 'spectialityTextView'", TextView.class);
        target.subSpectialityTextView = Utils.findRequiredViewAsType(source, R.id.subSpectialityTextView, "field 'subSpectialityTextView'", TextView.class);
        target.videoIconImage = Utils.findRequiredViewAsType(source, R.id.videoIconImage, "field 'videoIconImage'", ImageView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);

        View view;
        // DebouncingOnClickListener drops quick repeated taps, which keeps a double tap from
        // sending the booking twice to the presenter.
        view = Utils.findRequiredView(source, R.id.submitButton, "method 'submitClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitClicked();
            }
        });
        // The change-doctor button calls changeDoctorClicked.
        view = Utils.findRequiredView(source, R.id.changeDoctorButton, "method 'changeDoctorClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDoctorClicked();
            }
        });
        // The change-date button calls changeDateClicked.
        view = Utils.findRequiredView(source, R.id.changeDateButton, "method 'changeDateClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeDateClicked();
            }
        });
    }
}
