/*
 * Second step of volunteer registration, where the user enters a one-time code while a five-minute
 * countdown runs. onActivityCreated binds the views, reads name, mobile and blood group from the
 * arguments, and starts the countdown. A Timer thread then decrements remainingSeconds every
 * second, posts the label update to the UI thread, and goes back at zero. Submit sends the typed
 * code with the mobile number to the presenter, and resend asks the presenter for a new code. The
 * public methods hide the loading indicator or post their work to the UI thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiVolunteerPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import java.util.Timer;
import java.util.TimerTask;

public class DammiVolunteerStepTwoFragment extends ToolBarFragment {


    @BindView(R.id.expiresNumerTextView)
    TextView expiresNumerTextView;
    @BindView(R.id.codeEditText)
    EditText codeEditText;
    /**
     * Read and written by both the timer thread and the UI thread.
     */
    int remainingSeconds = 300;
    DammiVolunteerPresenter otpPresenter = new DammiVolunteerPresenter(this);
    /**
     * Replaced on every start; it must already exist when onStop, resendClicked or
     * submitRegistration cancel it.
     */
    private Timer countdownTimer;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.titleText)
    TextView titleText;
    private String volunteerName;
    private String mobile;
    private String bloodGroup;

    public DammiVolunteerStepTwoFragment() {
    }
    private void setupViews(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.volunteer_title));
    }
    /**
     * A new Timer is needed each time because a cancelled Timer cannot schedule again. The first
     * tick only comes after 1000 ms, so the label is set here; the 300th tick reaches zero.
     */
    private void startCountdown() {
        remainingSeconds = 300;
        countdownTimer = new Timer();
        countdownTimer.schedule(new DammiVolunteerStepTwoFragment.CountdownTask(), 1000, 1000);
        expiresNumerTextView.setText("5:00");
    }

    public void showError(final String message) {
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(message);
            }
        });

    }
    /**
     * Runs on the Timer's background thread. View updates, the toast and the way back are posted
     * to the UI thread. At zero the timer cancels itself and the screen goes back.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            remainingSeconds--;
            // A tick still running when the screen is stopped and detached finds no activity
            // and posts nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    expiresNumerTextView.setText(Utils.Companion.formatMinutes(remainingSeconds));
                }
            });
            // Only an exact zero ends the countdown. Cancelling inside run lets this tick finish
            // but stops later ones.
            if (remainingSeconds == 0) {
                countdownTimer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.volunteer_request_submitted, Toast.LENGTH_LONG).show();
                        DashboardNavigator.getInstance(getActivity()).handleBack();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupViews();
        // Keys are case-sensitive and must match the previous step's. Without arguments the three
        // fields stay null and are passed on as null.
        if (getArguments() != null) {
            getArguments().getString("OTP");
            volunteerName = getArguments().getString("NAME");
            mobile = getArguments().getString("MOBILE");
            bloodGroup = getArguments().getString("BloodGroup");

        }
        startCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_volunteer_step_two, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only onActivityCreated and onResendSuccess start a countdown again.
        countdownTimer.cancel();

    }
    /**
     * Step three gets empty arguments; it reads what it shows from DammiManager.
     */
    public void goToStepThree(){

        getMainActivity().hideLoading();
        DashboardNavigator.getInstance(getActivity()).showFragment(DammiVolunteerStepThreeFragment.newInstance("",""));
    }

    @OnClick
    void resendClicked(){
        goBack();

        // Offline, the method returns before cancelling, so the running countdown continues.
        if (!getMainActivity().isConnected())
            return;
        // onResendSuccess later starts a fresh countdown from 300 seconds.
        countdownTimer.cancel();

        getMainActivity().showLoading();
        otpPresenter.requestOtp(mobile);
    }

    public void onResendSuccess(String message) {
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // startCountdown writes the label, so it is posted to the UI thread.
                startCountdown();

            }
        });
    }

    @OnClick
    void submitClicked() {
        goBack();

        if (!getMainActivity().isConnected())
            return;
        getMainActivity().showLoading();
        otpPresenter.verifyOtp(codeEditText.getText().toString(), mobile);
    }
    public void submitRegistration(){
        // Cancelling and sending run together on the UI thread, so the countdown stops before
        // name, mobile and blood group are sent.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownTimer.cancel();
                otpPresenter.sendEmergencyContact(volunteerName,mobile,bloodGroup);
            }
        });




    }


}
