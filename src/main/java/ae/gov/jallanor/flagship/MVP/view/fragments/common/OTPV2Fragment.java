/*
 * Shows a four-box code entry screen, counts down five minutes on a background timer, and sends
 * the typed code to OTPPresenter for checking. The recipient is tested against an email pattern,
 * and that result picks the title and description texts. On resend, the same test decides whether
 * the code is requested by mail or by phone. Views are bound in onActivityCreated, then the digit
 * watchers are attached and showInitialState starts the countdown. The timer thread decrements
 * secondsLeft without a lock and posts label updates to the UI thread. deliverCode passes the code
 * it is given, not the typed digits, to the caller's OtpCallback.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.OTPPresenter;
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

public class OTPV2Fragment extends BaseFragment {

    /**
     * Replaced on every restart and set to null in onDestroy.
     */
    private Timer timer;
    private OTPV2Fragment.OtpCallback callback;
    /**
     * Used both for the email check and as the target of verify and resend requests.
     */
    private String recipient;
    /**
     * Shown under the title. newInstance makes it the same as recipient.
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
     * Seconds remaining. showInitialState resets it to 300 (5 * 60), and it is decremented once
     * per tick on the timer thread.
     */
    int secondsLeft = 5 * 60;

    private OTPPresenter presenter = new OTPPresenter(this);

    /**
     * Shows the recipient itself as the display text.
     */
    public static OTPV2Fragment newInstance(String OTP, String recipient, OtpCallback callback){
        return newInstanceWithOtp(OTP, recipient, recipient, callback);
    }

    /**
     * Only the code goes into the arguments, under "OTP". Recipient, display text and callback
     * live in fields of this instance.
     */
    public static OTPV2Fragment newInstanceWithOtp(String OTP, String recipient, String displayText, OtpCallback callback){
        OTPV2Fragment fragment = new OTPV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("OTP", OTP);
        fragment.callback = callback;
        fragment.recipient = recipient;
        fragment.displayText = displayText;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after the views are bound.
     */
    private void showInitialState() {
        /* check if recepient is email or mobile to show title correspondingly */
        String re = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
        boolean isEmail = (recipient != null) && Utils.matchesPattern(recipient.toLowerCase(), re);
        if(isEmail){
            titleTextView.setText(getString(R.string.activation_code_email));
            desciptionTextView.setText(getString(R.string.description_email));
        }else{
            titleTextView.setText(getString(R.string.activation_code));
            desciptionTextView.setText(getString(R.string.description));
        }
        emailMobileTextView.setText(displayText);
        secondsLeft = 5 * 60;
        timer = new Timer();
        // The first tick comes after one second and then one comes each second, so 300 ticks run
        // down to zero in about five minutes.
        timer.schedule(new OTPV2Fragment.CountdownTask(), 1000, 1000);
        // The first tick is a second away, so the label is filled with the full time at once.
        expiresNumerTextView.setText("5:00");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs getView, and both calls below use bound views.
        ButterKnife.bind(this, getView()); //bind your views
        // The code given to the factory comes back from the arguments here. With no arguments it
        // stays null.
        String OTP = null;
        if (getArguments() != null)
            OTP = getArguments().getString("OTP");
        bindDigitWatchers();
        showInitialState();
    }

    /**
     * Typing one character into a box moves focus to the next box and shows its cursor. A box
     * emptied to zero length moves nothing, so clearing all four on resend leaves focus in place.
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
                // The fourth box has no successor, so it calls goBack and releases focus.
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
     * hideLoading is called on the calling thread, and the message itself is posted to the UI
     * thread.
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
        try{
            // Stops further ticks so no task tries to update views after destroy. A tick already
            // running posts nothing once the fragment is detached.
            if (timer != null)
                timer.cancel();

            // Any exception from cancel is swallowed, so super.onDestroy still runs.
            timer = null;
        }catch (Exception e){

        }
        super.onDestroy();
        com.orhanobut.logger.Logger.d("onDestroy");
    }

    /**
     * Holds no reference to a particular Timer. It decrements the shared counter and, at zero,
     * cancels itself with TimerTask.cancel.
     */
    class CountdownTask extends TimerTask {
        public void run() {
            // Runs on the Timer's background thread without a lock.
            secondsLeft--;
            // A tick still running when the screen is destroyed and detached finds no activity
            // and posts nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the UI thread runs this, so it shows the latest count.
                    expiresNumerTextView.setText(Utils.DateFormatter.formatMinutes(secondsLeft));
                }
            });
            // Starting from 300 and going down by one, the counter reaches exactly 0. The task
            // then cancels itself (onDestroy may already have cleared timer), so the counter
            // stays at 0.
            if(secondsLeft == 0){
                cancel();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, R.string.otp_lbl_expired, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Receives the code passed into deliverCode, on the UI thread.
     */
    public abstract static class OtpCallback {
        public abstract void onOtpEntered(String otp);
    }

    /**
     * Without a network nothing further happens. With one, a zero counter or any empty box only
     * shows a message. Otherwise boxes holding "9", "0", "1", "2" are joined in order as "9012"
     * and sent with recipient while the loader shows.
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
                presenter.verifyOtp(digitOneStr + digitTwoStr + digitThreeStr + digitFourStr, recipient);
            } else {
                getMainActivity().showMessage(getString(R.string.otp_incomplete_error));
            }
        }
    }

    /**
     * The view work is posted to the UI thread. The old Timer is cancelled before showInitialState
     * creates a new one and resets the counter to 300, and then the boxes are emptied for the new
     * code.
     */
    public void onResendSuccess(String otpFrom) {
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(0,getString(R.string.lbl_MLReg_OTPSuccessResend),null,getString(R.string.lbl_ok),null);
                try {
                    if (timer != null)
                        timer.cancel();
                } catch (Exception e){}
                showInitialState();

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

    @OnClick(R.id.resendOTP_button)
    void resendOtpSubmit() {
            /* resend otp button clicked */
        goBack();
        getMainActivity().showLoading();
        try {
            // Uses the same pattern and lowercasing as showInitialState. An email recipient is
            // sent a code by mail, and anything else, including null, by phone. Any exception from
            // this step is discarded.
            String re = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
            boolean isEmail = (recipient != null) && Utils.matchesPattern(recipient.toLowerCase(), re);
            if (isEmail)
                presenter.requestOtpByMail(recipient);
            else
                presenter.requestOtp(recipient);
        } catch (Exception e){
        }
    }

    /**
     * Does nothing when detached. Otherwise it hides the loader, stops the countdown and, if a
     * callback was given, passes code to it on the UI thread.
     */
    public void deliverCode(final String code) {
        if (getActivity() == null)
            return;
        getMainActivity().hideLoading();
        if (timer != null)
            timer.cancel();
        if (callback != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onOtpEntered(code);
                }
            });
        }
    }
}
