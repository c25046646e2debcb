/*
 * Lets a signed-in user set a new password. updateSubmit reads both password fields and passes
 * them to validateAndChangePassword, which checks them against the rules. When they pass, it shows
 * the loader and requests an OTP for the user's email. showOtpScreen shows an OTP fragment in the
 * container, and its listener closes it and asks the presenter to reset the password using the
 * username, the OTP and the password field's text. showSuccessDialog confirms the change and
 * navigates back.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.ChangePasswordPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.passwordEditText)
    public EditText passwordEditText;
    @BindView(R.id.passwordInputLayout)
    public TextInputLayout passwordInputLayout;
    @BindView(R.id.confirmPasswordEditText)
    public EditText confirmPasswordEditText;
    @BindView(R.id.confirmPasswordInputLayout)
    public TextInputLayout confirmPasswordInputLayout;

    /**
     * Set only by newInstance. Validation, the OTP request and the reset all read it.
     */
    User user;

    private ChangePasswordPresenter presenter = new ChangePasswordPresenter(this);

    /**
     * The user goes into a field rather than the arguments Bundle, so the Bundle stays empty.
     */
    public static ChangePasswordFragment newInstance(User user) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();

        fragment.user = user;

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        setUp();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setUp() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @OnClick
    void updateSubmit() {
        // The network check comes after goBack(). With no network, nothing is validated and no
        // error is shown.
        goBack();

        if (!getMainActivity().isNetworkAvailable()) return;

        validateAndChangePassword(passwordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
    }

    @OnClick
    void closeDialog() {
        // Unlike the email screen, closing here goes through handleBack.
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    public void showErrorMessage(final String errorMessage) {
        Logger.logError("showErrorMessage : errorMessage : " + errorMessage);

        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorAlert(errorMessage);
            }
        });
    }


    /**
     * Hides the loader. The dialog's click dismisses the alert and steps back one screen.
     */
    public void showSuccessDialog() {
        getMainActivity().hideLoader();

        getMainActivity().showConfirmationAlert(0, getString(R.string.change_password_success_title),
                getString(R.string.change_password_success_message),
                getString(R.string.change_password_login_again), getString(R.string.dialog_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMainActivity().dismissAlert();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DashboardNavigator.getInstance(getActivity()).handleBack();
                            }
                        });
                    }
                });
    }

    /**
     * The two fields are checked independently, so both can show an error from one submit. The OTP
     * is requested only when neither has an error.
     */
    public void validateAndChangePassword(String password, String confirmPassword) {
        Logger.log("changePassword");

        boolean isInputsValid = true;
        // A null username becomes "", and the containment check below is skipped when it is empty.
        // Without that guard, every password would contain the empty string and be rejected.
        String userName = user.getUsername() != null ? user.getUsername() : "";

        // password field logic
        if (password.isEmpty()) {
            passwordInputLayout.setError(getString(R.string.error_password_empty));
            isInputsValid = false;
        }
        else if (!Utils.matchesPattern(password, "^(?=.*[a-zA-Z])(?=.*[0-9])[A-Za-z0-9@$!*^_#.]{8,20}")) {
            passwordInputLayout.setError(getString(R.string.error_password_rules));
            isInputsValid = false;
        }else if (!userName.isEmpty() && password.toLowerCase().contains(userName.toLowerCase())) {
            passwordInputLayout.setError(getString(R.string.error_password_contains_username));
            isInputsValid = false;
        }
        else {
            passwordInputLayout.setError(null);
        }

        // confirm password field logic
        if (confirmPassword.isEmpty()) {
            confirmPasswordInputLayout.setError(getString(R.string.error_confirm_password_empty));
            isInputsValid = false;
        }
        else if (!password.equals(confirmPassword)) {
            confirmPasswordInputLayout.setError(getString(R.string.error_passwords_do_not_match));
            isInputsValid = false;
        }
        else {
            confirmPasswordInputLayout.setError(null);
        }

        if (!isInputsValid) return;

        getMainActivity().showLoader();
        // The OTP is requested for the user's stored email. The new password is not sent until the
        // OTP is submitted.
        presenter.requestOtpLoggedIn(user.getEmail());
    }


    public void showOtpScreen(final String recipient) {
        Logger.log("sendOtpWithSuccess");
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OTP fragment is placed in R.id.container and given the recipient and the
                // user's email.
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container, OTPForgetPasswordFragment.newInstance(false, recipient, true, user.getEmail(), new OTPForgetPasswordFragment.OtpListener() {
                    @Override
                    public void onOtpSubmitted(String otp) {
                        getMainActivity().showLoader();

                        // Steps back from the OTP screen before the reset starts. The password is
                        // re-read from the field at this moment.
                        DashboardNavigator.getInstance(getActivity()).handleBack();
                        presenter.resetPassword(user.getUsername(), otp, passwordEditText.getText().toString());
                    }
                }));
            }
        });

    }


}
