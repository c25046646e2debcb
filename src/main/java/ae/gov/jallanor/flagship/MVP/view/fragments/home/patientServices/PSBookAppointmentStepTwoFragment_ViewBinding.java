/*
 * Connects the second booking step's fragment to its inflated layout. It first runs the parent
 * toolbar binding. It then finds each view under the given root by id, casts it to the field's
 * declared type and stores it on the fragment, and attaches click handlers that call the
 * fragment's methods. A missing id or a view of the wrong type makes the butterknife lookup throw
 * IllegalStateException, and the message names the field or method from the description string.
 * Every click goes through DebouncingOnClickListener, so a click on any debounced view is ignored
 * until the main thread has run the re-enable step posted by the previous click.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import ae.gov.jallanor.flagship.R;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PSBookAppointmentStepTwoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSBookAppointmentStepTwoFragment_ViewBinding(final PSBookAppointmentStepTwoFragment target,
            View source) {
        // The parent binding gets the same target and root before any of this screen's views are
        // looked up.
        super(target, source);

        target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // One local is reused for each id that needs a click handler. Each handler captures
        // target, which is why the parameter is final.
        View view;
        // The lookup and the cast are split so the same View object receives both the field
        // assignment and the click handler. The description names both, for the error message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.submitRescheduleButton, "field 'submitRescheduleButton' and method 'rescheduleSubmit'");
        target.submitRescheduleButton = butterknife.internal.Utils.castView(view, R.id.submitRescheduleButton, "field 'submitRescheduleButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rescheduleSubmit();
            }
        });
        // Each slot period (morning, afternoon, evening) binds a FlexboxLayout for its slots, an
        // arrow ImageView and a count TextView. Their header layouts further down get click
        // handlers only, not fields.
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
        target.job = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
        target.description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.professionalImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.professionalImage, "field 'professionalImage'", CircleImageView.class);
        // Only stored here; no adapter or layout manager is set in this binding.
        target.calendarRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.calendarRecyclerView, "field 'calendarRecyclerView'", RecyclerView.class);
        // No field receives this view, so the description names only the method, and any View type
        // is accepted.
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
        // btnLeft and btnRight page the calendar week but are not kept as fields here, unlike the
        // step-one binding. Because they are fetched as plain View, the layout may declare them as
        // any view type.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnLeft, "method 'prevoiusWeekClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prevoiusWeekClicked();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnRight, "method 'nextWeekClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextWeekClicked();
            }
        });
        // Tapping facility_layout calls doctorDetailsSubmit, the same handler the step-one binding
        // attaches to that id.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.facility_layout, "method 'doctorDetailsSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doctorDetailsSubmit();
            }
        });
    }
}
