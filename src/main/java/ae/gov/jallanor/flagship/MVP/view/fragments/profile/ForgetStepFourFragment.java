/*
 * Lets a user set a new password as the last step of recovery. newInstance packs a flag, the user
 * identifier and the one-time code into arguments. onActivityCreated binds the views, reads the
 * arguments back and appends the identifier to the description in a darker color. Eye buttons
 * toggle masking on the two password fields, and submitPasswordChange validates locally and hands
 * the identifier, code and new password to ForgetPasswordPresenter. showErrorMessage and
 * showPasswordChangedDialog are the public ways to end a pending request, and each hides the
 * loading indicator that submitPasswordChange turned on.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.ForgetPasswordPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ForgetStepFourFragment extends ToolBarFragment {
    private static final String USERINFO_PARAM = "USERINFO_PARAM";
    private static final String OTP_PARAM = "OTP_PARAM";
    private static final String IS_EMAIL_OR_USERNAME_PARAM = "IS_EMAIL_OR_USERNAME_PARAM";

    /**
     * Filled from the arguments in onActivityCreated; until then these keep their defaults of
     * false and null.
     */
    private boolean isEmailOrUsername;
    private String userInfo;
    private String otp;

    @BindView(R.id.password_edittext)
    public EditText passwordEditText;

    @BindView(R.id.show_password_button)
    public ImageView showPasswordButton;

    @BindView(R.id.confirm_password_edit_text)
    public EditText confirmPasswordEditText;

    @BindView(R.id.show_confirm_password_button)
    public ImageView showConfirmPasswordButton;


    @BindView(R.id.reset_password)
    public Button resetPasswordButton;

    @BindView(R.id.description)
    public TextView descriptionText;

    private ForgetPasswordPresenter presenter;

    public ForgetStepFourFragment() {
        presenter = new ForgetPasswordPresenter(this);

    }

    private void configureLayout() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
    }

    public static ForgetStepFourFragment newInstance(boolean isEmailOrUsername, String userInfo, String otp) {
        ForgetStepFourFragment fragment = new ForgetStepFourFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_EMAIL_OR_USERNAME_PARAM, isEmailOrUsername);
        args.putString(USERINFO_PARAM, userInfo);
        args.putString(OTP_PARAM, otp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends userInfo to the current description and colors only that appended part. For example,
     * a description of "Code sent to " (13 characters) plus a 7-character identifier gives a span
     * from 13 to 20. indexOf takes the first occurrence, so an identifier already present earlier
     * in the text moves the span there. If userInfo is null, indexOf throws and the catch leaves
     * the description as it was.
     */
    private void highlightUserInfo() {
        try {
            String highlightedString = userInfo;

            String originalString = descriptionText.getText().toString() + highlightedString;
            SpannableString spannableString = new SpannableString(originalString);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_textColor));
            spannableString.setSpan(foregroundSpan, originalString.indexOf(highlightedString), originalString.indexOf(highlightedString) + highlightedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionText.setText(spannableString);
        } catch (Exception e) {

        }
    }

    /**
     * Ends a pending request with an error: logs it, removes the loading indicator and shows the
     * message through the main activity.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getMainActivity().showError(errorMessage);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // Binding and the argument reads below must both happen before highlightUserInfo, which
       // reads descriptionText and userInfo.
       ButterKnife.bind(this, getView());

        // Without arguments, userInfo and otp stay null and isEmailOrUsername stays false.
        if (getArguments() != null) {
            isEmailOrUsername = getArguments().getBoolean(IS_EMAIL_OR_USERNAME_PARAM);
            userInfo = getArguments().getString(USERINFO_PARAM);
            otp = getArguments().getString(OTP_PARAM);
        }

        configureLayout();
        highlightUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter created in the constructor before the base class tears down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_step_four, container, false);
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
    void showPasswordPasswordSubmit() {
        // The toggle is keyed on the current input type. A masked field, meaning the text-class
        // password type or the bare password variation, is unmasked; anything else is masked.
        // After unmasking, the type is the visible-password variation, which matches neither test,
        // so the next tap masks. After masking, it is the bare password variation, so the next tap
        // unmasks.
        if (passwordEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                && passwordEditText.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            );
        } else {
            passwordEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            passwordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            );
        }

        // Puts the cursor after the last character once the input type has changed.
        passwordEditText.setSelection(passwordEditText.length());
    }

    @OnClick()
    void showConfirmPasswordPasswordSubmit() {
        // The same masking toggle, applied to the confirmation field.
        if (confirmPasswordEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                && confirmPasswordEditText.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            );
        } else {
            confirmPasswordEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            confirmPasswordEditText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            );
        }

        confirmPasswordEditText.setSelection(confirmPasswordEditText.length());
    }

    /**
     * Runs the checks in order and reports only the first failure, because each later check
     * requires message to still be null. For example, an empty password shows the empty-password
     * error, not the rules error.
     */
    public void submitPasswordChange(String password, String confirmPassword) {
        Logger.info("changePassword");
        String message = null;

        if (password.isEmpty()) {
            message = getString(R.string.error_password_empty);
        }

        // Requires at least one letter and one digit, using only letters, digits and @$!*^_#., in
        // a run of 8 to 20 such characters. "abcdefgh" fails for lacking a digit, and "abc123"
        // fails for being shorter than 8.
        if (message == null && !Utils.matchesPattern(password, "^(?=.*[a-zA-Z])(?=.*[0-9])[A-Za-z0-9@$!*^_#.]{8,20}")) {
            message = getString(R.string.error_password_rules);
        }

        if (message == null && confirmPassword.isEmpty()) {
            message = getString(R.string.error_confirm_password_empty);
        }

        // An exact comparison, so differences in case or trailing spaces count as a mismatch.
        if (message == null && !password.equals(confirmPassword)) {
            message = getString(R.string.error_passwords_do_not_match);
        }

        if (message != null) {
            getMainActivity().showError(message);
            return;
        }

        // The indicator stays up until showErrorMessage or showPasswordChangedDialog hides it.
        getMainActivity().showLoading();

        // The flag decides which slot carries userInfo. True sends it as the second argument with
        // the first null; false sends it as the first with the second null. The code and the new
        // password follow in both cases.
        presenter.resetPassword(isEmailOrUsername ? null : userInfo, isEmailOrUsername ? userInfo : null, otp, password);
    }

    @OnClick()
    void verifySubmit() {
        goBack();
        // Stops here when the main activity reports it cannot submit; otherwise the current text
        // of both fields is validated and sent.
        if (!getMainActivity().canSubmit())
            return;

        submitPasswordChange(passwordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
    }

    public void showPasswordChangedDialog() {
        Logger.info("changePasswordWithSuccess");
        getMainActivity().hideLoading();

        // On OK, the dialog is dismissed and the navigator pops back to the entry tagged with
        // LoginMainFragment's class name, with the pop posted to the UI thread.
        getMainActivity().showAlertDialog(0, getMainActivity().getString(R.string.success_title), null, getMainActivity().getString(R.string.reset_password_success_message), getMainActivity().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().dismissAlertDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardNavigator.getInstance(getActivity()).popToTag(LoginMainFragment.class.getName());
                    }
                });
            }
        });
    }
}
