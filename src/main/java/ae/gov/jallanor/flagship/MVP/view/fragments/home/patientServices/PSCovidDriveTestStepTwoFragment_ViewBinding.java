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

/**
 * Binds the step-two views and click handlers to the fragment. Every lookup is required, so a
 * layout missing any of these ids fails here at bind time instead of leaving a null field.
 */
public class PSCovidDriveTestStepTwoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSCovidDriveTestStepTwoFragment_ViewBinding(final PSCovidDriveTestStepTwoFragment fragment, View view) {
        super(fragment, view);
        fragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // This one view is both stored as submitRescheduleButton and wired to rescheduleSubmit. It
        // is looked up once and then cast separately for the field.
        View rescheduleView = Utils.findRequiredView(view, 2131298067, "field 'submitRescheduleButton' and method 'rescheduleSubmit'");
        fragment.submitRescheduleButton = Utils.castView(rescheduleView, 2131298067, "field 'submitRescheduleButton'", Button.class);
        // The debouncing listener drops repeated clicks that arrive together, so a double tap does
        // not submit twice.
        rescheduleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.rescheduleSubmit();
            }
        });
        fragment.morningSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, 2131297593, "field 'morningSlotsLayout'", FlexboxLayout.class);
        fragment.morningArrowImageView = Utils.findRequiredViewAsType(view, 2131297590, "field 'morningArrowImageView'", ImageView.class);
        fragment.morningAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, 2131297591, "field 'morningAvalableSlotsTextView'", TextView.class);
        fragment.afternoonSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, 2131296645, "field 'afternoonSlotsLayout'", FlexboxLayout.class);
        fragment.afternoonArrowImageView = Utils.findRequiredViewAsType(view, 2131296642, "field 'afternoonArrowImageView'", ImageView.class);
        fragment.afternoonAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, 2131296643, "field 'afternoonAvalableSlotsTextView'", TextView.class);
        fragment.eveningSlotsLayout = (FlexboxLayout) Utils.findRequiredViewAsType(view, 2131297115, "field 'eveningSlotsLayout'", FlexboxLayout.class);
        fragment.eveningArrowImageView = Utils.findRequiredViewAsType(view, 2131297112, "field 'eveningArrowImageView'", ImageView.class);
        fragment.eveningAvalableSlotsTextView = (TextView) Utils.findRequiredViewAsType(view, 2131297113, "field 'eveningAvalableSlotsTextView'", TextView.class);
        fragment.titleText = (TextView) Utils.findRequiredViewAsType(view, 2131298154, "field 'titleText'", TextView.class);
        fragment.headerTitle = (TextView) Utils.findRequiredViewAsType(view, 2131298145, "field 'headerTitle'", TextView.class);
        fragment.job = (TextView) Utils.findRequiredViewAsType(view, 2131297386, "field 'job'", TextView.class);
        fragment.description = (TextView) Utils.findRequiredViewAsType(view, 2131296982, "field 'description'", TextView.class);
        fragment.facilityImage = Utils.findRequiredViewAsType(view, 2131297183, "field 'facilityImage'", ImageView.class);
        fragment.facilityArrow = Utils.findRequiredViewAsType(view, 2131297179, "field 'facilityArrow'", ImageView.class);
        fragment.subtitleTextView = (TextView) Utils.findRequiredViewAsType(view, 2131298069, "field 'subtitleTextView'", TextView.class);
        fragment.calendarRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, 2131296753, "field 'calendarRecyclerView'", RecyclerView.class);
        // The morning, afternoon and evening rows are bound here only for their click handlers.
        // Their slot layouts, arrows and counts use other ids bound above.
        Utils.findRequiredView(view, 2131297592, "method 'morningLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.morningLayoutClicked();
            }
        });
        Utils.findRequiredView(view, 2131296644, "method 'afternoonLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.afternoonLayoutClicked();
            }
        });
        Utils.findRequiredView(view, 2131297114, "method 'eveningLayoutClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.eveningLayoutClicked();
            }
        });
        // The method name in the binding string must match the fragment's method exactly as
        // spelled, prevoiusWeekClicked.
        Utils.findRequiredView(view, 2131296731, "method 'prevoiusWeekClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.prevoiusWeekClicked();
            }
        });
        Utils.findRequiredView(view, 2131296732, "method 'nextWeekClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.nextWeekClicked();
            }
        });
        // The facility row uses its own id, separate from facilityImage and facilityArrow, and
        // submits doctor details.
        Utils.findRequiredView(view, 2131297185, "method 'doctorDetailsSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.doctorDetailsSubmit();
            }
        });
    }
}
