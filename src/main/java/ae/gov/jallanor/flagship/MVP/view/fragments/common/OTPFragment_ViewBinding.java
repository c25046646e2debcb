/*
 * Binds OTPFragment's views and click handlers to its layout, after the superclass constructor has
 * bound the toolbar fields it inherits.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class OTPFragment_ViewBinding extends ToolBarFragment_ViewBinding {

	public OTPFragment_ViewBinding(final OTPFragment target, View source) {
		super(target, source);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
		target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'desciptionTextView'", TextView.class);
		target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.expires_numer_text_view, "field 'expiresNumerTextView'", TextView.class);
		target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_text, "field 'verificationCodeEditText'", EditText.class);
		View view;
		// resend_button is looked up once and used twice: cast to Button for the resendButton
		// field, and given the click listener for resendOtpSubmit. castView throws if the view is
		// not a Button.
		view = Utils.findRequiredView(source, R.id.resend_button, "field 'resendButton' and method 'resendOtpSubmit'");
		target.resendButton = Utils.castView(view, R.id.resend_button, "field 'resendButton'", Button.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.resendOtpSubmit();
			}
		});
		target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
		// The verify button has no field; only its click is wired, and the debouncing listener
		// drops rapid repeat taps.
		Utils.findRequiredView(source, R.id.verify_button, "method 'verifyOtpSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.verifyOtpSubmit();
			}
		});
	}
}
