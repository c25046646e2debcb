/*
 * Connects the OTP fragment's views and click handlers in the ButterKnife binding style. Each
 * required view is looked up by id and cast to its field type. Four buttons get debounced
 * listeners that call the fragment's verify, resend, cancel and close methods.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class OTPVaccineCardGuestFragment_ViewBinding implements Unbinder {

  /**
   * findRequiredViewAsType fails when an id is missing from the view or the view has another type.
   * The quoted text names the field or method in that failure message.
   */
  public OTPVaccineCardGuestFragment_ViewBinding(final OTPVaccineCardGuestFragment target, View view) {
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.label_title, "field 'titleTextView'", TextView.class);
    target.desciptionTextView = Utils.findRequiredViewAsType(view, R.id.label_description, "field 'desciptionTextView'", TextView.class);
    target.emailMobileTextView =Utils.findRequiredViewAsType(view, R.id.label_email_mobile, "field 'emailMobileTextView'", TextView.class);
    // digitOne to digitFour take the ids digit2, digit4, digit3 and digit1, in that order. The
    // fragment's focus moves and code joining follow the field names.
    target.digitOne = Utils.findRequiredViewAsType(view, R.id.digit2, "field 'digitOne'", EditText.class);
    target.digitTwo = Utils.findRequiredViewAsType(view, R.id.digit4, "field 'digitTwo'", EditText.class);
    target.digitThree = Utils.findRequiredViewAsType(view, R.id.digit3, "field 'digitThree'", EditText.class);
    target.digitFour = Utils.findRequiredViewAsType(view, R.id.digit1, "field 'digitFour'", EditText.class);
    target.expiresNumerTextView = Utils.findRequiredViewAsType(view, R.id.expiresIn2, "field 'expiresNumerTextView'", TextView.class);
    View clickView;
    clickView = Utils.findRequiredView(view, R.id.verifyOtp, "method 'verifyOtpSubmit'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap on verify sends one request.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.verifyOtpSubmit();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.resendOtp, "method 'resendOtpSubmit'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendOtpSubmit();
      }
    });

    clickView = Utils.findRequiredView(view, R.id.cancel_button, "method 'cancelSubmit'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)  {
        target.cancelSubmit();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.closeDialog, "method 'closeDialog'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
