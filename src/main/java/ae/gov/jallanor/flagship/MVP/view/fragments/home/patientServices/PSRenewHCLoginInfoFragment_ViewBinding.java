/*
 * Binds the scroll view, card number and year-of-birth fields, and their input layouts into
 * PSRenewHCLoginInfoFragment, and routes the submit button to submitButtonClicked. Every lookup is
 * required, so a layout missing any of these ids fails when ButterKnife.bind runs in
 * onActivityCreated.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class PSRenewHCLoginInfoFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCLoginInfoFragment_ViewBinding(PSRenewHCLoginInfoFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.hcEditText = Utils.findRequiredViewAsType(source, R.id.hcEditText, "field 'hcEditText'", EditText.class);
    target.mrnInputLayout = Utils.findRequiredViewAsType(source, R.id.mrnInputLayout, "field 'mrnInputLayout'", TextInputLayout.class);
    target.yobEditText = Utils.findRequiredViewAsType(source, R.id.yobEditText, "field 'yobEditText'", EditText.class);
    target.yobValueInputLayout = Utils.findRequiredViewAsType(source, R.id.yobValueInputLayout, "field 'yobValueInputLayout'", TextInputLayout.class);
    View view;
    // The button is found only to attach the click, with no field kept for it.
    // DebouncingOnClickListener drops a tap that arrives before the previous one is handled, so a
    // single quick double tap cannot start two verifications.
    view = Utils.findRequiredView(source, R.id.submitRescheduleButton, "method 'submitButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitButtonClicked();
      }
    });
  }
}
