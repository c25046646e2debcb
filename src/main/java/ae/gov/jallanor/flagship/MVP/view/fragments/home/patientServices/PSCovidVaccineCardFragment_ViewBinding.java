/*
 * Connects a PSCovidVaccineCardFragment to its inflated layout. Each bound field of the target is
 * filled from source by resource id, and four views get click listeners that call the target's
 * handler methods. The call to super runs first, so the toolbar views of the parent binding are
 * set before these. Every lookup uses the required variant, so a missing id or a view of the wrong
 * class throws while binding, with the quoted field or method name in the message, instead of
 * leaving a null field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSCovidVaccineCardFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineCardFragment_ViewBinding(final PSCovidVaccineCardFragment target,
      View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    View view;
    // The front and back card layouts are both stored in a field and made clickable, so each view
    // is looked up once, cast for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.covidVaccinationCardLayout, "field 'covidVaccinationCardLayout' and method 'covidVaccinationCardFrontSubmit'");
    target.covidVaccinationCardLayout = Utils.castView(view, R.id.covidVaccinationCardLayout, "field 'covidVaccinationCardLayout'", RelativeLayout.class);
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any such listener until a
    // posted re-enable runs, so a fast double tap calls covidVaccinationCardFrontSubmit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.covidVaccinationCardFrontSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.covidVaccinationCardBackLayout, "field 'covidVaccinationCardBackLayout' and method 'covidVaccinationCardBackSubmit'");
    target.covidVaccinationCardBackLayout = Utils.castView(view, R.id.covidVaccinationCardBackLayout, "field 'covidVaccinationCardBackLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.covidVaccinationCardBackSubmit();
      }
    });
    // Plain text views and layouts that take no clicks use findRequiredViewAsType, which does the
    // lookup and the cast in one step.
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pinTextView, "field 'pinTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.eidTextView = Utils.findRequiredViewAsType(source, R.id.eidTextView, "field 'eidTextView'", TextView.class);
    target.healthCenterTextView = Utils.findRequiredViewAsType(source, R.id.healthCenterTextView, "field 'healthCenterTextView'", TextView.class);
    target.greenLayout = Utils.findRequiredViewAsType(source, R.id.greenLayout, "field 'greenLayout'", RelativeLayout.class);
    target.noteEnglishTextView = Utils.findRequiredViewAsType(source, R.id.noteEnglishTextView, "field 'noteEnglishTextView'", TextView.class);
    target.noteArabicTextView = Utils.findRequiredViewAsType(source, R.id.noteArabicTextView, "field 'noteArabicTextView'", TextView.class);
    target.vaccineNameTextView = Utils.findRequiredViewAsType(source, R.id.vaccineNameTextView, "field 'vaccineNameTextView'", TextView.class);
    target.vaccinateDateAdminTextView = Utils.findRequiredViewAsType(source, R.id.vaccinateDateAdminTextView, "field 'vaccinateDateAdminTextView'", TextView.class);
    target.firstDoseTextView = Utils.findRequiredViewAsType(source, R.id.firstDoseTextView, "field 'firstDoseTextView'", TextView.class);
    target.secondDoseTextView = Utils.findRequiredViewAsType(source, R.id.secondDoseTextView, "field 'secondDoseTextView'", TextView.class);
    // The two download layouts have no field in the target. Only their click handlers are bound,
    // so the description string names just the method.
    view = Utils.findRequiredView(source, R.id.covidVaccinationCardDownloadLayout, "method 'downloadVaccineCardSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVaccineCardSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.covidVaccinationReportDownloadLayout, "method 'downloadVaccineReportSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVaccineReportSubmit();
      }
    });
  }
}
