/*
 * Collects a four-digit appointment code in four one-character fields and shows a five-minute
 * countdown beside them. Focus moves forward as each field fills. Submit joins the digits and
 * sends them to the presenter together with the reference, and resend asks the presenter for a new
 * code. resetOtpInput restarts the countdown and clears the fields, while submitOtp stops the
 * countdown and passes the entered code and a dependent to the callback. The countdownTimer field
 * is shared by ticks, resets and destroy, and each tick checks that it still belongs to the
 * current timer before touching the views.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.AppointmentOtpPresenter;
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

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import ae.gov.jallanor.flagship.Utils.Logger;

public class OTPAppointmentGuestFragment extends BaseFragment {

    /**
     * Counts down from 300 on the UI thread, one per tick. Zero means expired, and verifyOtpSubmit
     * refuses to submit while it is zero.
     */
    int secondsLeft = 5 * 60;

    @BindView(R.id.text_verfication_title)
    public TextView titleTextView;
    @BindView(R.id.text_information_desc)
    public TextView desciptionTextView;
    @BindView(R.id.text_email)
    public TextView emailMobileTextView;

    @BindView(R.id.edittext_digit_1)
    public EditText digitOne;
    @BindView(R.id.edittext_digit_2)
    public EditText digitTwo;
    @BindView(R.id.edittext_digit_3)
    public EditText digitThree;
    @BindView(R.id.edittext_digit_4)
    public EditText digitFour;
    @BindView(R.id.text_expire_number)
    public TextView expiresNumerTextView;

    private String contact;

    /**
     * Replaced on every startCountdown. It is cancelled on destroy, on expiry, in resetOtpInput
     * and in submitOtp.
     */
    private Timer countdownTimer;

    /**
     * Sent with both the verify and the resend requests.
     */
    String reference;

    private OtpResultCallback callback;

    /**
     * contact and reference are also kept in the arguments Bundle so a recreated instance gets
     * them back. The callback is kept only in a field; only the instance built here carries it.
     */
    public static OTPAppointmentGuestFragment newInstance(String contact, String reference, OtpResultCallback cbck) {
        OTPAppointmentGuestFragment fragment = new OTPAppointmentGuestFragment();
        Bundle args = new Bundle();

        fragment.callback = cbck;
        fragment.contact = contact;
        fragment.reference = reference;
        args.putString("contact", contact);
        args.putString("reference", reference);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built at field initialisation with this fragment as its view.
     */
    private AppointmentOtpPresenter presenter = new AppointmentOtpPresenter(this);

    private void startCountdown() {
        titleTextView.setText(getString(R.string.verification_title));
        desciptionTextView.setText(getString(R.string.verification_desc_email));
        emailMobileTextView.setText(contact);

        // Reset here so a countdown restarted by resetOtpInput runs the full 300 seconds.
        secondsLeft = 5 * 60;
        // countdownTimer must be assigned before CountdownTask is constructed, because the task
        // records the current timer as its owner. In the reverse order every tick would see a
        // mismatch and do nothing.
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(), 1000, 1000);
        // The first tick arrives only after a one-second delay, so the starting value is written
        // directly.
        expiresNumerTextView.setText("5:00");
    }

    /**
     * Each watcher checks the whole field's length rather than the size of the change. Typing "7"
     * into an empty digitOne makes its length 1 and moves focus to digitTwo, while deleting leaves
     * length 0 and focus stays put.
     */
    private void setupOtpInputs() {

// by checking onTextChange will move to the digitTwo if digitOne has 1 value
        digitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {
            }
        });

// by checking onTextChange will move to the digitThree if digitTwo has 1 value
        digitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {
            }
        });

// by checking onTextChange will move to the digitFour if digitThree has 1 value
        digitThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void afterTextChanged(Editable editable) {
            }
        });


