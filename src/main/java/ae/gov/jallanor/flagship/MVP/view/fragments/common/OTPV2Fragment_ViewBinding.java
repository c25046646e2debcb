/*
 * Connects OTPV2Fragment to its inflated layout. It assigns each bound view field and attaches a
 * click listener to each of the four buttons, and each listener forwards to one fragment method.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class OTPV2Fragment_ViewBinding implements Unbinder {
  /**
   * Each lookup is required, so a missing id or a view of another type stops binding with an error
   * naming the field from the given string. These fields are assigned directly from this class, so
   * they cannot be private in the fragment.
   */
  public OTPV2Fragment_ViewBinding(final OTPV2Fragment target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.description_texView, "field 'desciptionTextView'", TextView.class);
    target.emailMobileTextView = Utils.findRequiredViewAsType(source, R.id.emailMobile_textView, "field 'emailMobileTextView'", TextView.class);
    target.digitOne = Utils.findRequiredViewAsType(source, R.id.digit1, "field 'digitOne'", EditText.class);
    target.digitTwo = Utils.findRequiredViewAsType(source, R.id.digit2, "field 'digitTwo'", EditText.class);
    target.digitThree = Utils.findRequiredViewAsType(source, R.id.digit3, "field 'digitThree'", EditText.class);
    target.digitFour = Utils.findRequiredViewAsType(source, R.id.digit4, "field 'digitFour'", EditText.class);
    target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.timerRemaining_textView, "field 'expiresNumerTextView'", TextView.class);
    // A single local is reused, since each button only needs its listener set.
    View view;
    view = Utils.findRequiredView(source, R.id.verifyOTP_button, "method 'verifyOtpSubmit'");
    // The debouncing listener turns a fast double tap on verify into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyOtpSubmit();
      }
    });
    // Resend maps to resendOtpSubmit, where the fragment picks mail or phone.
    view = Utils.findRequiredView(source, R.id.resendOTP_button, "method 'resendOtpSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendOtpSubmit();
      }
    });
    // Cancel goes back through the navigator, while the close icon at the next lookup pops the
    // overlay instead.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeDialog_imageView, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // This binding keeps no references to release.
  }
}
