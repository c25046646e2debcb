/*
 * Second step of a password-reset flow: the user picks email or SMS, the fragment asks
 * ForgetStepTwoPresenter for a one-time code, and on success it pushes an OTP entry screen.
 * newInstance stores userInfo and the isEmailOrUsername flag in the argument Bundle, and
 * onActivityCreated reads them back and binds the views. Both values then pass unchanged to the
 * presenter and to each later screen. requestOtp shows a progress indicator, which showOtpScreen
 * and showErrorMessage hide again; both of those post their UI work with runOnUiThread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.ForgetStepTwoPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ForgetStepTwoFragment extends ToolBarFragment {

    @BindView(R.id.mobileRadioButton)
    public RadioButton mobileRadioButton;
    @BindView(R.id.emailRadioButton)
    public RadioButton emailRadioButton;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    /**
     * Built with this fragment at construction and released in onDestroy, so it lives as long as
     * the fragment instance rather than its view.
     */
    private ForgetStepTwoPresenter presenter = new ForgetStepTwoPresenter(this);
    String userInfo;
    boolean isEmailOrUsername = false;


    private void setupLayout() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
    }

    /**
     * The values go into the argument Bundle rather than fields, so the framework restores them if
     * the fragment is recreated; onActivityCreated reads them back under the same two keys.
     */
    public static ForgetStepTwoFragment newInstance(boolean isEmailOrUsername, String userInfo) {
        ForgetStepTwoFragment fragment = new ForgetStepTwoFragment();
        Bundle args = new Bundle();
        args.putString("USERINFO_PARAM", userInfo);
        args.putBoolean("IS_EMAIL_OR_USERNAME_PARAM", isEmailOrUsername);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the progress indicator at once, then shows the dialog on the UI thread, so it can be
     * called from a background thread.
     */
    public void showErrorMessage(String errorMessage) {
        Logger.logError("showErrorMessage : errorMessage : " + errorMessage);
        final String message = errorMessage;
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                getMainActivity().showErrorDialog(message);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before setupLayout and before any click, because requestOtp and
        // showOtpScreen both read radioGroup.
        ButterKnife.bind(this, this.getView());
        if (getArguments() != null) {
            userInfo = getArguments().getString("USERINFO_PARAM");
            isEmailOrUsername = getArguments().getBoolean("IS_EMAIL_OR_USERNAME_PARAM");
        }
        setupLayout();
        initViews();
    }

    private void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_forget_step2, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    public void requestOtp() {
        Logger.logInfo("getOtp");
        getMainActivity().showProgress();

        // With nothing checked, getCheckedRadioButtonId returns -1, so the else branch sends the
        // code by SMS.
        if (radioGroup.getCheckedRadioButtonId() == R.id.emailRadioButton) {
            presenter.requestEmailOtp(isEmailOrUsername, userInfo);
        } else {
            presenter.requestSmsOtp(isEmailOrUsername, userInfo);
        }

    }

    @OnClick
    void sendOtpSubmit() {
        goBack();
        // When offline the method stops here: no progress indicator is shown and no code is
        // requested.
        if (!getMainActivity().isNetworkAvailable())
            return;

        requestOtp();
    }

    public void showOtpScreen(String emailOrMobile) {
        Logger.logInfo("sendOtpWithSuccess");
        getMainActivity().hideProgress();
        final String message = emailOrMobile;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Read when the runnable runs, not when the code was requested; it is true only if
                // the mobile button is checked at that moment.
                boolean isPhone = (radioGroup.getCheckedRadioButtonId() == R.id.mobileRadioButton ? true : false);
                DashboardNavigator.getInstance(getActivity()).showFragment(R.id.main, OTPForgetPasswordFragment.newInstance(isPhone, message, isEmailOrUsername, userInfo, new OTPForgetPasswordFragment.OtpListener() {
                    @Override
                    public void onOtpSubmitted(String otp) {
                        // Removes the OTP screen, then opens ForgetStepFourFragment with the same
                        // flag and userInfo plus the code the user entered.
                        DashboardNavigator.getInstance(getActivity()).popFragment();
                        DashboardNavigator.getInstance(getActivity()).showFragment(R.id.main, ForgetStepFourFragment.newInstance(isEmailOrUsername,userInfo,otp));

                    }
                }));

            }
        });


    }
}
