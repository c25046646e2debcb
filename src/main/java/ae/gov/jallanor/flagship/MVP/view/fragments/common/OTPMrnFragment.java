/*
 * Shows a four-box code entry screen for a recipient, counts down five minutes on a background
 * timer, and sends the typed code to MrnOtpPresenter for checking. Views are bound in
 * onActivityCreated, then the digit watchers are attached, and then showInitialState sets the
 * texts and starts the countdown. The timer thread and the UI thread share secondsLeft and the
 * timer field. Each CountdownTask remembers the Timer it was made for and stops counting once that
 * field names a different timer or null. Resending restarts this whole state, and deliverCode
 * hands the typed digits to the caller's OtpCallback.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.MrnOtpPresenter;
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

public class OTPMrnFragment extends BaseFragment {

    /**
     * Replaced on each restart and cleared in onDestroy. CountdownTask compares it with its own
     * Timer under the fragment's lock to decide whether a tick still counts.
     */
    private Timer timer;
    /**
     * Set only by newInstance. It may be null, and then deliverCode skips it.
     */
    private OTPMrnFragment.OtpCallback callback;
    /**
     * Sent with the code to the presenter on verify and on resend.
     */
    String recipient;
    /**
     * Shown as it is under the title.
     */
    private String displayText;

    @BindView(R.id.title_textView)

    public TextView titleTextView;
    @BindView(R.id.description_texView)

    public TextView desciptionTextView;
    @BindView(R.id.emailMobile_textView)

    public TextView emailMobileTextView;
    @BindView(R.id.digit1)

    public EditText digitOne;
    @BindView(R.id.digit2)

    public EditText digitTwo;
    @BindView(R.id.digit3)

    public EditText digitThree;
    @BindView(R.id.digit4)

    public EditText digitFour;
    @BindView(R.id.timerRemaining_textView)

    public TextView expiresNumerTextView;

    /**
     * Seconds remaining, starting at 300 (5 * 60). Only the active task decrements it, and only
     * inside the lock. It is volatile so that the unsynchronized reads in verifyOtpSubmit and in
     * the label update see the latest value.
     */
    volatile int secondsLeft = 5 * 60;

    private MrnOtpPresenter presenter = new MrnOtpPresenter(this);

    /**
     * The bundle passed to setArguments stays empty, so all three values live only in fields of
     * this instance.
     */
    public static OTPMrnFragment newInstance(String displayText, String recipient, OTPMrnFragment.OtpCallback callback){
        OTPMrnFragment fragment = new OTPMrnFragment();
        Bundle bundle = new Bundle();
        fragment.callback = callback;
        fragment.displayText = displayText;
        fragment.recipient = recipient;
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Must run after the views are bound. The counter reset and the new Timer are set together
     * under the lock. An older task ticking at the same moment either decrements before the reset
     * or sees a different timer and returns, so it never eats into the fresh 300.
     */
    private void showInitialState() {

        titleTextView.setText(getString(R.string.activation_code));
        desciptionTextView.setText(getString(R.string.description));
        emailMobileTextView.setText(displayText);
        synchronized (this) {
            secondsLeft = 5 * 60;
            timer = new Timer();
        }
        // The first tick comes after one second and then one comes every second, so 300 ticks take
        // about five minutes.
        timer.schedule(new OTPMrnFragment.CountdownTask(), 1000, 1000);
        // The label starts at the full time because the first tick is still a second away.
        expiresNumerTextView.setText("5:00");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.dispose();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs the view returned by onCreateView, and both calls below touch bound views,
        // so this order matters.
        ButterKnife.bind(this, getView()); //bind your views

        bindDigitWatchers();
        showInitialState();
    }

    /**
     * Each box moves focus to the next one once it holds one character. A box cleared to zero
     * length triggers nothing, so the setText("") calls in onResendSuccess leave focus where it
     * is.
     */
    private void bindDigitWatchers() {
        digitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (digitOne.length() == 1) {
                    digitOne.clearFocus();
                    digitTwo.requestFocus();
                    digitTwo.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        digitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (digitTwo.length() == 1) {
                    digitTwo.clearFocus();
                    digitThree.requestFocus();
                    digitThree.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        digitThree.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (digitThree.length() == 1) {
                    digitThree.clearFocus();
                    digitFour.requestFocus();
                    digitFour.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        digitFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no next box, so filling it calls goBack and drops focus
                // instead.
                if (digitFour.length() == 1) {
                    goBack();
                    digitFour.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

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
    public void onResume() {
        super.onResume();
        com.orhanobut.logger.Logger.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.orhanobut.logger.Logger.d("onPause");
    }

    /**
     * hideLoading runs on the calling thread, and only the message is posted to the UI thread.
     */
    public void showError(final String message) {
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any further ticks, so no task tries to update views after the fragment
        // is gone. A tick already running posts nothing once the fragment is detached.
        try{
            if (timer != null)
                timer.cancel();
            // Setting the field to null also makes a tick that is already running return at its
            // owner check without counting down. Any exception here is ignored, so super.onDestroy
            // still runs.
            timer = null;
        }catch (Exception e){

        }
        super.onDestroy();
        com.orhanobut.logger.Logger.d("onDestroy");
    }

    /**
     * Captures the timer that is current at construction, which is why showInitialState builds the
     * task after storing the new Timer.
     */
    class CountdownTask extends TimerTask {
        private final Timer owner = timer;

        public void run() {
            final int left;
            synchronized (OTPMrnFragment.this) {
                // A task from a replaced or cleared timer returns here without touching the
                // counter.
                if (timer != owner) return;
                // The decremented value is copied inside the lock, so the zero check below uses
                // this tick's own result.
                left = --secondsLeft;
            }
            // A tick still running when the screen is destroyed and detached finds no activity
            // and posts nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the field as it is when the UI thread runs this, which may already be
                    // later than left.
                    expiresNumerTextView.setText(Utils.DateFormatter.formatMinutes(secondsLeft));
                }
            });
            // Starting from 300, the 300th tick reaches exactly 0. Cancelling the owning Timer
            // stops further ticks, so the counter stays at 0 and verify then reports the code as
            // expired.
            if(left == 0){
                owner.cancel();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, R.string.otp_lbl_expired, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Receives the four boxes joined in order from deliverCode, on the UI thread.
     */
    public abstract static class OtpCallback {
        public abstract void onOtpEntered(String otp);
    }

    /**
     * Without a network nothing is sent. With one, an expired countdown or any empty box only
     * shows a message. Otherwise boxes holding "1", "2", "3", "4" are sent as "1234" together with
     * recipient, and the loader is shown.
     */
    @OnClick(R.id.verifyOTP_button)
    void verifyOtpSubmit() {
        goBack();
        if(getMainActivity().isNetworkAvailable()) {
            if (secondsLeft == 0) {
                getMainActivity().showMessage(getString(R.string.otp_expired_error));
                return;
            }
            String digitOneStr = digitOne.getText().toString();
            String digitTwoStr = digitTwo.getText().toString();
            String digitThreeStr = digitThree.getText().toString();
            String digitFourStr = digitFour.getText().toString();
            if (!digitOneStr.isEmpty() && !digitTwoStr.isEmpty() && !digitThreeStr.isEmpty() && !digitFourStr.isEmpty()) {

                // call verify api
                getMainActivity().showLoading();
                presenter.verifyMrnOtp(digitOneStr + digitTwoStr + digitThreeStr + digitFourStr, recipient);
            } else {
                getMainActivity().showMessage(getString(R.string.otp_incomplete_error));
            }
        }
    }

    /**
     * hideLoading runs on the caller's thread, and the rest is posted to the UI thread because it
     * touches views.
     */
    public void onResendSuccess(String otpFrom) {
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(0,getString(R.string.lbl_MLReg_OTPSuccessResend),null,getString(R.string.lbl_ok),null);
                try {
                    // The old Timer is cancelled before showInitialState replaces the field. Its
                    // task would stop at the owner check anyway.
                    if (timer != null)
                        timer.cancel();
                } catch (Exception e){}
                showInitialState();

                // Clearing the boxes leaves them empty for the new code.
                digitOne.setText("");
                digitTwo.setText("");
                digitThree.setText("");
                digitFour.setText("");
            }
        });
    }

    @OnClick(R.id.cancel_button)
    void cancelSubmit() {
        /* cancel button clicked */
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    @OnClick(R.id.closeDialog_imageView)
    void closeDialog() {
        DashboardNavigator.getInstance(getMainActivity()).popOverlayIfShown();
    }

    /**
     * Shows the loader and asks the presenter for a new code for the same recipient. When
     * onResendSuccess is called, it hides the loader and restarts the countdown.
     */
    @OnClick(R.id.resendOTP_button)
    void resendOtpSubmit() {
            /* resend otp button clicked */
        goBack();
        getMainActivity().showLoading();
        presenter.requestMrnOtp(recipient);
    }

    /**
     * Returns early when the fragment is no longer attached. Otherwise it hides the loader, stops
     * the countdown, then reads the boxes on the UI thread and passes their concatenation to the
     * callback. With no callback it only hides the loader and stops the countdown.
     */
    public void deliverCode() {
        if (getActivity() == null)
            return;
        getMainActivity().hideLoading();
        if (timer != null)
            timer.cancel();
        if (callback != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String digitOneStr = digitOne.getText().toString();
                    String digitTwoStr = digitTwo.getText().toString();
                    String digitThreeStr = digitThree.getText().toString();
                    String digitFourStr = digitFour.getText().toString();
                    callback.onOtpEntered(digitOneStr + digitTwoStr + digitThreeStr + digitFourStr);
                }
            });
        }
    }
}
