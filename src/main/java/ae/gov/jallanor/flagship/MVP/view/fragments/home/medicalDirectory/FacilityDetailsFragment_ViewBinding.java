/*
 * Connects FacilityDetailsFragment's view fields to the widgets in its inflated layout and routes
 * taps to its handler methods. The constructor first lets ToolBarFragment_ViewBinding bind the
 * inherited toolbar views. It then looks up each id under source, casts it to the field's widget
 * type, and attaches click listeners that call the target's no-argument handlers. Each contact
 * action (phone, mail, location, website) has a button in the scrolling content and a "fixed_"
 * counterpart, and each goes to its own handler. A missing id or a mismatched widget type makes
 * Butterknife's lookup throw, so the layout and the field types must change together.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class FacilityDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public FacilityDetailsFragment_ViewBinding(FacilityDetailsFragment target, View source) {
    // The toolbar fields are bound before any of this class's own fields.
    super(target, source);

    // One variable is reused for every lookup that needs a listener. It holds the view just found
    // until its listener is attached.
    View view;
    // Each description string is used only in the exception message when the id is absent or the
    // cast fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logoImageView'", ImageView.class);
    target.fixedContactLayout = Utils.findRequiredViewAsType(source, R.id.fixed_contact_layout, "field 'fixedContactLayout'", RelativeLayout.class);
    target.nameFacility = Utils.findRequiredViewAsType(source, R.id.name_facility_text, "field 'nameFacility'", TextView.class);
    target.addressFacility = Utils.findRequiredViewAsType(source, R.id.addressFacility, "field 'addressFacility'", TextView.class);
    target.hqText = Utils.findRequiredViewAsType(source, R.id.hq_text, "field 'hqText'", TextView.class);
    target.foundedText = Utils.findRequiredViewAsType(source, R.id.founded_text, "field 'foundedText'", TextView.class);
    target.categoryText = Utils.findRequiredViewAsType(source, R.id.categoryText, "field 'categoryText'", TextView.class);
    target.specialitiesText = Utils.findRequiredViewAsType(source, R.id.specialitiesText, "field 'specialitiesText'", TextView.class);
    // The same view is both stored and made clickable, so it is looked up once. It is then cast
    // for the field and given the listener, and the description names both uses so a failure
    // reports both.
    view = Utils.findRequiredView(source, R.id.showAllSpecialitiesText, "field 'showAllSpecialitiesText' and method 'showAllSpecialitiesClicked'");
    target.showAllSpecialitiesText = Utils.castView(view, R.id.showAllSpecialitiesText, "field 'showAllSpecialitiesText'", TextView.class);
    // Butterknife's debouncing listener drops rapid repeat taps, so a quick double tap calls the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllSpecialitiesClicked();
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    target.websiteText = Utils.findRequiredViewAsType(source, R.id.websiteText, "field 'websiteText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    target.openStatusTextView = Utils.findRequiredViewAsType(source, R.id.open_status_text, "field 'openStatusTextView'", TextView.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.daysLayout, "field 'daysLayout'", LinearLayout.class);
    target.timingLayout = Utils.findRequiredViewAsType(source, R.id.timingLayout, "field 'timingLayout'", LinearLayout.class);
    // This generic id is bound as it stands. Any other widget with the same id in this hierarchy
    // could be the one found instead.
    target.professionalImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'professionalImage'", ImageView.class);
    target.professionalImageText = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'professionalImageText'", TextView.class);
    target.professionalTitle = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'professionalTitle'", TextView.class);
    target.professionalJob = Utils.findRequiredViewAsType(source, R.id.job_text, "field 'professionalJob'", TextView.class);
    target.directorLayout = Utils.findRequiredViewAsType(source, R.id.directorLayout, "field 'directorLayout'", LinearLayout.class);
    // This is a method-only binding: the view is not kept in a field, and only its click is routed
    // to the target.
    view = Utils.findRequiredView(source, R.id.phone_button, "method 'phoneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClicked();
      }
    });
    // This is the fixed counterpart of the phone button. It calls a separate handler, so both
    // entry points must stay wired.
    view = Utils.findRequiredView(source, R.id.fixed_phone_button, "method 'phoneFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneFixedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_button, "method 'mailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixed_mail_button, "method 'mailFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailFixedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_button, "method 'locationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixed_location_button, "method 'locationFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationFixedClicked();
      }
    });
    // Here the whole website row is the tap target, not just websiteText.
    view = Utils.findRequiredView(source, R.id.websiteLayout, "method 'websiteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixed_website_button, "method 'websiteFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteFixedClicked();
      }
    });
    // Taps on this layout and on viewProfessionalDetails below go to two different target methods.
    view = Utils.findRequiredView(source, R.id.showAllProfessionalsLayout, "method 'showAllProfessionalsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllProfessionalsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewProfessionalDetails, "method 'showProfessionalDetailsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProfessionalDetailsClicked();
      }
    });
  }
}
