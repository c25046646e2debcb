/*
 * Asks the user to confirm their password, and where allowed their email or phone, before the app
 * asks for a two-factor code. The arguments bundle is the only store of state: the user context,
 * the two-factor settings and the workflow, read back through small getters. Tapping Continue
 * sends the contact check. On success it fetches fresh settings, writes them back into the
 * arguments, and drills down to whatever step the fragment factory builds. On failure it clears
 * the password, hides the loading view and shows a toast, or an alert that finishes the activity.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.AuthServiceLocator;
import com.brivitra.patientengagement.authentication.utilities.TwoFactorFragmentFactory;
import com.brivitra.patientengagement.authentication.session.TwoFactorErrorResult;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.ArrayList;

/**
 * The view fields are assigned in onCreateView, so each method that touches them assumes the view
 * exists.
 */
public class TwoFactorVerifyInformationFragment  extends Fragment {
    private static final String ARG_USER_CONTEXT = "userContext";
    private static final String KEY_TWO_FACTOR_INFORMATION = "twoFactorInformation";
    private static final String ARG_TWO_FACTOR_WORKFLOW = "twoFactorWorkflow";
    /**
     * Set as the activity result, just before the activity finishes, when the server says the user
     * must log out.
     */
    private static final int RESULT_SESSION_EXPIRED = 10001;

    private TextView titleTextView;
    private TextView instructionsTextView;
    private Button onboardingButton;
    private TextView promptTextView;
    private TextView emailLabelTextView;
    private EditText emailEditText;
    private TextView phoneLabelTextView;
    private EditText phoneEditText;
    private TextView passwordLabelTextView;
    private EditText passwordEditText;
    private BottomButton continueButton;
    private View loadingView;

    /**
     * Assigned in onAttach only when the host activity implements NavigationController. When it
     * stays null, every navigation, title update and logout alert in this class is skipped.
     */
    private NavigationController navigator;

    /**
     * This is the success end of requestVerificationCode.
     */
    private void handleInformationLoaded(TwoFactorSettings info) {
        // Hide loading indicator
        loadingView.setVisibility(View.GONE);

        // Store the updated information
        if (getArguments() != null) {
            // The fresh settings replace those passed to newInstance, so navigateToNextStep and
            // any later getter read the new values. With no arguments bundle nothing is stored,
            // and navigateToNextStep then returns without moving.
            getArguments().putSerializable(KEY_TWO_FACTOR_INFORMATION, info);
        }

        // Navigate to appropriate next step
        navigateToNextStep();
    }

    /**
     * Decides whether Continue is enabled, from the raw field text and the stored settings. The
     * password rule comes first, then each exit returns early, so their order matters.
     */
    private boolean canSubmit(String email, String phone, String password) {

        // Enrollment hides the password field, so an empty password only blocks the other
        // workflows.
        if (StringUtils.isEmptyString(password) && getWorkflow() != TwoFactorWorkflow.Enrollment) {
            return false;
        }
        // In OptOut only the password counts, and it is known to be non-empty here.
        if (getWorkflow()==TwoFactorWorkflow.OptOut)
            return true;
        // contact info can't be changed, so only the password matters
        if (!TwoFactorFragmentFactory.canChangeContactInfo(getUserContext()))
            return true;
        // Without settings there is no list of system delivery methods to check against, so
        // submission stays disabled.
        if (getTwoFactorInformation()==null)
            return false;

        ArrayList<TwoFactorDeliveryMethod> systemMethods = getTwoFactorInformation().getSystemDeliveryMethods();
        boolean systemEmail = systemMethods.contains(TwoFactorDeliveryMethod.Email);
        boolean systemPhone = systemMethods.contains(TwoFactorDeliveryMethod.SMS);

        // A saved value counts the same as typed text. For example, with only Email offered, an
        // empty email box and a saved email, hasEmail is true and Continue is enabled.
        boolean hasEmailInput = !StringUtils.isEmptyString(email);
        boolean hasEmailSetting = !StringUtils.isEmptyString(getTwoFactorInformation().getEmail());
        boolean hasEmail = hasEmailInput || hasEmailSetting;
        boolean hasPhoneInput = !StringUtils.isEmptyString(phone);
        boolean hasPhoneSetting = !StringUtils.isEmptyString(getTwoFactorInformation().getPhone());
        boolean hasPhone = hasPhoneInput || hasPhoneSetting;
        // when the system offers both email and phone, either one is enough
        if (systemEmail && systemPhone){
            return hasEmail || hasPhone;
        }
        else if(systemEmail){
            return hasEmail;
        }
        else{
            return hasPhone;
        }
    }

