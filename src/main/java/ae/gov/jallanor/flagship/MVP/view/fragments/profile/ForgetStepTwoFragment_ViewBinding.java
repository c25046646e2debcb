/*
 * Connects ForgetStepTwoFragment to its inflated layout: the constructor lets the parent binding
 * run, assigns the three radio views to the fragment's fields, and routes clicks on
 * sendOtpTextView to sendOtpSubmit. The fields and the handler are written and called directly, so
 * they must stay non-private.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetStepTwoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public ForgetStepTwoFragment_ViewBinding(ForgetStepTwoFragment target, View source) {
    super(target, source);

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.emailRadioButton = Utils.findRequiredViewAsType(source, R.id.emailRadioButton, "field 'emailRadioButton'", RadioButton.class);
    target.mobileRadioButton = Utils.findRequiredViewAsType(source, R.id.mobileRadioButton, "field 'mobileRadioButton'", RadioButton.class);

    View view;
    view = Utils.findRequiredView(source, R.id.sendOtpTextView, "method 'sendOtpSubmit'");
    // The debouncing listener drops a repeat click that arrives before the main thread's next
    // pass, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOtpSubmit();
      }
    });
  }
}
