/*
 * Wires the views of a two-step drive-through test booking screen into the fragment's fields and
 * routes taps to its handler methods. The superclass constructor runs first, so the toolbar views
 * are bound before this screen's own. Each field is then looked up by resource id, and six
 * tappable areas plus the submit button get debounced listeners. Every lookup is "required", so a
 * layout missing any of these ids fails while the screen is being bound rather than later on first
 * use. The quoted string names the field or method in that error.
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
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.flexbox.FlexboxLayout;

public class PSCovidDriveTestStepTwoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    /**
     * The fragment parameter is final because the anonymous listeners below capture it and call
     * back into it on each tap.
     */
    public PSCovidDriveTestStepTwoFragment_ViewBinding(final PSCovidDriveTestStepTwoFragment fragment, View view) {
        super(fragment, view);
        fragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // The submit button is fetched once as a plain View, so the same instance both fills the
        // field and carries the click listener.
        View rescheduleView = Utils.findRequiredView(view, R.id.submit_button, "field 'submitRescheduleButton' and method 'rescheduleSubmit'");
        fragment.submitRescheduleButton = Utils.castView(rescheduleView, R.id.submit_button, "field 'submitRescheduleButton'", Button.class);
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been dispatched, so a quick double tap calls rescheduleSubmit only once.
        rescheduleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.rescheduleSubmit();
            }
        });
        // The morning, afternoon and evening sections each bind the same trio: a flex layout for
        // the slot views, an arrow image and a text view for the available-slot count.
        fragment.morningSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, R.id.morning_slots_layout, "field 'morningSlotsLayout'", FlexboxLayout.class);
        fragment.morningArrowImageView = Utils.findRequiredViewAsType(view, R.id.morning_arrow, "field 'morningArrowImageView'", ImageView.class);
        fragment.morningAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.morning_available_slots, "field 'morningAvalableSlotsTextView'", TextView.class);
        fragment.afternoonSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, R.id.afternoonSlotsLayout, "field 'afternoonSlotsLayout'", FlexboxLayout.class);
        fragment.afternoonArrowImageView = Utils.findRequiredViewAsType(view, R.id.afternoonArrowImageView, "field 'afternoonArrowImageView'", ImageView.class);
        fragment.afternoonAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.afternoonAvalableSlotsTextView, "field 'afternoonAvalableSlotsTextView'", TextView.class);
        fragment.eveningSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, R.id.evening_slots_layout, "field 'eveningSlotsLayout'", FlexboxLayout.class);
        fragment.eveningArrowImageView = Utils.findRequiredViewAsType(view, R.id.evening_arrow, "field 'eveningArrowImageView'", ImageView.class);
        fragment.eveningAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.evening_available_slots, "field 'eveningAvalableSlotsTextView'", TextView.class);
        // The id names cross over here: the field titleText takes R.id.titleTextView while
        // headerTitle takes R.id.titleText, so renaming either id means updating both mappings.
        fragment.titleText = (TextView) Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleText'", TextView.class);
        fragment.headerTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.titleText, "field 'headerTitle'", TextView.class);
        fragment.job = (TextView) Utils.findRequiredViewAsType(view, R.id.job_text, "field 'job'", TextView.class);
        fragment.description = (TextView) Utils.findRequiredViewAsType(view, R.id.description, "field 'description'", TextView.class);
        fragment.facilityImage = Utils.findRequiredViewAsType(view, R.id.facility_image, "field 'facilityImage'", ImageView.class);
        fragment.facilityArrow = Utils.findRequiredViewAsType(view, R.id.facility_arrow, "field 'facilityArrow'", ImageView.class);
        fragment.subtitleTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.subtitleTextView, "field 'subtitleTextView'", TextView.class);
        fragment.calendarRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.calendar_recycler_view, "field 'calendarRecyclerView'", RecyclerView.class);
        // The section header layouts are bound only for their clicks; no field keeps them, so the
        // fragment cannot reach these views afterwards.
        Utils.findRequiredView(view, R.id.morning_layout, "method 'morningLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.morningLayoutClicked();
            }
        });
        Utils.findRequiredView(view, R.id.afternoonLayout, "method 'afternoonLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.afternoonLayoutClicked();
            }
        });
        Utils.findRequiredView(view, R.id.evening_layout, "method 'eveningLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.eveningLayoutClicked();
            }
        });
        // btnLeft is routed to prevoiusWeekClicked and btnRight to nextWeekClicked.
        Utils.findRequiredView(view, R.id.btnLeft, "method 'prevoiusWeekClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.prevoiusWeekClicked();
            }
        });
        Utils.findRequiredView(view, R.id.btnRight, "method 'nextWeekClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.nextWeekClicked();
            }
        });
        // Tapping the facility block calls doctorDetailsSubmit.
        Utils.findRequiredView(view, R.id.facility_layout, "method 'doctorDetailsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.doctorDetailsSubmit();
            }
        });
    }
}
