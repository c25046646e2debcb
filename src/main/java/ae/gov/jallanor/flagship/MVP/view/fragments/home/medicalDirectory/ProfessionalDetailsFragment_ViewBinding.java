/*
 * Connects ProfessionalDetailsFragment's annotated fields to views found in the inflated layout by
 * id, and routes clicks on the four show-all texts and the booking button to the matching fragment
 * methods. The superclass constructor runs first to bind the toolbar views that the fragment
 * inherits. Every lookup is required, so a layout missing one of these ids, or holding the wrong
 * view type, fails at bind time instead of leaving a null field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class ProfessionalDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ProfessionalDetailsFragment_ViewBinding(ProfessionalDetailsFragment target, View source) {
    // Binds ToolBarFragment's own fields before this class touches the fragment-specific ones.
    super(target, source);

    View view;
    // Utils here is ButterKnife's internal helper: it throws when the id is absent or the view is
    // not the given class, and the quoted text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.nameProfessionalTextView = Utils.findRequiredViewAsType(source, R.id.nameProfessionalTextView, "field 'nameProfessionalTextView'", TextView.class);
    target.addressProfessionalImageView = Utils.findRequiredViewAsType(source, R.id.addressProfessionalImageView, "field 'addressProfessionalImageView'", TextView.class);
    target.fixedContactLayout = Utils.findRequiredViewAsType(source, R.id.fixedContactLayout, "field 'fixedContactLayout'", RelativeLayout.class);
    target.specialitiesLayout = Utils.findRequiredViewAsType(source, R.id.specialitiesLayout, "field 'specialitiesLayout'", LinearLayout.class);
    target.experienceLayout = Utils.findRequiredViewAsType(source, R.id.experienceLayout, "field 'experienceLayout'", LinearLayout.class);
    target.educationLayout = Utils.findRequiredViewAsType(source, R.id.educationLayout, "field 'educationLayout'", LinearLayout.class);
    target.languagesLayout = Utils.findRequiredViewAsType(source, R.id.languagesLayout, "field 'languagesLayout'", LinearLayout.class);
    target.contactDetailsLayout = Utils.findRequiredViewAsType(source, R.id.contactDetailsLayout, "field 'contactDetailsLayout'", LinearLayout.class);
    target.scopeOfPracticeLayout = Utils.findRequiredViewAsType(source, R.id.scopeOfPracticeLayout, "field 'scopeOfPracticeLayout'", FlexboxLayout.class);
    // Views that carry both a field and a click handler are found once, cast for the field, and
    // then given a listener; the description names both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.showAllSpecialitiesTextView, "field 'showAllSpecialitiesTextView' and method 'showAllSpecialitiesClicked'");
    target.showAllSpecialitiesTextView = Utils.castView(view, R.id.showAllSpecialitiesTextView, "field 'showAllSpecialitiesTextView'", TextView.class);
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap redraws a section only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showAllSpecialitiesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showAllEducationTextView, "field 'showAllEducationTextView' and method 'showAllEducationClicked'");
    target.showAllEducationTextView = Utils.castView(view, R.id.showAllEducationTextView, "field 'showAllEducationTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showAllEducationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showAllExperienceTextView, "field 'showAllExperienceTextView' and method 'showAllExperienceClicked'");
    target.showAllExperienceTextView = Utils.castView(view, R.id.showAllExperienceTextView, "field 'showAllExperienceTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showAllExperienceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showAllContactDetailsTextView, "field 'showAllContactDetailsTextView' and method 'showAllContactDetailsClicked'");
    target.showAllContactDetailsTextView = Utils.castView(view, R.id.showAllContactDetailsTextView, "field 'showAllContactDetailsTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showAllContactDetailsClicked();
      }
    });
    // The booking button is wired the same way, so a quick double tap cannot open two login
    // prompts or booking screens.
    view = Utils.findRequiredView(source, R.id.bookAppointmentButton, "field 'bookAppointmentButton' and method 'bookAppointmentButtonClicked'");
    target.bookAppointmentButton = Utils.castView(view, R.id.bookAppointmentButton, "field 'bookAppointmentButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bookAppointmentButtonClicked();
      }
    });
  }
}
