/*
 * Screen where a user enters a new email address, accepts the terms, and replaces the address on
 * their account after verifying it by one-time code. updateSubmit validates the input locally and
 * hands the text to UpdateEmailPresenter.verifyEmail, and requestOtp asks the presenter to email a
 * code. showOtpScreen pushes OTPFragment, whose onVerified callback builds a User from the stored
 * username and the field's text and passes it to presenter.updateUser. The email is read from
 * emailEditText each time rather than stored, so every step uses whatever the field holds at that
 * moment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.UpdateEmailPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

public class HCUpdateEmailFragment extends ToolBarFragment {

    /**
     * Constructed with this fragment; onDestroy calls the presenter's onDestroy before the
     * fragment's own.
     */
    private UpdateEmailPresenter presenter = new UpdateEmailPresenter(this);

    @BindView(R.id.checkbox)
    public CheckBox checkbox;
    @BindView(R.id.emailEditText)
    public EditText emailEditText;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Optional; submitEmail does nothing until setEmailListener supplies one.
     */
    private DashboardNavigator.TagListener emailListener;

    private String username;

    private void setupLayout() {
        applyStyle(STYLE_BACK);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.hc_update_email_main_title));
    }

    /**
     * Empty input is rejected before the pattern runs. The last part of the pattern allows only
     * lowercase letters, which is why updateSubmit lowercases the text before calling this.
     */
    private boolean isValidEmail(String email) {
        return !email.isEmpty() && Utils.matchesPattern(email, "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$");

    }

    public static HCUpdateEmailFragment newInstance(String username, String email) {
        HCUpdateEmailFragment fragment = new HCUpdateEmailFragment();
        Bundle args = new Bundle();
        args.putString("USERNAME_PARAM", username);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the progress indicator first, then posts the dialog with runOnUiThread so background
     * callers can use it; updateSubmit also uses it for local validation errors.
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

    @OnClick
    void termsTextSubmit() {
        // Pushes the terms screen into the main container with a false flag and the two terms
        // titles.
        DashboardNavigator.getInstance(getActivity()).showFragment(R.id.main, TermsConditionsFragment.newInstance(false,
                getString(R.string.terms_and_conditions_main_title),getString(R.string.terms_and_conditions_terms_list_fragment_title)));
    }


    @OnClick
    void updateSubmit() {
        goBack();
        if (!getMainActivity().isNetworkAvailable())
            return;

        String emailText = emailEditText.getText().toString();
        // Checks run in order and stop at the first failure: format, then the isDhaEmail rule on
        // the original text, then the terms checkbox. Each failure shows its own message, and
        // showErrorMessage hides the progress indicator.
        if (!isValidEmail(emailText.toLowerCase())) {
            showErrorMessage(getString(R.string.login_email_format_alert));
            return;
        }

        if (Utils.isDhaEmail(emailText)) {
            showErrorMessage(getString(R.string.hc_update_email_dha_email_warning));
            return;
        }

        if (!checkbox.isChecked()) {
            showErrorMessage(getString(R.string.transfer_terms_alert));
            return;
        }

        // Progress is shown only once all local checks pass, just before the presenter's
        // verification request.
        getMainActivity().showProgress();
        presenter.verifyEmail(emailText);

    }

    public void requestOtp() {

        // Sends the field's current text, not the value verifyEmail checked, so an edit in between
        // changes the address the code goes to.
        presenter.requestEmailOtp(emailEditText.getText().toString());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, this.getView());
        if (getArguments() != null) {
            username = getArguments().getString("USERNAME_PARAM");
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
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_update_email, container, false);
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


    public void showOtpScreen(String emailOrMobile) {
        Logger.logInfo("sendOtpWithSuccess");
        getMainActivity().hideProgress();
        final String message = emailOrMobile;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {


                // OTPFragment receives the message passed in, the current email text and a null
                // third argument; its callback runs once the code is verified.
                DashboardNavigator.getInstance(getActivity()).showFragment(R.id.main,
                        OTPFragment.newInstance(message, emailEditText.getText().toString(),null,new OTPFragment.ResultCallback() {
                            @Override
                            public void onVerified() {

                                // The User carries only the username and the email; navigateBack
                                // runs before updateUser, so the OTP screen is left before the
                                // update is requested.
                                getMainActivity().showProgress();
                                User user = new User();
                                user.setUsername(username);
                                user.setEmail(emailEditText.getText().toString());
                                DashboardNavigator.getInstance(getActivity()).navigateBack();

                                presenter.updateUser(user);
                            }
                        }));

            }
        });


    }

    public void setEmailListener(DashboardNavigator.TagListener emailListener) {
        this.emailListener = emailListener;
    }

    /**
     * Passes the field's current text to the listener, or does nothing if none was set.
     */
    public void submitEmail() {
        if(emailListener != null)
            emailListener.onTagSelected(emailEditText.getText().toString());

    }
}