    /**
     * Returns null when the arguments or the key are missing. applyBranding checks for this, and
     * the other callers pass the value on as it is.
     */
    private UserContext getUserContext() {
        if (getArguments() != null && getArguments().containsKey(ARG_USER_CONTEXT)) {
            return (UserContext) getArguments().getParcelable(ARG_USER_CONTEXT);
        }
        return null;
    }

    private TwoFactorSettings getTwoFactorInformation() {
        if (getArguments() != null && getArguments().containsKey(KEY_TWO_FACTOR_INFORMATION)) {
            return (TwoFactorSettings) getArguments().getSerializable(KEY_TWO_FACTOR_INFORMATION);
        }
        return null;
    }

    /**
     * Falls back to Unknown for a missing key or a null value, so callers can compare it or call
     * isPostLoginWorkflow without a null check.
     */
    private TwoFactorWorkflow getWorkflow() {
        if (getArguments() != null && getArguments().containsKey(ARG_TWO_FACTOR_WORKFLOW)) {
            TwoFactorWorkflow workflow = (TwoFactorWorkflow) getArguments().getSerializable(ARG_TWO_FACTOR_WORKFLOW);
            return workflow != null ? workflow : TwoFactorWorkflow.Unknown;
        }
        return TwoFactorWorkflow.Unknown;
    }

