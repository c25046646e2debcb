/*
 * Connects OTPForgetPasswordFragment's annotated fields and click methods to its inflated layout,
 * which is what ButterKnife.bind in onActivityCreated expects. The constructor looks up each view
 * by id and assigns it to the target's public fields. It then wires four buttons to
 * verifyOtpSubmit, resendOtpSubmit, cancelSubmit and closeDialog.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;

public class OTPForgetPasswordFragment_ViewBinding implements Unbinder {

	/**
	 * findRequiredView and findRequiredViewAsType throw when an id is absent from the layout or
	 * has the wrong type. A layout missing any of these views therefore fails at bind time, not
	 * later with a null field.
	 */
	public OTPForgetPasswordFragment_ViewBinding(final OTPForgetPasswordFragment target, View source) {
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
		target.desciptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'desciptionTextView'", TextView.class);
		target.emailMobileTextView = Utils.findRequiredViewAsType(source, R.id.email_mobile_text_view, "field 'emailMobileTextView'", TextView.class);
		target.digitOne = Utils.findRequiredViewAsType(source, R.id.digit_one, "field 'digitOne'", EditText.class);
		target.digitTwo = Utils.findRequiredViewAsType(source, R.id.digit_two, "field 'digitTwo'", EditText.class);
		target.digitThree = Utils.findRequiredViewAsType(source, R.id.digit_three, "field 'digitThree'", EditText.class);
		target.digitFour = Utils.findRequiredViewAsType(source, R.id.digit_four, "field 'digitFour'", EditText.class);
		target.expiresNumerTextView = Utils.findRequiredViewAsType(source, R.id.expires_numer_text_view, "field 'expiresNumerTextView'", TextView.class);
		// DebouncingOnClickListener drops a second click that arrives in quick succession, so a
		// double tap does not send two verify requests.
		Utils.findRequiredView(source, R.id.verify_button, "method 'verifyOtpSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.verifyOtpSubmit();
			}
		});
		Utils.findRequiredView(source, R.id.resend_button, "method 'resendOtpSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.resendOtpSubmit();
			}
		});
		Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelSubmit'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.cancelSubmit();
			}
		});
		Utils.findRequiredView(source, R.id.closeIv, "method 'closeDialog'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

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
