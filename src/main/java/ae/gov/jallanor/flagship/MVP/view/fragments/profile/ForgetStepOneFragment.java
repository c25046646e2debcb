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

/**
 * First step of account recovery, with two tabs. Tab 0 recovers the username through an email OTP.
 * Tab 1 starts a password reset by username or email.
 */
public class ForgetStepOneFragment extends ToolBarFragment {

    /**
     * 0 is the username tab and 1 is the password tab. The content shown at start comes from the
     * layout, because updateTabSelection runs only when a tab is tapped.
     */
    private int selectedTab = 1;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(2131298242)
    public EditText usernameEmailEditText;

    @BindView(2131298241)
    public TextInputLayout usernameEmailInputLayout;

    @BindView(2131297744)
    public EditText passwordUsernameEditText;

    @BindView(2131297743)
    public TextInputLayout passwordUsernameInputLayout;

    @BindView(2131297739)
    public EditText passwordEmailEditText;

    @BindView(2131297740)
    public TextInputLayout passwordEmailInputLayout;

    @BindView(2131297253)
    public RelativeLayout forgetUsernameContentLayout;

    @BindView(2131298243)
    public RelativeLayout usernameTab;

    @BindView(2131297742)
    public RelativeLayout passwordTab;

    @BindView(2131297252)
    public RelativeLayout forgetPasswordContentLayout;

    private ForgetStepOnePresenter presenter;

    public ForgetStepOneFragment() {
        presenter = new ForgetStepOnePresenter(this);
    }

    private void initLayout() {
        applyStyle(ToolBarFragment.STYLE_BACK);

        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(2131099828)));

        dhaLogoImage.setVisibility(View.VISIBLE);

        setLeftButtonVisibility(View.VISIBLE);

        setRightButtonVisibility(View.GONE);

        setTitle("");
    }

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
     * Swaps the tints of the two tabs and shows only the selected tab's content.
     */
    private void updateTabSelection() {
        if (selectedTab == 0) {
            usernameTab.setBackgroundTintList(getResources().getColorStateList(2131099768));
            passwordTab.setBackgroundTintList(getResources().getColorStateList(2131100169));
            forgetUsernameContentLayout.setVisibility(View.VISIBLE);
            forgetPasswordContentLayout.setVisibility(View.GONE);
        } else {
            usernameTab.setBackgroundTintList(getResources().getColorStateList(2131100169));
            passwordTab.setBackgroundTintList(getResources().getColorStateList(2131099768));
            forgetUsernameContentLayout.setVisibility(View.GONE);
            forgetPasswordContentLayout.setVisibility(View.VISIBLE);
        }

        goBack();
    }

    /**
     * The error is posted with runOnUiThread so the call also works off the main thread.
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
       ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }

        // Fades the toolbar's coloured view in over the first 256 px of scroll. For example,
        // scrollY 64 gives alpha 0.25, and 256 or more gives 1.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131493051, container, false);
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
     * When the OTP is entered, the overlay is popped and loading is shown. The presenter then
     * receives the OTP with the email field's text read at that moment, not the email parameter.
     */
    public void showOtpScreen(final String email) {
        Logger.info("sendOtpWithSuccess");
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showInContainer(2131298176, OTPForgetPasswordFragment.newInstance(false, email, true, usernameEmailEditText.getText().toString(), new OTPForgetPasswordFragment.OtpListener() {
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
        String usernameEmail = usernameEmailEditText.getText().toString().trim();

        // The value is lowercased only to validate it. The trimmed text in its original case is
        // what goes to the presenter.
        if (isValidEmail(usernameEmail.toLowerCase())) {
            usernameEmailInputLayout.setError(null);

        } else {
            usernameEmailInputLayout.setError(getString(2131821531));
            validated = false;
        }

        if (!validated)
            return;

        getMainActivity().showLoading();
        presenter.requestEmailOtp(true, usernameEmail);
    }

    /**
     * Exactly one of username or email must be filled. Both, or neither, is an error. An email
     * alone must also pass isValidEmail, but a username alone is not format-checked.
     */
    @OnClick()
    void verifyPasswordSubmit() {
        boolean validated = true;
        String msg;

        goBack();
        if (!getMainActivity().canSubmit())
            return;

        String username = passwordUsernameEditText.getText().toString().trim();
        String email = passwordEmailEditText.getText().toString().trim();

        if (!username.isEmpty() && !email.isEmpty()) {
            msg = getString(2131821614);
            validated = false;
            getMainActivity().showError(msg);
        } else if (username.isEmpty() && email.isEmpty()) {
            msg = getString(2131820578);
            validated = false;
            getMainActivity().showError(msg);
        } else if (username.isEmpty() && !isValidEmail(email.toLowerCase())) {
            msg = getString(2131821531);
            validated = false;
            getMainActivity().showError(msg);
        }

        if (!validated) {
            return;
        }

        // The flag passed to step two is true when the user info is an email.
        String userInfo = email.isEmpty() ? username : email;
        DashboardNavigator.getInstance(getActivity()).showInContainer(2131298176, ForgetStepTwoFragment.newInstance(!email.isEmpty(), userInfo));
    }

    /**
     * Shown after the username request succeeds. Confirming closes the dialog and pops the top
     * overlay if one is shown.
     */
    public void showSuccessDialog() {
        String msg = getString(2131821938);
        getMainActivity().hideLoading();
        getMainActivity().showAlertDialog(0, getString(2131821816), null, msg, getString(2131821449), new View.OnClickListener() {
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
