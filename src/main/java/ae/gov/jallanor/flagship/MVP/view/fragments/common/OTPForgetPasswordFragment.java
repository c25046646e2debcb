/*
 * Runs a four-box verification-code screen for password recovery, with email or SMS wording chosen
 * by isMobile and a five-minute countdown. onActivityCreated binds the views, attaches watchers
 * that move focus from box to box, and starts the countdown. A Timer task decrements secondsLeft
 * off the UI thread and posts the remaining time back to the screen. The verify and resend buttons
 * send requests through ForgetPasswordOtpPresenter. onResendSuccess and onDestroy cancel the
 * running timer, and the setup values live only in fields set by newInstance.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.ForgetPasswordOtpPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class OTPForgetPasswordFragment extends BaseFragment {

	/**
	 * Stores the listener, channel flags and addresses straight in fields; the arguments Bundle is
	 * attached but left empty, so these values exist only on the instance built here.
	 */
	public static OTPForgetPasswordFragment newInstance(boolean isMobile, String emailOrMobile, boolean isEmail,
	                                                    String email,
	                                                    OtpListener callback) {
		OTPForgetPasswordFragment fragment = new OTPForgetPasswordFragment();
		Bundle args = new Bundle();
		fragment.listener = callback;
		fragment.isMobile = isMobile;
		fragment.emailOrMobile = emailOrMobile;
		fragment.email = email;
		fragment.isEmail = isEmail;
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Receives the four box values joined into one string when submitOtp runs.
	 */
	public static abstract class OtpListener {
		public abstract void onOtpSubmitted(String otp);
	}

	@BindView(R.id.title_text_view)
	public TextView titleTextView;
	@BindView(R.id.description_text_view)
	public TextView desciptionTextView;
	@BindView(R.id.email_mobile_text_view)
	public TextView emailMobileTextView;
	@BindView(R.id.digit_one)
	public EditText digitOne;
	@BindView(R.id.digit_two)
	public EditText digitTwo;
	@BindView(R.id.digit_three)
	public EditText digitThree;
	@BindView(R.id.digit_four)
	public EditText digitFour;
	@BindView(R.id.expires_numer_text_view)
	public TextView expiresNumerTextView;
	private ForgetPasswordOtpPresenter presenter = new ForgetPasswordOtpPresenter(this);
	private Timer timer;
	private OtpListener listener;
	private boolean isMobile;
	private String emailOrMobile;
	private String email;
	private boolean isEmail;

	/**
	 * Seconds left before the code expires; 300 is the five minutes first shown as "5:00".
	 * CountdownTask decrements it on the Timer thread, and verifyOtpSubmit reads it on the UI
	 * thread.
	 */
	int secondsLeft = 300;

	/**
	 * Sets the email or SMS wording from isMobile, then restarts the count with its first tick one
	 * second later and one tick each second after, so 300 ticks bring secondsLeft to 0 about five
	 * minutes on. A new Timer is made on each call, so the previous one has to be cancelled first,
	 * as onResendSuccess does; otherwise two tasks would both decrement the shared count.
	 */
	private void resetTimer() {
		if (!isMobile) {
			titleTextView.setText(getString(R.string.verify_email_title));
			desciptionTextView.setText(getString(R.string.verification_code_dialog_text));
		} else {
			titleTextView.setText(getString(R.string.verify_mobile_title));
			desciptionTextView.setText(getString(R.string.verification_sms_code_dialog_text));
		}
		emailMobileTextView.setText(emailOrMobile);
		secondsLeft = 300;
		timer = new Timer();
		timer.schedule(new CountdownTask(), 1000, 1000);
		// Set by hand because the first tick only arrives after one second.
		expiresNumerTextView.setText("5:00");
	}


	/**
	 * Each box hands focus to the next as soon as it holds one character, so the user can type the
	 * code without tapping each box. Emptying a box fires its watcher with length 0, which moves
	 * no focus.
	 */
	private void addOtpWatchers() {
		digitOne.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (digitOne.length() == 1) {
					digitOne.clearFocus();

					digitTwo.requestFocus();
					digitTwo.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		digitTwo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (digitTwo.length() == 1) {
					digitTwo.clearFocus();

					digitThree.requestFocus();
					digitThree.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		digitThree.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (digitThree.length() == 1) {
					digitThree.clearFocus();
					digitFour.requestFocus();
					digitFour.setCursorVisible(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		digitFour.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The last box has no next box, so it calls goBack and drops focus instead.
				if (digitFour.length() == 1) {
					goBack();
					digitFour.clearFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Runs on the Timer's own thread rather than the UI thread, so every view change is posted
	 * through runOnUiThread.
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
			// Cancelling at zero keeps the count from going below 0. It also lets verifyOtpSubmit
			// detect expiry through secondsLeft == 0. The task cancels itself, as onDestroy may
			// already have cleared timer.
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

	/**
	 * hideLoading runs on the calling thread, while the message itself is posted to the UI thread.
	 */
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
		return inflater.inflate(R.layout.fragment_verification, container, false);
	}

	/**
	 * The watchers and the timer both touch bound views, so ButterKnife.bind has to run before
	 * them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		ButterKnife.bind(this, getView());
		addOtpWatchers();
		resetTimer();
	}

	/**
	 * Wired to cancel_button by the generated view binding, not by an id in this annotation.
	 */
	@OnClick
	void cancelSubmit() {
		DashboardNavigator.getInstance(getActivity()).handleBack();
	}

	@OnClick
	void closeDialog() {
		DashboardNavigator.getInstance(getMainActivity()).popOverlayIfShown();

	}

	/**
	 * Restarts the expiry window after a new code is sent: the old timer is cancelled, resetTimer
	 * starts a fresh 300-second count, and the four boxes are emptied for the new code.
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
				digitOne.setText("");
				digitTwo.setText("");
				digitThree.setText("");
				digitFour.setText("");

			}
		});
	}

	/**
	 * Asks for a new code by email when isMobile is false and by SMS otherwise; both requests
	 * carry isEmail and email. showError, onResendSuccess and submitOtp each hide the loading
	 * indicator shown here.
	 */
	@OnClick
	void resendOtpSubmit() {
		goBack();
		getMainActivity().showLoading();

		if (!isMobile) {
			presenter.requestForgetPasswordOtp(isEmail, email);
		} else {
			presenter.requestForgetPasswordSmsOtp(isEmail, email);
		}
	}

	/**
	 * The checks run in order: with no network it returns silently, an expired count shows the
	 * expired message, and any empty box shows the code error. Only after all three pass is
	 * loading shown and the request sent.
	 */
	@OnClick
	void verifyOtpSubmit() {
		goBack();

		if (!getMainActivity().isNetworkAvailable()) return;
		if (secondsLeft == 0) {
			getMainActivity().showErrorMessage(getString(R.string.expired_message));
			return;
		}

		// Example: boxes holding 1, 2, 3 and 4 give the code "1234". With isEmail true the email
		// goes in the email slot, and with isMobile true the last argument is "true".
		String digitOneText = digitOne.getText().toString();
		String digitTwoText = digitTwo.getText().toString();
		String digitThreeText = digitThree.getText().toString();
		String digitFourText = digitFour.getText().toString();
		if (digitOneText.isEmpty() || digitTwoText.isEmpty() || digitThreeText.isEmpty() || digitFourText.isEmpty()) {
			getMainActivity().showErrorMessage(getString(R.string.error_code));
			return;
		}
		getMainActivity().showLoading();

		// The identifier goes either in the email or in the mobile slot; the unused slot is sent as the text "null"
		presenter.verifyForgetPasswordOtp(digitOneText + digitTwoText + digitThreeText + digitFourText, "null", isEmail ? email : "null", isEmail ? "null" : email, isMobile ? "true" : "false");
	}

	/**
	 * Returns at once when detached. Otherwise it hides loading and stops the countdown so no
	 * expiry toast follows, then joins the four boxes into one code on the UI thread for the
	 * listener. With no listener, only loading and the timer are stopped.
	 */
	public void submitOtp() {
		if (getActivity() == null)
			return;
		getMainActivity().hideLoading();

		if (timer != null)
			timer.cancel();
		if (listener != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String digitOneText = digitOne.getText().toString();
					String digitTwoText = digitTwo.getText().toString();
					String digitThreeText = digitThree.getText().toString();
					String digitFourText = digitFour.getText().toString();
					listener.onOtpSubmitted(digitOneText + digitTwoText + digitThreeText + digitFourText);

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
