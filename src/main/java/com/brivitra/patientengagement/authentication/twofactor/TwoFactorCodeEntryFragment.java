package com.brivitra.patientengagement.authentication.twofactor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.AuthServiceLocator;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorAuthenticationStatus;
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryStatus;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.callbacks.AuthenticationCallback;
import com.brivitra.patientengagement.authentication.session.DeviceInfo;
import com.brivitra.patientengagement.authentication.session.SendCodeResponse;
import com.brivitra.patientengagement.authentication.session.ValidateCodeResponse;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

/**
 * Code-entry step of the two-factor workflows. It sends a code by the chosen delivery method,
 * validates what the user types, and then either opens the next screen, reports to the listener,
 * or finishes the activity.
 */
public class TwoFactorCodeEntryFragment extends Fragment {
    private static String ARG_USER_CONTEXT = "userContext";
    private static String ARG_DELIVERY_METHOD = "deliveryMethod";
    private static String ARG_CAN_TRUST_DEVICE = "canTrustDevice";
    private static String ARG_WORKFLOW = "twoFactorWorkflow";
    private boolean shouldSendCodeOnStart;
    private NavigationController navigationHost;
    private AuthenticationCallback listener;
    /**
     * Set while a move to the confirmation screen has been requested but not yet done because
     * navigation was not locked. onStart retries it while this is set.
     */
    private boolean navigationPending;
    private TextView titleTextView;
    private GifView gifView;
    private TextView instructionsTextView;
    private Button onboardingButton;
    private TextView promptTextView;
    private EditText codeEditText;
    private ViewGroup trustDeviceContainer;
    private SwitchCompat trustDeviceSwitch;
    private TextView trustDeviceTextView;
    private BottomButton authenticateButton;
    private TextView resendCodeTextView;
    private Button resendCodeButton;
    private View loadingView;
    /**
     * Delay between starting a status animation and running its follow-up action. The follow-up
     * does not wait for the GIF to finish.
     */
    private static final int GIF_PLAYBACK_GRACE_PERIOD_MILLIS = 1330;

