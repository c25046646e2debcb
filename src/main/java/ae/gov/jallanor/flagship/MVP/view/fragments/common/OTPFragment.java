/*
 * Shows a single-field verification-code screen with a toolbar and a five-minute countdown, using
 * a layout that also holds digit boxes. onActivityCreated binds the views, switches the layout to
 * its toolbar and code-field groups, and starts the countdown. The countdown's Timer task
 * decrements secondsLeft off the UI thread and posts the remaining time. Verify and resend go
 * through OtpPresenter with the email given to newInstance; onResendSuccess restarts the count,
 * and onTimerFinished stops it and calls the ResultCallback on the UI thread. Only the OTP string
 * goes into the arguments Bundle, while description, callback and email live in fields.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.OtpPresenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class OTPFragment extends ToolBarFragment {

	/**
	 * The OTP is saved under "OTP" in the arguments and read back in onActivityCreated; the other
	 * values are kept only in fields on this instance.
	 */
	public static OTPFragment newInstance(String otp, String email, SpannableString description, ResultCallback callback) {
		OTPFragment fragment = new OTPFragment();
		Bundle args = new Bundle();
		args.putString("OTP", otp);

		fragment.description = description;
		fragment.callback = callback;
		fragment.email = email;
		fragment.setArguments(args);
		return fragment;
	}

	public static abstract class ResultCallback {
		public abstract void onVerified();
	}

	@BindView(R.id.title_text)
	public TextView titleText;

	@BindView(R.id.description_text_view)
	public TextView desciptionTextView;
	@BindView(R.id.verification_code_edit_text)
	public EditText verificationCodeEditText;
	@BindView(R.id.resend_button)
	public Button resendButton;
	@BindView(R.id.expires_numer_text_view)
	public TextView expiresNumerTextView;
	@BindView(R.id.scrollView)
	NestedScrollView scrollView;
	private SpannableString description;
	private OtpPresenter presenter = new OtpPresenter(this);
	private Timer timer;

	private ResultCallback callback;

	private String email;

	/**
	 * 300 seconds is the five minutes first shown as "5:00"; it is written on the Timer thread and
	 * read by verifyOtpSubmit.
	 */
	int secondsLeft = 300;

	/**
	 * Restarts the 300-second count with its first tick one second later, reapplies the
	 * description when one was given, and empties the code field. A new Timer is made on each
	 * call, so the old one has to be cancelled first, as onResendSuccess does.
	 */
	private void resetTimer() {
		secondsLeft = 300;
		timer = new Timer();
		timer.schedule(new CountdownTask(), 1000, 1000);
		expiresNumerTextView.setText("5:00");
		if (description != null)
			desciptionTextView.setText(description);
		verificationCodeEditText.setText("");
	}

	/**
	 * Runs on the Timer thread, so every view change goes through runOnUiThread.
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			secondsLeft--;
			// A tick still running when the screen is destroyed and detached finds no activity
			// and posts nothing.
			final Activity activity = getActivity();
			if (activity == null) return;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					expiresNumerTextView.setText(Utils.DateUtils.formatMinutes(secondsLeft));
				}
			});
			// Stops at zero so secondsLeft never goes negative, and verifyOtpSubmit can refuse
			// with the expired message. The task cancels itself, as onDestroy may already have
			// cleared timer.
			if (secondsLeft == 0) {
				cancel();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.expired, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	public void showError(String message) {
		getMainActivity().hideLoading();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getMainActivity().showErrorMessage(message);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_otp, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		ButterKnife.bind(this, getView());
		final String otpCode = getArguments() != null ? getArguments().getString("OTP") : null;

		setupLayout();
		resetTimer();
	}


	private void setupLayout() {
		// The shared layout shows the other code screens' digit boxes: this screen shows its
		// toolbar and single code field instead.
		getView().findViewById(R.id.otp_toolbar_group).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.otp_code_group).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.otp_digits_group).setVisibility(View.GONE);
		applyStyle(STYLE_BACK);
		dhaLogoImage.setVisibility(View.VISIBLE);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
		titleText.setText(getString(R.string.verify_code_title));
	}


	/**
	 * Sends the email to requestMailOtp when its lowercase form matches an email-address pattern,
	 * and to requestOtp otherwise, including when email is null. An exception from either call is
	 * caught and ignored.
	 */
	@OnClick
	void resendOtpSubmit() {
		getMainActivity().showLoading();
		try {
			if (email != null && Utils.matchesPattern(email.toLowerCase(), "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$")) {
				presenter.requestMailOtp(email);
			} else
				presenter.requestOtp(email);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns silently with no network and shows the expired message once secondsLeft reaches 0.
	 * Otherwise it sends the field's text as typed, possibly empty, along with the email.
	 */
	@OnClick
	void verifyOtpSubmit() {
		goBack();

		if (!getMainActivity().isNetworkAvailable()) return;
		if (secondsLeft == 0) {
			getMainActivity().showErrorMessage(getString(R.string.expired_message));
			return;
		}
		getMainActivity().showLoading();
		presenter.verifyOtp(verificationCodeEditText.getText().toString(), email);
	}

	/**
	 * Cancels the running timer before resetTimer makes a new one, so only one task decrements
	 * secondsLeft. resetTimer also clears the code field.
	 */
	public void onResendSuccess(String message) {
		getMainActivity().hideLoading();

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getMainActivity().showAlertDialog(0, getString(R.string.sent_new_code_message), null, getString(R.string.ok), null);
				try {
					if (timer != null)
						timer.cancel();
				} catch (Exception e) {

				}
				resetTimer();
			}
		});
	}

	/**
	 * Returns when detached; otherwise it hides loading, stops the countdown and posts onVerified
	 * to the UI thread. With no callback, nothing is posted.
	 */
	public void onTimerFinished() {
		if (getActivity() == null)
			return;
		getMainActivity().hideLoading();

		timer.cancel();
		if (callback != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onVerified();
				}
			});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter.dispose();
	}

	@Override
	public void onStart() {
		super.onStart();
		com.orhanobut.logger.Logger.d("onStart");

	}

	@Override
	public void onStop() {
		super.onStop();
		com.orhanobut.logger.Logger.d("onStop");
	}


	/**
	 * Cancelling stops ticks from posting into a destroyed fragment; a tick already running posts
	 * nothing once the fragment is detached. Setting the field to null lets the later null checks
	 * skip it.
	 */
	@Override
	public void onDestroy() {
		try {
			if (timer != null)
				timer.cancel();
			timer = null;
		} catch (Exception e) {

		}
		super.onDestroy();

		com.orhanobut.logger.Logger.d("onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.orhanobut.logger.Logger.d("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.orhanobut.logger.Logger.d("onResume");
	}

}
