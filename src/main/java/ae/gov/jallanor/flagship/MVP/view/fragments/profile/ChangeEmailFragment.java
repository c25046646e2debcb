/*
 * Lets a signed-in user replace the email on their account. updateSubmit validates the typed
 * address and, if it passes, shows the loader and asks the presenter for an OTP for it.
 * showOtpScreen opens an OTP overlay whose callback closes that overlay and sends a User carrying
 * the username and new email to the presenter. showUpdateSuccess writes the new email into the
 * session's saved user, and its dialog runs the optional completion listener before returning to
 * the edit-account screen. The email field is re-read at each of these steps, so its current text
 * is what each step sends or saves.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.ChangeEmailPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ChangeEmailFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    private static final String USERNAME_PARAM = "USERNAME_PARAM";
    private static final String EMAIL_PARAM = "EMAIL_PARAM";

    private String username;
    private String email;
    private DashboardNavigator.CompletionListener listener;

    @BindView(R.id.emailTextView)
    public TextView emailTextView;
    @BindView(R.id.emailEditText)
    public EditText emailEditText;
    @BindView(R.id.mailInputLayout)
    public TextInputLayout mailInputLayout;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Built when the field is initialised, so the presenter already exists when onCreate calls
     * presenter.onCreate().
     */
    private ChangeEmailPresenter presenter = new ChangeEmailPresenter(this);

    /**
     * Empty input returns false before the regex runs. Callers pass the lowercased text.
     */
    private boolean isValidEmail(String email) {
        if (email.isEmpty()) return false;
        String mPattern = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
        return Utils.matchesPattern(email, mPattern);
    }

    /**
     * The username and current email go into the arguments Bundle, so onActivityCreated can read
     * them back when the fragment is recreated.
     */
    public static ChangeEmailFragment newInstance(String username, String email) {
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        Bundle args = new Bundle();

        args.putString(USERNAME_PARAM, username);
        args.putString(EMAIL_PARAM, email);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here rather than in onCreateView because getView() is only set once
        // onCreateView has returned the inflated layout.
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            username = getArguments().getString(USERNAME_PARAM);
            email = getArguments().getString(EMAIL_PARAM);
        }

        showEmail();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    private void showEmail(){
        emailTextView.setText(email);
    }


    @OnClick
    void updateSubmit() {

        goBack();

        // Without a network, the method returns without validating or showing any error, after
        // goBack() has already run.
        if (!getMainActivity().isNetworkAvailable()) return;

        String newUserEmail = emailEditText.getText().toString();

        Boolean isInputsValid = true;
        if (!isValidEmail(newUserEmail.toLowerCase())) {
            mailInputLayout.setError(getString(R.string.error_email_invalid));
            isInputsValid = false;
        }
        else if (newUserEmail.toLowerCase().equals(email.toLowerCase())){
            mailInputLayout.setError(getString(R.string.error_email_same_as_current));
            isInputsValid = false;
        }
        else {
            // Each branch either sets one error or clears it, so the layout shows at most one
            // message per submit. An address for which Utils.isDhaEmail returns true is rejected.
            if (!Utils.isDhaEmail(newUserEmail)) {
                mailInputLayout.setError(null);
            }else {
                mailInputLayout.setError(getString(R.string.error_dha_email_not_allowed));
                isInputsValid = false;
            }
        }

        if (!isInputsValid) return;

        getMainActivity().showLoader();
        // The untrimmed field text is sent. The OTP callback later trims it before the update.
        presenter.requestEmailOtp(emailEditText.getText().toString());
    }


    @OnClick
    void closeDialog() {
        DashboardNavigator.getInstance(getMainActivity()).popOverlayIfShown();
    }

    /**
     * Hides the loader and then posts the alert through runOnUiThread.
     */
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


    public void showUpdateSuccess() {
        getMainActivity().hideLoader();

        // Updates the cached session user in place with the field text, then saves it through
        // updateSavedUser.
        User user = SessionManager.getInstance(getActivity()).currentUser;
        user.setEmail(emailEditText.getText().toString());
        SessionManager.getInstance(getActivity()).updateSavedUser(user);

        getMainActivity().showConfirmationAlert(0, getString(R.string.change_email_success_title),
                getString(R.string.change_email_success_message),
                getString(R.string.change_email_login_again), getString(R.string.dialog_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMainActivity().dismissAlert();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is optional and is set only through setListener.
                                // When it is null, the dialog just navigates back.
                                if(listener != null) {
                                    listener.onComplete();
                                }
                                // Pops the navigation stack back to the entry tagged with
                                // EditAccountFragment's class name.
                                DashboardNavigator.getInstance(getActivity()).popToTag(EditAccountFragment.class.getName());
                            }
                        });
                    }
                });
    }


    public void showOtpScreen(final String recipient) {
        Logger.log("sendOtpWithSuccess");
        getMainActivity().hideLoader();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay receives the recipient and the email currently in the field.
                DashboardNavigator.getInstance(getActivity()).showOverlay(OTPV2Fragment.newInstance(recipient, emailEditText.getText().toString(), new OTPV2Fragment.OtpCallback() {
                    @Override
                    public void onOtpEntered(String otp) {
                        getMainActivity().showLoader();

                        // A new User with only the username and the trimmed email is sent, not the
                        // full session user.
                        User user = new User();
                        user.setUsername(username);
                        user.setEmail(emailEditText.getText().toString().trim());

                        // handleBack closes the OTP overlay before the update request goes out.
                        DashboardNavigator.getInstance(getActivity()).handleBack();

                        presenter.updateUser(user);
                    }
                }));
            }
        });

    }


    /**
     * Stores the callback that the success dialog runs.
     */
    public void setListener(DashboardNavigator.CompletionListener listener) {
        this.listener = listener;
    }
}