    /**
     * Get a new instance of {@link TwoFactorCodeEntryFragment}
     * @param userContext The user context
     * @param deliveryMethod SMS, email (or other)
     * @param canTrustDevice Whether or not the user can select the "trust this device" option
     * @param workflow the two-factor workflow
     * @return New fragment instance
     */
    public static TwoFactorCodeEntryFragment newInstance(UserContext userContext, TwoFactorDeliveryMethod deliveryMethod, boolean canTrustDevice, TwoFactorWorkflow workflow) {
        TwoFactorCodeEntryFragment fragment = new TwoFactorCodeEntryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_CONTEXT, userContext);
        args.putSerializable(ARG_DELIVERY_METHOD, deliveryMethod);
        args.putBoolean(ARG_CAN_TRUST_DEVICE, canTrustDevice);
        args.putSerializable(ARG_WORKFLOW, workflow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Verify that Fragment can trust device by checking "canTrustDevice"
     *
     * @return True if fragment was created with canTrustDevice == true
     */
    private boolean canTrustDevice() {
        // Missing arguments or a missing key count as false, so the trust option stays hidden.
        return (getArguments() != null && getArguments().containsKey(ARG_CAN_TRUST_DEVICE)) ? getArguments().getBoolean(ARG_CAN_TRUST_DEVICE, false) : false;
    }

    /**
     * The host activity supplies navigation and the result callback. Either may be absent, and
     * every use checks for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            navigationHost = (NavigationController) context;
        }
        if (context instanceof AuthenticationCallback) {
            listener = (AuthenticationCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the original send already happened, so returning here keeps a second code
        // from being sent.
        if (savedInstanceState != null) {
            return;
        }
        // In the LoginWithoutDeliverySelection workflow no code is sent on start. All other
        // workflows, Unknown included, send one.
        if (getWorkflow() != TwoFactorWorkflow.LoginWithoutDeliverySelection) {
            // send a code as soon as the fragment starts
            shouldSendCodeOnStart = true;
        }
    }

    /**
     * The view contains an EditText that the user submits a 2FA code into. After the code is entered the user
     * will press the submit button. If the toggle switch is displayed the user can toggle it and trust their device.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_two_factor_authentication_fragment, container, false);
        titleTextView = rootView.findViewById(R.id.wp_title_text_view);
        gifView = rootView.findViewById(R.id.wp_gif_view);
        instructionsTextView = rootView.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = rootView.findViewById(R.id.wp_two_factor_onboarding_button);
        promptTextView = rootView.findViewById(R.id.wp_prompt_text_view);
        codeEditText = rootView.findViewById(R.id.wp_code_edit_text);
        trustDeviceContainer = rootView.findViewById(R.id.wp_trust_device_switch_container);
        trustDeviceSwitch = rootView.findViewById(R.id.wp_trust_device_switch);
        trustDeviceTextView = rootView.findViewById(R.id.wp_trust_device_text_view);
        authenticateButton = rootView.findViewById(R.id.wp_authenticate_code_button);
        resendCodeTextView = rootView.findViewById(R.id.wp_resend_code_text_view);
        resendCodeButton = rootView.findViewById(R.id.wp_resend_code_button);
        loadingView = rootView.findViewById(R.id.wp_loading_view);
        setupTexts();
        setupClickListeners();
        addCodeTextWatcher();
        applyTheme(rootView);
        resetInput();
        if (!canTrustDevice()) {
            trustDeviceContainer.setVisibility(View.GONE);
        } else {
            // The switch starts checked whenever trusting the device is allowed.
            trustDeviceSwitch.setChecked(true);
        }
        // Post-login workflows hide the in-page title and the onboarding button.
        if (getWorkflow().isPostLoginWorkflow()) {
            titleTextView.setVisibility(View.GONE);
            onboardingButton.setVisibility(View.GONE);
        }
        // preload the gifs that will be played
        // icon_initial_state gif also plays immediately after
        int[] gifsToPreload = new int[] {
                R.raw.wp_two_factor_icon_initial_state,
                R.raw.wp_two_factor_icon_animated_failure,
                R.raw.wp_two_factor_icon_animated_success
        };
        // All three status GIFs are preloaded so that a later success or failure animation starts
        // without a load delay.
        gifView.preload(gifsToPreload);
        gifView.play(R.raw.wp_two_factor_icon_initial_state, 0);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (navigationPending) {
            openNextScreen();
        }
        // The flag is cleared after the first send, so coming back to this fragment does not send
        // another code.
        if (shouldSendCodeOnStart) {
            sendCode(false);
            shouldSendCodeOnStart = false;
            scheduleAccessibilityFocus(instructionsTextView);
        } else {
            scheduleAccessibilityFocus(titleTextView);
        }
    }

    private void setupTexts() {
        titleTextView.setText(R.string.wp_two_factor_authentication_title);
        if (navigationHost != null) {
            navigationHost.setTitleText(getString(R.string.wp_two_factor_authentication_title));
        }
        // Only Email and SMS have instructions. Any other method, including the None default,
        // leaves the text empty.
        String instructions = "";
        switch (getDeliveryMethod()) {
            case Email:
                instructions = getString(R.string.wp_two_factor_authentication_instructions_email);
                break;
            case SMS:
                instructions = getString(R.string.wp_two_factor_authentication_instructions_sms);
                break;
        }
        instructionsTextView.setText(instructions);
        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);
        promptTextView.setText(R.string.wp_two_factor_authentication_prompt);
        codeEditText.setHint(R.string.wp_two_factor_code_entry_hint);
        trustDeviceTextView.setText(R.string.wp_two_factor_trust_device_switch_label);
        String authenticate = getString(R.string.wp_two_factor_authenticate_code_button);
        authenticateButton.setText(authenticate);
        resendCodeTextView.setText(R.string.wp_two_factor_resend_code_label);
        String resend = getString(R.string.wp_two_factor_resend_code_button);
        resendCodeButton.setText(resend);
    }

    private void addCodeTextWatcher() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // enable/disable the submit button based on if there is input or not
                boolean hasInput = !StringUtils.isBlankText(s);
                // Submit is enabled only for non-blank input, so whitespace alone cannot be
                // submitted. The text size is 24 dip when empty and 30 dip once typed.
                authenticateButton.setEnabled(hasInput);
                // use a larger text size once a code has been entered
                codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasInput ? 30 : 24);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners() {
        onboardingButton.setOnClickListener(this::onChangeDeliveryClicked);
        authenticateButton.setOnClickListener(this::onSubmitClicked);
        resendCodeButton.setOnClickListener(this::onResendClicked);
        // capture tap so the user's taps do not go through this modal overlay when the loading spinner is shown
        loadingView.setOnTouchListener(TwoFactorCodeEntryFragment::consumeTouch);
    }

    /**
     * Returning true marks every touch as handled, so taps do not reach the views under the
     * loading overlay.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Apply the theme. For post-login workflows, also set the background colors.
     */
    private void applyTheme(View view) {
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }
        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }
        onboardingButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        UiThemeUtils.tintSwitch(trustDeviceSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        resendCodeButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        // For post-login workflows the root gets the branded background colour, and the code
        // field's parent gets its own background drawable.
        if (getWorkflow().isPostLoginWorkflow()) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            ((View) codeEditText.getParent()).setBackgroundResource(R.drawable.wp_two_factor_code_entry_background_white);
        }
    }

    private void submitCode() {
        // Without text or a caregiver nothing is sent, and the loading view is never shown.
        if (codeEditText.getText() == null || getUserContext() == null || getUserContext().getCaregiver() == null) {
            return;
        }
        final String code = codeEditText.getText().toString().trim();
        // Trust is requested only when it is allowed, whatever state the switch is in.
        boolean trustDevice = canTrustDevice() && trustDeviceSwitch.isChecked();
        UserContext userContext = getUserContext();
        ServiceRequest request;
        DeviceInfo deviceInfo = new DeviceInfo(userContext.getCaregiver());
        // OptIn, OptOut and Enrollment use the workflow endpoint. Its last flag is true for OptIn
        // and OptOut and false for Enrollment. Every other workflow uses the login endpoint.
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut || getWorkflow() == TwoFactorWorkflow.Enrollment) {
            request = AuthServiceLocator.getInstance().validateCode(userContext, code, trustDevice, deviceInfo, getWorkflow() != TwoFactorWorkflow.Enrollment);
        } else {
            request = AuthServiceLocator.getInstance().validateCodeLegacy(userContext, code, trustDevice, deviceInfo);
        }

        request.setCompleteListener(this::onAuthResult);
        // A failed validation request is handled like an Unknown status: the input is reset, the
        // overlay is hidden and the failure animation plays.
        request.setErrorListener(this::onSendCodeError);
        // The overlay is shown before the request runs. onAuthSuccess or onAuthError hides it
        // again.
        loadingView.setVisibility(View.VISIBLE);
        request.run();
    }

    private void onAuthResult(Object result) {
        // A null context means the fragment has been detached, so the result is dropped without
        // touching views.
        if (getContext() == null) {
            return;
        }
        ValidateCodeResponse validateResponse = (ValidateCodeResponse) result;
        // A missing response body is treated as an Unknown failure.
        if (validateResponse == null) {
            onAuthError(TwoFactorAuthenticationStatus.Unknown);
            return;
        }
        TwoFactorAuthenticationStatus resultStatus = validateResponse.getValidateCodeStatus();
        if (resultStatus == TwoFactorAuthenticationStatus.Success) {
            onAuthSuccess(resultStatus);
        } else {
            onAuthError(resultStatus);
        }
    }

    /**
     * The user has successfully authenticated with the 2FA code. Play the success animation, then continue the workflow.
     */
    private void onAuthSuccess(TwoFactorAuthenticationStatus status) {
        loadingView.setVisibility(View.GONE);
        if (getContext() != null) {
            AccessibilityUtil.announce(getContext(), R.string.wp_two_factor_authentication_success_accessibility_announcement);
        }
        if (getView() != null) {
            // Prevent any touch-through while the animation and following navigation are in progress, so the user
            // doesn't press any buttons as the animation begins to play.
            View preventTouchLayer = new View(getContext());
            // The clickable full-screen layer is added last so it sits on top of the other views.
            // It is never removed, so input stays blocked until this screen is left.
            preventTouchLayer.setClickable(true);
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getView()).addView(preventTouchLayer, viewLayoutParams);
        }
        // Navigation or the listener call runs only after the grace delay, so the success
        // animation can be seen.
        playStatusAnimation(status, this::onSuccessNavigation);
    }

    /**
     * Called after the success animation. When opting in or opting out, show the next screen;
     * otherwise report the success to the listener.
     */
    private void onSuccessNavigation() {
        // Only OptIn and OptOut go on to the confirmation screen. Enrollment, login and Unknown
        // report success to the listener.
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut) {
            openNextScreen();
        } else {
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }

    /**
     * The user's attempt to authenticate with the 2FA code failed. Play an animation
     * and let them try entering the code again.
     */
    private void onAuthError(TwoFactorAuthenticationStatus status) {
        // Clearing the field also disables submit, so the same code cannot be resent without new
        // input.
        resetInput();
        loadingView.setVisibility(View.GONE);
        showStatusMessage(status);
        if (getView() != null) {
            // The flag ignores the system-wide haptic feedback setting.
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        playStatusAnimation(status, null);
    }

    /**
     * Send the code based on the given delivery method.
     * @param isResend whether the user asked for a new code; a confirmation is only shown in that case
     */
    private void sendCode(final boolean isResend) {
        if (getUserContext() == null || getUserContext().getCaregiver() == null) {
            return;
        }
        UserContext userContext = getUserContext();
        User2 user = userContext.getCaregiver();
        final String deliveryMethod = getDeliveryMethod().getValue();
        final String role = user.getRoleName();
        final ServiceRequest request;
        // Same endpoint split as submitCode. Only the login endpoint is given the caregiver's
        // device id in the body.
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut || getWorkflow() == TwoFactorWorkflow.Enrollment) {
            request = AuthServiceLocator.getInstance().sendCode(userContext, deliveryMethod, role, isResend);
        } else {
            String deviceId = user.getDeviceId();
            request = AuthServiceLocator.getInstance().sendCodeLegacy(userContext, deliveryMethod, role, deviceId, isResend);
        }
        // isResend travels with the request and decides whether a success toast is shown.
        request.setCompleteListener(result -> onSendCodeResult(isResend, result));
        // A failed send, first or repeated, shows the resend error and re-enables the resend
        // button.
        request.setErrorListener(this::onResendError);
        request.run();
    }

    private void onResendError(WebServiceException exception) {
        if (getContext() == null) {
            return;
        }
        showResendError();
    }

    /**
     * Navigate to the onboarding screen for the current workflow.
     */
    private void openDeliverySelection() {
        if (navigationHost == null) {
            return;
        }
        TwoFactorOnboardingFragment fragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), getWorkflow());
        navigationHost.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Show a confirmation toast relating to the delivery method.
     */
    private void showResendConfirmation() {
        String confirmation = "";
        switch (getDeliveryMethod()) {
            case Email:
                confirmation = getString(R.string.wp_two_factor_resend_code_confirmation_email);
                break;
            case SMS:
                confirmation = getString(R.string.wp_two_factor_resend_code_confirmation_sms);
                break;
        }
        ToastUtils.makeToastText(getContext(), confirmation, Toast.LENGTH_LONG).show();
        resendCodeButton.setEnabled(true);
    }

    /**
     * The initial send shows nothing on success. Any failure or missing response, even on the
     * initial send, shows the resend error.
     */
    private void onSendCodeResult(boolean isResend, Object result) {
        if (getContext() == null) {
            return;
        }
        SendCodeResponse response = (SendCodeResponse) result;
        if (response == null) {
            showResendError();
        } else if (response.getSendCodeStatus() == TwoFactorDeliveryStatus.CodeDelivered) {
            // Only show confirmation when the resend button was tapped.
            if (isResend) {
                showResendConfirmation();
            }
        } else {
            showResendError();
        }
    }

    private void showResendError() {
        scheduleAccessibilityFocus(resendCodeButton);
        // The error toast appears only when the organization has a non-blank identifier. Focus
        // moves and the button is re-enabled in every case.
        if (getUserContext() != null && getUserContext().getOrganization() != null && !StringUtils.isBlankText(getUserContext().getOrganization().getIdentifier())) {
            String errorMessage = getString(R.string.wp_two_factor_error_send_code_failure);
            ToastUtils.makeToastLegacyText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        resendCodeButton.setEnabled(true);
    }

    /**
     * When the user taps the onboarding button, open the onboarding screen.
     */
    private void onChangeDeliveryClicked(View view) {
        openDeliverySelection();
    }

    /**
     * When the user taps "send me a new code", call the resend request but don't navigate anywhere and
     * disable this button so it can't be pressed multiple times in a row. Re-enable the button when the
     * request is complete.
     */
    private void onResendClicked(View view) {
        // Disabled until the send finishes. showResendConfirmation or showResendError turns it
        // back on.
        resendCodeButton.setEnabled(false);
        sendCode(true);
    }

    private void onSendCodeError(WebServiceException exception) {
        if (getContext() == null) {
            return;
        }
        // Despite the name, this is the error listener for the code-validation request.
        onAuthError(TwoFactorAuthenticationStatus.Unknown);
    }

    /**
     * When the user taps the submit button, submit the code entered in the text field.
     */
    private void onSubmitClicked(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting so that toasts and the animation are not
            // covered.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        submitCode();
    }

    private TwoFactorDeliveryMethod getDeliveryMethod() {
        if (getArguments() != null && getArguments().containsKey(ARG_DELIVERY_METHOD)) {
            TwoFactorDeliveryMethod temp = (TwoFactorDeliveryMethod) getArguments().getSerializable(ARG_DELIVERY_METHOD);
            if (temp != null) {
                return temp;
            }
        }
        // With no usable argument, None is returned. The send texts then stay empty and None's
        // value is sent.
        return TwoFactorDeliveryMethod.None;
    }

    private UserContext getUserContext() {
        // Returns null when the argument is missing. Callers check for null before using it.
        return (getArguments() != null && getArguments().containsKey(ARG_USER_CONTEXT)) ? (UserContext) getArguments().getParcelable(ARG_USER_CONTEXT) : null;
    }

    private void exitWorkflow() {
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut) {
            // 2FA opt in / opt out workflow: finish this activity
            if (getActivity() != null) {
                // The result code 10001 is handed back to the calling activity before it closes.
                getActivity().setResult(10001);
                getActivity().finish();
            }
        } else {
            // other workflows: report the failure to the listener
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Show a dialog or toast with information based on the error returned from the attempted log in
     * @param status result of the attempted log in
     */
    private void showStatusMessage(TwoFactorAuthenticationStatus status) {
        String title = status.getTitleForErrorMessage(getContext());
        String message = status.getErrorMessage(getContext(), getWorkflow());

        // AccountDisabled and MustLogout need a dialog whose OK button leaves the workflow. Every
        // other status only shows a toast.
        if (status != TwoFactorAuthenticationStatus.AccountDisabled && status != TwoFactorAuthenticationStatus.MustLogout) {
            // Usually, just show a Toast
            ToastUtils.makeToastLegacyText(getContext(), message, Toast.LENGTH_LONG).show();
        } else {
            // Disabled account or forced logout: show a dialog
            final DialogUtil.AlertDialogFragment alertDialog = DialogUtil.newAlertDialogForOrganization(getContext(),
                    getUserContext(), title, message, false);
            alertDialog.setOkButton(getContext(), this::onAlertDismissed);

            // The dialog is shown only when navigation is locked. Otherwise the workflow is left
            // right away and the dialog is never shown.
            if (navigationHost != null && navigationHost.isNavigationLocked()) {
                navigationHost.navigateToFragment(alertDialog, NavigationType.ALERT);
            } else {
                // otherwise leave the workflow
                exitWorkflow();
            }
        }
    }

    private void onAlertDismissed(DialogInterface dialog, int which) {
        exitWorkflow();
    }

    /**
     * Play animation based on the auth result
     * @param status status of the auth result
     * @param onAnimationComplete Optional runnable to run when the animation is complete. The expected usage is to move on to the other steps in the workflow.
     */
    private void playStatusAnimation(TwoFactorAuthenticationStatus status, Runnable onAnimationComplete) {
        @RawRes int gifResId;
        // Every status other than Success plays the failure animation.
        switch (status) {
            case Success:
                gifResId = R.raw.wp_two_factor_icon_animated_success;
                break;
            default:
                gifResId = R.raw.wp_two_factor_icon_animated_failure;
        }
        gifView.play(gifResId, 0);
        if (onAnimationComplete != null) {
            // The callback is posted to the main thread and runs even if the fragment has been
            // left in the meantime.
            new Handler(Looper.getMainLooper()).postDelayed(onAnimationComplete, GIF_PLAYBACK_GRACE_PERIOD_MILLIS);
        }
    }

    private TwoFactorWorkflow getWorkflow() {
        if (getArguments() != null && getArguments().containsKey(ARG_WORKFLOW)) {
            TwoFactorWorkflow workflow = (TwoFactorWorkflow) getArguments().getSerializable(ARG_WORKFLOW);
            if (workflow != null) {
                return workflow;
            }
        }
        return TwoFactorWorkflow.Unknown;
    }

    private void openNextScreen() {
        // With no host, nothing is marked pending, so onStart will not retry.
        if (navigationHost == null) {
            return;
        }
        navigationPending = true;
        OptInConfirmationFragment fragment = OptInConfirmationFragment.newInstance(getUserContext(), getWorkflow());
        // The confirmation screen replaces this one only while navigation is locked. Otherwise the
        // pending flag stays set for onStart.
        if (navigationHost.isNavigationLocked()) {
            navigationHost.navigateToFragment(fragment, NavigationType.REPLACEMENT);
            navigationPending = false;
        }
    }

    /*
    When 2FA entry UI is shown, focus should be on the instructions for the 2FA code.
    The instructions dynamically change depending on SMS vs email text.
    */
    private void scheduleAccessibilityFocus(View view) {
        // Without a view there is nothing to post on, so no focus event is sent.
        if (getView() == null) {
            return;
        }
        // Move the focus after a short delay.
        getView().postDelayed(() -> announceForAccessibility(view), 500);
    }

    /**
     * Focus the accessibility reader to the given text view
     * @param accessibilityText the text view to focus
     */
    private static void announceForAccessibility(View accessibilityText) {
        accessibilityText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Sets the same empty-state values the text watcher applies: empty text, 24 dip, and submit
     * disabled.
     */
    private void resetInput() {
        codeEditText.setText("");
        codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        authenticateButton.setEnabled(false);
    }
}
