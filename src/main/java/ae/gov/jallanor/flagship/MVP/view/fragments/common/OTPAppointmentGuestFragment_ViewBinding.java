/*
 * Binds the guest code screen for ButterKnife. It looks up eight views and assigns them to the
 * fragment's fields, then wires four buttons to their handler methods through debouncing click
 * listeners. Any missing or mistyped id fails the binding at once.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import com.brivitra.patientengagement.questionnaires.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder itself rather than extending a parent binding, so no superclass views are
 * bound here.
 */
public class OTPAppointmentGuestFragment_ViewBinding implements Unbinder {
  public OTPAppointmentGuestFragment_ViewBinding(OTPAppointmentGuestFragment target, View source) {

    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_verfication_title, "field 'titleTextView'", TextView.class);
    target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.text_information_desc, "field 'desciptionTextView'", TextView.class);
    target.emailMobileTextView = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'emailMobileTextView'", TextView.class);
    target.digitOne = Utils.findRequiredViewAsType(source, R.id.edittext_digit_1, "field 'digitOne'", EditText.class);
    target.digitTwo = Utils.findRequiredViewAsType(source, R.id.edittext_digit_2, "field 'digitTwo'", EditText.class);
    target.digitThree = Utils.findRequiredViewAsType(source, R.id.edittext_digit_3, "field 'digitThree'", EditText.class);
    target.digitFour = Utils.findRequiredViewAsType(source, R.id.edittext_digit_4, "field 'digitFour'", EditText.class);
    target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.text_expire_number, "field 'expiresNumerTextView'", TextView.class);

    View view;
    // The description names the handler method, so a missing button is reported against that
    // method.
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'verifyOtpSubmit'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so one quick double tap runs verifyOtpSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOtpSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_resend, "method 'resendOtpSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOtpSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  /**
   * Empty, so the fields and click listeners stay in place after unbind is called.
   */
  @Override
  public void unbind() {

  }
}
