/*
 * Wires OTPMrnFragment's views and click handlers from an inflated layout. It writes each view
 * straight into the fragment's fields and attaches one click listener per button, each calling the
 * matching fragment method.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class OTPMrnFragment_ViewBinding implements Unbinder {
  /**
   * Every lookup is required, so a layout that lacks any of these ids, or holds a view of another
   * type, fails here with an error naming the field. The fields it writes therefore must not be
   * private.
   */
  public OTPMrnFragment_ViewBinding(final OTPMrnFragment target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.description_texView, "field 'desciptionTextView'", TextView.class);
    target.emailMobileTextView = Utils.findRequiredViewAsType(source, R.id.emailMobile_textView, "field 'emailMobileTextView'", TextView.class);
    target.digitOne = Utils.findRequiredViewAsType(source, R.id.digit1, "field 'digitOne'", EditText.class);
    target.digitTwo = Utils.findRequiredViewAsType(source, R.id.digit2, "field 'digitTwo'", EditText.class);
    target.digitThree = Utils.findRequiredViewAsType(source, R.id.digit3, "field 'digitThree'", EditText.class);
    target.digitFour = Utils.findRequiredViewAsType(source, R.id.digit4, "field 'digitFour'", EditText.class);
    target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.timerRemaining_textView, "field 'expiresNumerTextView'", TextView.class);
    // One local is reused for each of the four buttons, since only its listener is needed
    // afterwards.
    View view;
    view = Utils.findRequiredView(source, R.id.verifyOTP_button, "method 'verifyOtpSubmit'");
    // The debouncing listener lets a quick double tap run verifyOtpSubmit once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyOtpSubmit();
      }
    });
    // A resend tap maps to resendOtpSubmit, which shows the loader and asks for a new code.
    view = Utils.findRequiredView(source, R.id.resendOTP_button, "method 'resendOtpSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendOtpSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSubmit();
      }
    });
    // The cancel button and the close icon go to two different navigator calls in the fragment.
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