    private void navigateToNextStep() {
        // If either is missing, nothing happens and the user stays here with the loading view
        // already hidden. A null context means the fragment has been detached, so nothing is
        // opened either.
        if (navigator == null || getTwoFactorInformation() == null || getContext() == null) return;

        // Device sync is requested only when the settings allow trusting the device and the
        // workflow is not a post-login one.
        boolean shouldSync = getTwoFactorInformation().getCanTrustDevice() && !getWorkflow().isPostLoginWorkflow();

        // The factory receives the user's delivery methods, not the system ones, so the next step
        // depends on what the refreshed settings report.
        Fragment fragment = TwoFactorFragmentFactory.createFragment(
                getUserContext(),
                getTwoFactorInformation().getUserDeliveryMethods(),
                shouldSync,
                getWorkflow());
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Nothing is scheduled when the fragment has no root view.
     */
    private void sendAccessibilityFocus(final View view) {
        if (getView() == null)
            return;
        final int delayInMilliseconds = 500;
        // The focus event is posted to the root view, so it runs on the UI thread half a second
        // after onStart.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, delayInMilliseconds);
    }

    /**
     * Shared by the contact check and the settings fetch whenever a request fails, or the check
     * comes back null or unsuccessful.
     */
    private void handleVerificationError(TwoFactorErrorResult error) {
        // A detached fragment has no context, so nothing is touched and the loading view stays as
        // it was.
        if (getContext() == null) {
            return;
        }
        // Otherwise every failure wipes the password. The state update that follows then disables Continue
        // (except in Enrollment) until it is retyped, which also undoes or keeps the disable done
        // on click.
        clearPasswordField();
        updateSubmitButtonState();

        // Hide loading indicator
        loadingView.setVisibility(View.GONE);

        // A null error falls through to the generic unknown-error message.
        showVerificationError(error);
        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Used when the settings fetch completes with no settings. It resets the form like
     * handleVerificationError but always shows the generic toast.
     */
    private void showUnknownError() {
        if (getContext() == null) {
            return;
        }
        clearPasswordField();
        updateSubmitButtonState();

        // Hide loading indicator
        loadingView.setVisibility(View.GONE);

        String errorMessage = getString(R.string.wp_two_factor_error_unknown);
        ToastUtils.makeToastLegacyText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * When contact info can't be changed, empty email and phone are sent, so only the password is
     * checked. The last argument is true only in Enrollment.
     */
    private void submitVerification() {
        boolean shouldRequestContactSubmission = TwoFactorFragmentFactory.canChangeContactInfo(getUserContext());
        String email = shouldRequestContactSubmission ? emailEditText.getText().toString().trim() : "";
        String phone = shouldRequestContactSubmission ? phoneEditText.getText().toString().trim() : "";
        // The password is sent as typed, while email and phone are trimmed.
        String password = passwordEditText.getText().toString();

        UserContext userContext = getUserContext();
        ServiceRequest<TwoFactorErrorResult> request = AuthServiceLocator.getInstance().verifyContactInfo(
                userContext, email, phone, password, getWorkflow() == TwoFactorWorkflow.Enrollment);

        request.setCompleteListener(new WebServiceCallback<TwoFactorErrorResult>() {
            @Override
            public void onWebServiceComplete(TwoFactorErrorResult result) {
                // A null result is handled like a network error: generic message, password
                // cleared.
                if (result == null) {
                    handleVerificationError(null);
                    return;
                }
                if (result.getSuccess()) {
                    onVerificationSucceeded();
                } else {
                    handleVerificationError(result);
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                handleVerificationError(null);
            }
        });

        // Show loading indicator
        loadingView.setVisibility(View.VISIBLE);

        // The loading view becomes visible before the request starts, so its touch blocker covers
        // the whole call.
        request.run();
    }
    /**
     * A successful check doesn't move on yet. It first fetches the settings again, and that fetch
     * drives navigation.
     */
    private void onVerificationSucceeded() {
        requestVerificationCode();
    }

    /**
     * Opens onboarding in the Enrollment workflow, whatever the current workflow is.
     */
    private void navigateToEnrollment() {
        if (navigator == null) return;

        TwoFactorOnboardingFragment fragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), TwoFactorWorkflow.Enrollment);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }
    /**
     * The title stays empty when there is no result, but that case never reaches the dialog
     * branch.
     */
    private void showVerificationError(TwoFactorErrorResult result) {
        // errors that require logging out are shown in an alert dialog
        String errorTitle = "";
        String errorMessage;
        if (result != null) {
            errorTitle = result.getErrorTitle(getContext());
            errorMessage = result.getErrorMessage(getContext(), getWorkflow());
        } else
            errorMessage = getString(R.string.wp_two_factor_error_unknown);
        if (result != null && result.getMustLogout()) {
            DialogUtil.AlertDialogFragment alertDialog = DialogUtil.newAlertDialogForOrganization(getContext(), getUserContext(), errorTitle, errorMessage, false);
            // Tapping OK ends the activity with RESULT_SESSION_EXPIRED. A detached fragment has no
            // activity, so the tap does nothing.
            alertDialog.setOkButton(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity() != null) {
                        getActivity().setResult(RESULT_SESSION_EXPIRED);
                        getActivity().finish();
                    }
                }
            });
            // Without a navigator a must-logout error is not shown at all, since the toast is only
            // the else branch.
            if (navigator != null)
                navigator.navigateToFragment(alertDialog, NavigationType.ALERT);
        } else {
            ToastUtils.makeToastLegacyText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void requestVerificationCode() {
        UserContext userContext = getUserContext();
        // The returned settings become the new stored information.
        ServiceRequest<TwoFactorSettings> request = AuthServiceLocator.getInstance().getInfo(userContext, true);

        request.setCompleteListener(new WebServiceCallback<TwoFactorSettings>() {
            @Override
            public void onWebServiceComplete(TwoFactorSettings twoFactorSettings) {
                if (twoFactorSettings == null) {
                    showUnknownError();
                    return;
                }

                // Handle the loaded information
                handleInformationLoaded(twoFactorSettings);
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                // A failed fetch goes through the verification error path, so the password is
                // cleared and the generic message shown.
                handleVerificationError(null);
            }
        });

        // Show loading indicator
        loadingView.setVisibility(View.VISIBLE);
        request.run();
    }

    /**
     * Does nothing without an organization or theme, leaving the layout's own colors.
     */
    private void applyBranding(View rootView) {
        UserContext userContext = getUserContext();
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }

        IPETheme orgTheme = userContext.getOrganization().getTheme();
        if (orgTheme == null) {
            return;
        }

        // Apply tint color to onboarding button
        onboardingButton.setTextColor(orgTheme.getBrandedColor(getContext(),
                IPETheme.BrandedColor.TINT_COLOR));

        // Only post-login workflows get the branded background. The fields are then given a white
        // background so they stand out against it.
        if (getWorkflow().isPostLoginWorkflow()) {
            rootView.setBackgroundColor(orgTheme.getBrandedColor(getContext(),
                    IPETheme.BrandedColor.BACKGROUND_COLOR));

            emailEditText.setBackgroundResource(R.color.wp_White);
            phoneEditText.setBackgroundResource(R.color.wp_White);
            passwordEditText.setBackgroundResource(R.color.wp_White);
        }
    }

