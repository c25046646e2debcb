/*
 * Binds a PSCovidVaccineCardGuestVerifyFragment to its layout. The input layouts, edit texts, tab
 * views and content panels are stored into the target's fields, and six views get click listeners.
 * The three tabs call eidLayoutSubmit, mrnLayoutSubmit and passportLayoutSubmit, which set the
 * selected tab. The three verify buttons call verifyEidSubmit, verifyMrnSubmit and
 * verifyPassportSubmit, which all lead to submitVerification. super runs first so the toolbar
 * bindings exist, and any missing id or wrong view class throws while binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class PSCovidVaccineCardGuestVerifyFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidVaccineCardGuestVerifyFragment_ViewBinding(
      final PSCovidVaccineCardGuestVerifyFragment target, View source) {
    super(target, source);

    // The target fields are public or package-visible, which lets this class in the same package
    // assign them directly.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.eidInputLayout = Utils.findRequiredViewAsType(source, R.id.eidInputLayout, "field 'eidInputLayout'", TextInputLayout.class);
    target.eidEditText = Utils.findRequiredViewAsType(source, R.id.eidEditText, "field 'eidEditText'", EditText.class);
    target.mrnInputLayout = Utils.findRequiredViewAsType(source, R.id.mrnInputLayout, "field 'mrnInputLayout'", TextInputLayout.class);
    target.mrnEditText = Utils.findRequiredViewAsType(source, R.id.mrnEditText, "field 'mrnEditText'", EditText.class);
    target.passportInputLayout = Utils.findRequiredViewAsType(source, R.id.passportInputLayout, "field 'passportInputLayout'", TextInputLayout.class);
    target.passportEditText = Utils.findRequiredViewAsType(source, R.id.passportEditText, "field 'passportEditText'", EditText.class);
    target.dobTextView = Utils.findRequiredViewAsType(source, R.id.dobTextView, "field 'dobTextView'", TextView.class);
    target.dobInputLayout = Utils.findRequiredViewAsType(source, R.id.dobInputLayout, "field 'dobInputLayout'", TextInputLayout.class);
    target.dobEditText = Utils.findRequiredViewAsType(source, R.id.dobEditText, "field 'dobEditText'", EditText.class);
    View view;
    // Tabs are both fields and click targets, so each view is fetched once, cast into the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.eidTab, "field 'eidTab' and method 'eidLayoutSubmit'");
    target.eidTab = Utils.castView(view, R.id.eidTab, "field 'eidTab'", RelativeLayout.class);
    // The debouncing listener ignores further clicks until a posted re-enable runs, so a fast
    // double tap on a tab changes the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eidLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.mrnTab, "field 'mrnTab' and method 'mrnLayoutSubmit'");
    target.mrnTab = Utils.castView(view, R.id.mrnTab, "field 'mrnTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mrnLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.passportTab, "field 'passportTab' and method 'passportLayoutSubmit'");
    target.passportTab = Utils.castView(view, R.id.passportTab, "field 'passportTab'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passportLayoutSubmit();
      }
    });
    target.eidContentLayout = Utils.findRequiredViewAsType(source, R.id.eidContentLayout, "field 'eidContentLayout'", RelativeLayout.class);
    target.mrnContentLayout = Utils.findRequiredViewAsType(source, R.id.mrnContentLayout, "field 'mrnContentLayout'", RelativeLayout.class);
    target.passportContentLayout = Utils.findRequiredViewAsType(source, R.id.passportContentLayout, "field 'passportContentLayout'", RelativeLayout.class);
    // The verify buttons have no field; each is looked up only to attach its handler. All three
    // handlers end in submitVerification, which reads selectedTab rather than which button was
    // pressed.
    view = Utils.findRequiredView(source, R.id.verifyEidSubmit, "method 'verifyEidSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyEidSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.verifyMrnSubmit, "method 'verifyMrnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyMrnSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.verifyPassportSubmit, "method 'verifyPassportSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPassportSubmit();
      }
    });
  }
}
