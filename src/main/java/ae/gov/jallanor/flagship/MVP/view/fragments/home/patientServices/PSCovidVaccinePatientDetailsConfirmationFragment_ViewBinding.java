/*
 * Binds the confirmation fragment's views and clicks after the parent binding has run for the
 * ToolBarFragment part. Three required text views are looked up by id and stored straight into the
 * fragment's package-private fields. Three buttons get debounced listeners that call bookSubmit,
 * loginSubmit and noNotThisPatientSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSCovidVaccinePatientDetailsConfirmationFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSCovidVaccinePatientDetailsConfirmationFragment_ViewBinding(
      PSCovidVaccinePatientDetailsConfirmationFragment fragment,
      View view) {
    super(fragment, view);

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView. The quoted text only names the field in that error.
    fragment.patientNameValue = Utils.findRequiredViewAsType(
        view, R.id.patient_name_value, "field 'patientNameValue'", TextView.class);
    fragment.EIDNoValue = Utils.findRequiredViewAsType(
        view, R.id.EID_no_value, "field 'EIDNoValue'", TextView.class);
    fragment.mrnValue = Utils.findRequiredViewAsType(
        view, R.id.mrn_value, "field 'mrnValue'", TextView.class);

    View bookButton = Utils.findRequiredView(
        view, R.id.submit_button, "method 'bookSubmit'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps runs bookSubmit once
    // and pushes a single step-one fragment.
    bookButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.bookSubmit();
      }
    });
    View loginButton = Utils.findRequiredView(
        view, R.id.signInButton, "method 'loginSubmit'");
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.loginSubmit();
      }
    });
    View notThisPatientButton = Utils.findRequiredView(
        view, R.id.thisIsNotPatientButton, "method 'noNotThisPatientSubmit'");
    notThisPatientButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.noNotThisPatientSubmit();
      }
    });
  }
}
