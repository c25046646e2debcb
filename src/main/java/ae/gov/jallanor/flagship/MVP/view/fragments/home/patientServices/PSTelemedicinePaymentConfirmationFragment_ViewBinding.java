/*
 * Wires the payment confirmation screen's views into its fragment. The toolbar parent binds its
 * own views first. Then each layout id is looked up in the inflated source view and assigned to
 * the matching fragment field. Three of those views also get click listeners that forward to the
 * fragment's handlers. All lookups run once in the constructor, so the fragment's fields and
 * handlers work only after this object has been built over the inflated layout.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSTelemedicinePaymentConfirmationFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSTelemedicinePaymentConfirmationFragment_ViewBinding(
      PSTelemedicinePaymentConfirmationFragment target, View source) {
    // The parent constructor runs first so the toolbar views shared by toolbar fragments are bound
    // before this screen's own fields.
    super(target, source);
    // Temporary reused for each view that needs both a field assignment and a click listener.
    View view;

    // Each required lookup fails with the quoted description if the id is absent from the layout
    // or the view is not of the expected class, so a layout edit that drops one of these ids
    // breaks at bind time rather than later on first use.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.hcTextView = Utils.findRequiredViewAsType(source, R.id.hc_text_view, "field 'hcTextView'", TextView.class);
    target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.doctor_name_text_view, "field 'doctorNameTextView'", TextView.class);
    target.specialityTextView = Utils.findRequiredViewAsType(source, R.id.speciality_text_view, "field 'specialityTextView'", TextView.class);
    target.appointmentDateTextView = Utils.findRequiredViewAsType(source, R.id.appointment_date_text_view, "field 'appointmentDateTextView'", TextView.class);
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.total_fee_text_view, "field 'totalFeeTextView'", TextView.class);
    target.feeValueTextView = Utils.findRequiredViewAsType(source, R.id.fee_value_text_view, "field 'feeValueTextView'", TextView.class);
    target.noticeDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.notice_description_text_view, "field 'noticeDescriptionTextView'", TextView.class);
    target.paymentTypeLayout = Utils.findRequiredViewAsType(source, R.id.payment_type_layout, "field 'paymentTypeLayout'", LinearLayout.class);
    // The raw view is found once, cast for the field, then given the listener, so the field and
    // the click target are the same object.
    view = Utils.findRequiredView(source, R.id.self_payment_view, "field 'selfPaymentView' and method 'selfPaymentClicked'");
    target.selfPaymentView = Utils.castView(view, R.id.self_payment_view, "field 'selfPaymentView'", TextView.class);
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap leads
    // to a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selfPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_view, "field 'insuranceView' and method 'insurancePaymentClicked'");
    target.insuranceView = Utils.castView(view, R.id.insurance_view, "field 'insuranceView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insurancePaymentClicked();
      }
    });
    target.insuranceNameTitleTextView = Utils.findRequiredViewAsType(source, R.id.insurance_name_title_text_view, "field 'insuranceNameTitleTextView'", TextView.class);
    target.insuranceValueTextView = Utils.findRequiredViewAsType(source, R.id.insurance_value_text_view, "field 'insuranceValueTextView'", TextView.class);
    // The description names both the field and the handler, so a missing submit button reports
    // that both depend on it.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'proceedClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }
}
