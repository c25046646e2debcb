/*
 * Serves the first step of account recovery with two tabs: one asks for an email to recover a
 * username, the other for a username or an email to reset a password. Tab taps set selectedTab and
 * call updateTabSelection to swap tints and content. The username path validates the email and
 * asks ForgetStepOnePresenter for a one-time code. showOtpScreen opens an OTP overlay whose
 * submitted code goes back to the presenter with the same field, and showSuccessDialog confirms
 * and pops the overlay. The password path only validates locally and opens ForgetStepTwoFragment
 * with the chosen identifier.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPForgetPasswordFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.ForgetStepOnePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ForgetStepOneFragment extends ToolBarFragment {

    /**
     * 0 means the username tab and any other value means the password tab. It starts at 1, but the
     * views change only when updateTabSelection runs after a tab tap.
     */
    private int selectedTab = 1;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.username_email_edit_text)
    public EditText usernameEmailEditText;

    @BindView(R.id.username_email_input_layout)
    public TextInputLayout usernameEmailInputLayout;

    @BindView(R.id.passwordUsername_InputEditText)
    public EditText passwordUsernameEditText;

    @BindView(R.id.passwordUsernameInputLayout)
    public TextInputLayout passwordUsernameInputLayout;

    @BindView(R.id.passwordEmail_InputEditText)
    public EditText passwordEmailEditText;

    @BindView(R.id.passwordEmail_edittextInputLayout)
    public TextInputLayout passwordEmailInputLayout;

    @BindView(R.id.forget_username_content_layout)
    public RelativeLayout forgetUsernameContentLayout;

    @BindView(R.id.username_tab)
    public RelativeLayout usernameTab;

    @BindView(R.id.passwordTab_layout)
    public RelativeLayout passwordTab;

    @BindView(R.id.forget_password_content_layout)
    public RelativeLayout forgetPasswordContentLayout;

    private ForgetStepOnePresenter presenter;

    public ForgetStepOneFragment() {
        presenter = new ForgetStepOnePresenter(this);
    }

    private void initLayout() {
        applyStyle(ToolBarFragment.STYLE_BACK);

        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.frontline_checker_color)));

        dhaLogoImage.setVisibility(View.VISIBLE);

        setLeftButtonVisibility(View.VISIBLE);

        setRightButtonVisibility(View.GONE);

        setTitle("");
    }

    /**
     * Rejects empty input before trying the pattern. The final group allows only two or more
     * lowercase letters after the last dot, so callers pass a lowercased copy; that lets an
     * upper-case ending such as .COM pass.
     */
    private boolean isValidEmail(String Email) {
        return !Email.isEmpty() && Utils.matchesPattern(Email, "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$");
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static ForgetStepOneFragment newInstance(String param1, String param2) {
        ForgetStepOneFragment fragment = new ForgetStepOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tab 0 highlights the username tab and shows its content. Every other value highlights the
     * password tab and shows the password content, so exactly one content layout is visible
     * afterwards.
     */
    private void updateTabSelection() {
        if (selectedTab == 0) {
            usernameTab.setBackgroundTintList(getResources().getColorStateList(R.color.tab_selected));
            passwordTab.setBackgroundTintList(getResources().getColorStateList(R.color.tab_unselected));
            forgetUsernameContentLayout.setVisibility(View.VISIBLE);
            forgetPasswordContentLayout.setVisibility(View.GONE);
        } else {
            usernameTab.setBackgroundTintList(getResources().getColorStateList(R.color.tab_unselected));
            passwordTab.setBackgroundTintList(getResources().getColorStateList(R.color.tab_selected));
            forgetUsernameContentLayout.setVisibility(View.GONE);
            forgetPasswordContentLayout.setVisibility(View.VISIBLE);
        }

        goBack();
    }

    /**
     * Hides the loading indicator immediately, then posts the error message to the UI thread.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // Views must be bound here before the scroll listener and initLayout touch them.
       ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps scroll offset to alpha. Below 256, alpha is scrollY / 256 in float
                // division, so 64 gives 0.25. From 256 on, it stays at 1.0.
                float h = 256.0f;
                float alpha = 1.0f;

                if (scrollY < h) {
                    alpha = scrollY / h;
                }
                setColoredAlpha(alpha);
            }
        });

        initLayout();
        doNothing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter created in the constructor before the base teardown.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_step_one, container, false);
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

    @OnClick()
    void passwordLayoutSubmit() {
        selectedTab = 1;
        updateTabSelection();
    }

    @OnClick()
    void usernameSubmit() {
        selectedTab = 0;
        updateTabSelection();
    }

    /**
     * Opens the OTP overlay in top_container on the UI thread, passing the email and the field's
     * current text. When a code is entered, the overlay is popped, loading is shown and the
     * presenter is asked for the username. The field text is read again at that moment, without
     * the trim applied when the code was requested.
     */
    public void showOtpScreen(final String email) {
        Logger.info("sendOtpWithSuccess");
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.top_container, OTPForgetPasswordFragment.newInstance(false, email, true, usernameEmailEditText.getText().toString(), new OTPForgetPasswordFragment.OtpListener() {
                    @Override
                    public void onOtpSubmitted(String otp) {
                        DashboardNavigator.getInstance(getActivity()).popTopOverlay();
                        getMainActivity().showLoading();
                        presenter.requestUsernameEmail(otp, usernameEmailEditText.getText().toString());
                    }
                }));
            }
        });

    }

    @OnClick()
    void verifyForgetUsernameSubmit() {
        boolean validated = true;

        goBack();
        if (!getMainActivity().canSubmit())
            return;
        // Trimmed before checking. The lowercased copy is used only for validation; the trimmed
        // original is what the presenter receives.
        String usernameEmail = usernameEmailEditText.getText().toString().trim();

        if (isValidEmail(usernameEmail.toLowerCase())) {
            // Clears any earlier error on success so a stale message does not stay under the
            // field.
            usernameEmailInputLayout.setError(null);

        } else {
            usernameEmailInputLayout.setError(getString(R.string.error_email_invalid));
            validated = false;
        }

        if (!validated)
            return;

        getMainActivity().showLoading();
        // Loading stays visible until showOtpScreen, showErrorMessage or showSuccessDialog hides
        // it.
        presenter.requestEmailOtp(true, usernameEmail);
    }

    @OnClick()
    void verifyPasswordSubmit() {
        boolean validated = true;
        String msg;

        goBack();
        if (!getMainActivity().canSubmit())
            return;

        String username = passwordUsernameEditText.getText().toString().trim();
        String email = passwordEmailEditText.getText().toString().trim();

        // Exactly one field must be filled: both filled or both empty give an error, and an email
        // alone must also pass isValidEmail. A username alone is checked only for being non-empty.
        if (!username.isEmpty() && !email.isEmpty()) {
            msg = getString(R.string.forget_enter_only_one);
            validated = false;
            getMainActivity().showError(msg);
        } else if (username.isEmpty() && email.isEmpty()) {
            msg = getString(R.string.forget_enter_username_or_email);
            validated = false;
            getMainActivity().showError(msg);
        } else if (username.isEmpty() && !isValidEmail(email.toLowerCase())) {
            msg = getString(R.string.error_email_invalid);
            validated = false;
            getMainActivity().showError(msg);
        }

        if (!validated) {
            return;
        }

        // The flag passed on is true only when an email was used. For example, a filled username
        // with an empty email sends false and the username.
        String userInfo = email.isEmpty() ? username : email;
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.top_container, ForgetStepTwoFragment.newInstance(!email.isEmpty(), userInfo));
    }

    /**
     * On OK, the dialog is dismissed and any shown overlay is popped, with the pop posted to the
     * UI thread.
     */
    public void showSuccessDialog() {
        String msg = getString(R.string.forget_request_sent);
        getMainActivity().hideLoading();
        getMainActivity().showAlertDialog(0, getString(R.string.success_title), null, msg, getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().dismissAlertDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                    }
                });
            }
        });
    }

    private void doNothing() {
    }
}
