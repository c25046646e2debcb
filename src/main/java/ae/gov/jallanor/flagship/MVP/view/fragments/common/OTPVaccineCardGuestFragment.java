/*
 * Runs a one-time code entry screen with four single-character fields, a five minute countdown,
 * and verify, resend, cancel and close buttons. newInstance puts the contact text, ids, token,
 * reference and callback straight into fields. onActivityCreated binds the views, adds watchers
 * that move focus forward, and starts a java.util.Timer. Its CountdownTask lowers remainingSeconds
 * on a background thread and posts the new time to the UI thread. Verify checks the network,
 * expiry and that all four fields hold text, then hands the joined code to the presenter. A resend
 * restarts the countdown through onOtpResent.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.OTPVaccineCardGuestPresenter;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class OTPVaccineCardGuestFragment extends BaseFragment {

    @BindView(R.id.label_title)
    public TextView titleTextView;
    @BindView(R.id.label_description)
    public TextView desciptionTextView;
    @BindView(R.id.label_email_mobile)
    public TextView emailMobileTextView;
    /**
     * The four fields are used in the order digitOne, digitTwo, digitThree, digitFour, both for
     * focus moves and for joining the code. The view ids they are bound to do not set that order.
     */
    @BindView(R.id.digit2)
    public EditText digitOne;
    @BindView(R.id.digit4)
    public EditText digitTwo;
    @BindView(R.id.digit3)
    public EditText digitThree;
    @BindView(R.id.digit1)
    public EditText digitFour;
    @BindView(R.id.expiresIn2)
    public TextView expiresNumerTextView;
    /**
     * Each startCountdown call creates this timer anew. It is cancelled in onOtpResent and
     * submitEnteredOtp, and cancelled and set to null in onDestroy.
     */
    private Timer countdownTimer;
    private String contactInfo;
    /**
     * CountdownTask lowers this value on the timer thread. verifyOtpSubmit reads it on the UI
     * thread, where 0 means the code has expired. startCountdown resets it to 300, shown as 5:00.
     */
    int remainingSeconds = 300;
    /**
     * Only newInstance sets these values, and it leaves the arguments Bundle empty. Verify passes
     * primaryId, secondaryId and token to the presenter; resend also passes reference.
     */
    String secondaryId, primaryId, token, reference;
    /**
     * The presenter is built at field initialisation and keeps a reference to this fragment.
     */
    private OTPVaccineCardGuestPresenter presenter = new OTPVaccineCardGuestPresenter(this);
    private OtpCallback otpCallback;

    /**
     * Receives the joined code from submitEnteredOtp, for example "1234" when the fields hold 1,
     * 2, 3 and 4.
     */
    public abstract static class OtpCallback {
        public abstract void onCodeEntered(String code);
    }
    public static OTPVaccineCardGuestFragment newInstance(String emailOrMobile,String primaryId, String secondaryId, String token, String reference, OtpCallback otpCallback) {
        OTPVaccineCardGuestFragment fragment = new OTPVaccineCardGuestFragment();
        Bundle args = new Bundle();
        fragment.otpCallback = otpCallback;
        fragment.contactInfo = emailOrMobile;
        fragment.secondaryId = secondaryId;
        fragment.primaryId = primaryId;
        fragment.token = token;
        fragment.reference = reference;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.release();


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_vaccine_card_guest, container, false);
        return view;
    }

    @Override
    public void onDestroy() {

        // Cancelling stops further ticks, so no later CountdownTask posts view updates after
        // destruction. A tick that is already running still finishes; once the fragment is
        // detached it posts nothing.
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = null;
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come first, because both the watchers and startCountdown use the bound
        // views. getView() is the view returned by onCreateView.
        ButterKnife.bind(this, getView());
        setupDigitWatchers();
        startCountdown();
    }

    // Fills the labels and restarts the five minute OTP countdown.
    private void startCountdown() {
        titleTextView.setText(getString(R.string.vaccine_card_otp_title));
        desciptionTextView.setText(getString(R.string.vaccine_card_otp_description));
        emailMobileTextView.setText(contactInfo);
        remainingSeconds = 300;
        // The first tick runs one second after scheduling and then every second. "5:00" is shown
        // at once, and the first tick lowers the count to 299 and shows that value.
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(), 1000, 1000);
        expiresNumerTextView.setText("5:00");
    }

    // Moves the focus to the next digit field once a digit has been typed.
    private void setupDigitWatchers() {
        digitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // length() is the length of the whole field after the change. Focus moves on only
                // when the field holds exactly one character.
                if (digitOne.length() == 1) {
                    digitOne.clearFocus();
                    digitTwo.requestFocus();
                    digitTwo.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        digitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (digitTwo.length() == 1) {
                    digitTwo.clearFocus();
                    digitThree.requestFocus();
                    digitThree.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        digitThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (digitThree.length() == 1) {
                    digitThree.clearFocus();
                    digitFour.requestFocus();
                    digitFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        digitFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A character in the last field does not submit the code. Verification waits for
                // the verify button.
                if (digitFour.length() == 1) {
                    goBack();
                    digitFour.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.cancel_button)
    void cancelSubmit() {
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    @OnClick(R.id.closeDialog)
    void closeDialog() {
        DashboardNavigator.getInstance(getMainActivity()).popOverlayIfShown();
    }

    /**
     * hideLoading runs at once; the error dialog is posted with runOnUiThread, so the dialog is
     * shown on the UI thread.
     */
    public void showError(String error) {
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(error);
            }
        });
    }

    public void onOtpResent(String newOtpReference) {
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlertDialog(0, getString(R.string.success_title), null, getString(R.string.otp_new_code_sent), null);

                // The old timer is cancelled before startCountdown makes a new one. Otherwise two
                // tasks would each lower remainingSeconds, taking two seconds off per second.
                try {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                } catch (Exception e) {
                }
                startCountdown();
                // Each setText("") fires that field's watcher with length 0, so clearing the
                // fields moves no focus.
                digitOne.setText("");
                digitTwo.setText("");
                digitThree.setText("");
                digitFour.setText("");

            }
        });
    }

    /**
     * Returns early when no activity is attached. The code is joined on the UI thread in the same
     * field order as verifyOtpSubmit, and nothing is delivered when otpCallback is null.
     */
    public void submitEnteredOtp() {
        if (getActivity() == null)
            return;
        getMainActivity().hideLoading();
        countdownTimer.cancel();
        if (otpCallback != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String otp = digitOne.getText().toString()
                            + digitTwo.getText().toString()
                            + digitThree.getText().toString()
                            + digitFour.getText().toString();
                    otpCallback.onCodeEntered(otp);
                }
            });

        }

    }


    /**
     * The checks run in order: network, expiry, then completeness. Each failing check returns
     * before showLoading. Example: fields 1, 2, empty, 4 leave digit3 empty and show the full-code
     * error. Otherwise "1234" goes to the presenter with primaryId, secondaryId and token.
     */
    @OnClick(R.id.verifyOtp)
    void verifyOtpSubmit() {
        goBack();
        if (!getMainActivity().isNetworkAvailable()) {
            return;
        }
        if (remainingSeconds == 0) {
            getMainActivity().showErrorDialog(getString(R.string.otp_code_expired));
            return;
        }
        String digit1 = digitOne.getText().toString();
        String digit2 = digitTwo.getText().toString();
        String digit3 = digitThree.getText().toString();
        String digit4 = digitFour.getText().toString();

        if (digit1.isEmpty() || digit2.isEmpty() || digit3.isEmpty() || digit4.isEmpty()) {
            getMainActivity().showErrorDialog(getString(R.string.otp_enter_full_code));
            return;
        }
        getMainActivity().showLoading();
        String otp = digit1 + digit2 + digit3 + digit4;
        presenter.verifyVaccineCardOtp(otp, primaryId,secondaryId, token);

    }

    @OnClick(R.id.resendOtp)
    void resendOtpSubmit() {
        goBack();
        // The loading indicator shown here is hidden again by showError, onOtpResent or
        // submitEnteredOtp.
        getMainActivity().showLoading();
        presenter.requestVaccineCardOtp(primaryId, secondaryId, token, reference);
    }

    // Ticks once per second, updates the remaining time and reports expiry.
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // The count goes down on the timer thread before the activity check, so it keeps
            // falling even while no activity is attached.
            remainingSeconds--;
            // A tick still running when the screen is destroyed and detached finds no activity
            // and posts nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // remainingSeconds is read when the posted Runnable runs, not when it was
                    // posted. If the UI thread falls behind, it shows the latest value.
                    expiresNumerTextView.setText(Utils.DateUtils.formatMinutes(remainingSeconds));

                }
            });
            // Cancelling at 0 keeps the count from going negative. This fires 300 ticks after
            // startCountdown, five minutes later. The task cancels itself, as onDestroy may
            // already have cleared countdownTimer.
            if (remainingSeconds == 0) {
                cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.volunteer_request_submitted, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