    private void clearPasswordField() {
        passwordEditText.setText("");
    }

    /**
     * Runs before the text watchers are added, so filling in email and phone here doesn't update
     * the button state; onResume does that.
     */
    private void populateText() {
        titleTextView.setText(R.string.wp_two_factor_verify_info_title);
        if (navigator != null) {
            navigator.setTitleText(getString(R.string.wp_two_factor_verify_info_title));
        }

        // Uses the same condition that hides the contact fields in onCreateView, so the
        // instructions match the fields shown.
        if (getWorkflow() == TwoFactorWorkflow.OptOut || !TwoFactorFragmentFactory.canChangeContactInfo(getUserContext())) {
            instructionsTextView.setText(R.string.wp_two_factor_verify_info_instructions_password_only);
            promptTextView.setText(R.string.wp_two_factor_verify_info_prompt_password_only);
        } else {
            instructionsTextView.setText(R.string.wp_two_factor_verify_info_instructions);
            promptTextView.setText(R.string.wp_two_factor_verify_info_prompt);
        }
        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);

        emailLabelTextView.setText(R.string.wp_two_factor_email_label);
        String email = getTwoFactorInformation().getEmail();
        emailEditText.setText(email);
        // A saved value is shown both as the text and as the hint, so the saved value, not the
        // generic prompt, returns if the user clears the box.
        String emailHint = StringUtils.isEmptyString(email)?getString(R.string.wp_two_factor_email_hint):email;
        emailEditText.setHint(emailHint);
        phoneLabelTextView.setText(R.string.wp_two_factor_phone_label);
        String phone = getTwoFactorInformation().getPhone();
        phoneEditText.setText(phone);
        String phoneHint = StringUtils.isEmptyString(phone)?getString(R.string.wp_two_factor_phone_hint):phone;
        phoneEditText.setHint(phoneHint);
        passwordLabelTextView.setText(R.string.wp_two_factor_password_label);
        passwordEditText.setHint(R.string.wp_two_factor_password_hint);