// once digitFour has 1 value all the digits are filled
        digitFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (digitFour.length() == 1) {
                    // Filling the last field calls goBack and drops focus but submits nothing;
                    // verification waits for the submit button.
                    goBack();
                    digitFour.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher setup and the countdown both read bound views, so they must come after the
        // bind.
        ButterKnife.bind(this, getView());
        setupOtpInputs();
        startCountdown();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores contact and reference for an instance the framework recreated from its
        // arguments.
        if (getArguments() != null) {
            contact = getArguments().getString("contact");
            reference = getArguments().getString("reference");
        }

        presenter.dispose();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_appointment_guest, container, false);
    }

    /**
     * Cancelling stops CountdownTask from updating views after destruction; a tick already running
     * posts nothing once the fragment is detached. Exceptions from cancel are ignored.
     */
    @Override
    public void onDestroy() {
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // Setting the field to null also makes any tick already queued on the UI thread fail
            // its owner check.
            countdownTimer = null;

        } catch (Exception ex) {
        }
        super.onDestroy();
        Logger.log("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("onStop");
    }


    @OnClick(R.id.button_resend)
    void resendOtpSubmit(){

        // showErrorMessage and resetOtpInput both hide the progress shown here.
        goBack();
        getMainActivity().showProgress();

        presenter.requestAppointmentOtp(reference);
    }

    @OnClick(R.id.cancel_button)
    void cancelSubmit() {
        // Cancel goes back through the navigator, whereas close only pops the overlay.
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    @OnClick(R.id.close_button)
    void closeDialog() {
        DashboardNavigator.getInstance(getMainActivity()).popOverlayIfShown();

    }

    /**
     * Posts each tick's view work to the UI thread, so secondsLeft and the views are changed on
     * that thread only.
     */
    class CountdownTask extends TimerTask {
        /**
         * Captured when the task is created, which happens right after startCountdown assigns the
         * new timer.
         */
        private final Timer owner = countdownTimer;

        @Override
        public void run() {
            // A tick still running when the screen is destroyed and detached finds no activity
            // and posts nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A tick from a timer that has been cancelled or replaced is dropped. For
                    // example, a tick already queued when resetOtpInput starts a new timer would
                    // otherwise make the count fall twice in one second.
                    if (owner != countdownTimer) {
                        return;
                    }
                    secondsLeft--;
                    expiresNumerTextView.setText(Utils.DateUtils.formatMinutes(secondsLeft));

                    // Starting from 300, the 300th tick brings the count to exactly 0. Cancelling
                    // then keeps it from going negative.
                    if (secondsLeft == 0) {
                        countdownTimer.cancel();
                        Toast.makeText(getActivity(), R.string.code_expired, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Hides progress without the null check that NotificationFragment uses, so it needs an
     * attached activity.
     */
    public void showErrorMessage(String message) {

        getMainActivity().hideProgress();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getMainActivity().showMessage(message);

            }
        });
    }

    public void resetOtpInput(String message) {
        getMainActivity().hideProgress();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showDialog(0, getString(R.string.success_message),
                        null, getString(R.string.ok), null);
                // The old timer is cancelled before startCountdown replaces the field. Otherwise
                // its background thread would keep running, even though the owner check drops its
                // ticks.
                try {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                } catch (Exception ex) {
                }

                startCountdown();

                // Clearing leaves each field at length 0, so none of the watchers moves focus or
                // calls goBack.
                digitOne.setText("");
                digitTwo.setText("");
                digitThree.setText("");
                digitFour.setText("");
            }
        });
    }

    /**
     * Receives the four joined digits and the dependent passed to submitOtp.
     */
    public static abstract class OtpResultCallback {
        public abstract void onCodeEntered(String verficationCode, Dependent selectedDependent);
    }

    // submit button click
    @OnClick(R.id.button_submit)
    void verifyOtpSubmit() {

        // goBack runs before any of the checks below, so it happens even when submission is
        // refused.
        goBack();

        // When offline, this method returns without showing a message itself.
        if (!getMainActivity().isConnected()) {
            return;
        }

        if (secondsLeft == 0) {
            getMainActivity().showMessage(getString(R.string.code_expired_message));
            return;
        }
        String digit1 =  digitOne.getText().toString();
        String digit2 =  digitTwo.getText().toString();
        String digit3 =  digitThree.getText().toString();
        String digit4 =  digitFour.getText().toString();

        // A single empty field blocks submission. Contents are not checked to be digits here.
        if (digit1.isEmpty() || digit2.isEmpty() || digit3.isEmpty() || digit4.isEmpty()) {
            getMainActivity().showMessage(getString(R.string.incorrect_verification_code));

        } else {
            // Fields holding 1, 2, 3 and 4 give the code "1234".
            String verficationCode = digit1 + digit2 + digit3 + digit4;
            getMainActivity().showProgress();

            presenter.verifyAppointmentOtp(verficationCode, reference);
        }
    }

    /**
     * Returns quietly if the fragment is detached. It expects startCountdown to have created
     * countdownTimer already, since the cancel below has no null check.
     */
    public void submitOtp(Dependent selectedDependent) {
        if (getActivity() == null)
            return;
        getMainActivity().hideProgress();
        countdownTimer.cancel();

        // With no callback, the countdown is still stopped but the code is not passed on.
        if (callback != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The code is rebuilt from the fields as they are now, not taken from the
                    // earlier submit.
                    String digit1 =  digitOne.getText().toString();
                    String digit2 =  digitTwo.getText().toString();
                    String digit3 =  digitThree.getText().toString();
                    String digit4 =  digitFour.getText().toString();
                    String verficationCode = digit1 + digit2 + digit3 + digit4;

                    callback.onCodeEntered(verficationCode, selectedDependent);
                }
            });
        }
    }
}