        String continueButtonText = getString(R.string.wp_two_factor_verify_info_continue_button);
        continueButton.setText(continueButtonText);
    }

    /**
     * Wires the two buttons and the loading overlay.
     */
    private void setupClickListeners() {
        // Onboarding button - navigate to enrollment
        onboardingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Navigate to TwoFactorOnboardingFragment with Enrollment workflow
                navigateToEnrollment();
            }
        });

        // Continue button - submit verification
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss keyboard
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Disabling before the request stops a second tap from sending another. The error
                // paths re-enable it through updateSubmitButtonState.
                continueButton.setEnabled(false);
                submitVerification();
            }
        });
        // Returning true consumes every touch on the overlay while it is visible, so the form
        // under it can't be used during a request.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;// don't allow touch event while loading
            }
        });
    }

    /**
     * One watcher serves all three fields. Any edit, including the password clears done in code,
     * recomputes whether Continue is enabled.
     */
    private void setupTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        emailEditText.addTextChangedListener(textWatcher);
        phoneEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Reads the current text of all three fields, including hidden ones, and leaves the rule to
     * canSubmit.
     */
    private void updateSubmitButtonState() {
        String email = emailEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        boolean canSubmit= canSubmit(email, phone, password);
        continueButton.setEnabled(canSubmit);
    }

    /**
     * Everything the fragment needs goes into its arguments, which the fragment framework restores
     * if the fragment is recreated.
     */
    public static TwoFactorVerifyInformationFragment newInstance(UserContext userContext, TwoFactorSettings twoFactorInformation, TwoFactorWorkflow workflow) {
        TwoFactorVerifyInformationFragment fragment = new TwoFactorVerifyInformationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_CONTEXT, userContext);
        args.putSerializable(KEY_TWO_FACTOR_INFORMATION, twoFactorInformation);
        args.putSerializable(ARG_TWO_FACTOR_WORKFLOW, workflow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host is checked with instanceof, so a host that isn't a NavigationController just leaves
     * navigator null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            navigator = (NavigationController) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_two_factor_verify_information_fragment, container, false);

        // Find views
        titleTextView = rootView.findViewById(R.id.wp_title_text_view);
        instructionsTextView = rootView.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = rootView.findViewById(R.id.wp_two_factor_onboarding_button);
        promptTextView = rootView.findViewById(R.id.wp_prompt_text_view);
        emailLabelTextView = rootView.findViewById(R.id.wp_email_text_view);
        emailEditText = rootView.findViewById(R.id.wp_email_edit_text);
        phoneLabelTextView = rootView.findViewById(R.id.wp_phone_text_view);
        phoneEditText = rootView.findViewById(R.id.wp_phone_edit_text);
        passwordLabelTextView = rootView.findViewById(R.id.wp_password_text_view);
        passwordEditText = rootView.findViewById(R.id.wp_password_edit_text);
        continueButton = rootView.findViewById(R.id.wp_continue_button);
        loadingView = rootView.findViewById(R.id.wp_loading_view);

        // Text is filled in first, then listeners and watchers, then branding. The visibility
        // rules below run last and only hide views.
        populateText();
        setupClickListeners();
        setupTextWatchers();
        applyBranding(rootView);

        // Hide email/phone fields for delivery methods the system doesn't offer
        if (getTwoFactorInformation() != null) {
            ArrayList<TwoFactorDeliveryMethod> systemMethods = getTwoFactorInformation().getSystemDeliveryMethods();
            if (!systemMethods.contains(TwoFactorDeliveryMethod.Email)) {
                emailLabelTextView.setVisibility(View.GONE);
                emailEditText.setVisibility(View.GONE);
            }
            if (!systemMethods.contains(TwoFactorDeliveryMethod.SMS)) {
                phoneLabelTextView.setVisibility(View.GONE);
                phoneEditText.setVisibility(View.GONE);
            }
        }

        // Hide views for post-login workflows
        if (getWorkflow().isPostLoginWorkflow()) {
            titleTextView.setVisibility(View.GONE);
            onboardingButton.setVisibility(View.GONE);
        }

        //if OptOut or can't change contact info
        if (getWorkflow() == TwoFactorWorkflow.OptOut || !TwoFactorFragmentFactory.canChangeContactInfo(getUserContext())) {
            emailLabelTextView.setVisibility(View.GONE);
            emailEditText.setVisibility(View.GONE);
            phoneLabelTextView.setVisibility(View.GONE);
            phoneEditText.setVisibility(View.GONE);
        }

        //if it is enrollment, hide password
        if (getWorkflow() == TwoFactorWorkflow.Enrollment) {
            passwordLabelTextView.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * The password is cleared every time the fragment resumes, so coming back to the screen
     * requires typing it again. The button state is then recomputed from the current fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearPasswordField();
        updateSubmitButtonState();
    }

    /**
     * Focus goes to the instructions each time the fragment starts, via the delayed event.
     */
    @Override
    public void onStart() {
        super.onStart();
        sendAccessibilityFocus(instructionsTextView);
    }

}
