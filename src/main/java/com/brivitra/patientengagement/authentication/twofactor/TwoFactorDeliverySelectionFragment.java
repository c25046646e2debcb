/*
 * Lets the user choose email or SMS as the way to receive a two-factor code, then opens
 * TwoFactorCodeEntryFragment for that method through the host's navigation. The fragment keeps its
 * inputs in the argument bundle built by newInstance: user context, workflow and the trust-device
 * flag. The getters read those values back on every call and fall back to null, Unknown or false.
 * onAttach captures the host before onCreateView runs, so setupTexts can already set the host
 * title. If the host does not implement NavigationController, both navigation actions do nothing.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;

public class TwoFactorDeliverySelectionFragment extends Fragment {
    /**
     * These bundle keys are read back by getUserContext, getWorkflow and canTrustDevice. They hold
     * the same strings as the keys in TwoFactorCodeEntryFragment.
     */
    private static String ARG_USER_CONTEXT = "userContext";
    private NavigationController navigationHost;
    private static String ARG_WORKFLOW = "twoFactorWorkflow";
    private static String ARG_CAN_TRUST_DEVICE = "canTrustDevice";
    private TextView titleTextView;
    private TextView instructionsTextView;
    private Button onboardingButton;
    private TextView promptTextView;
    private BottomButton emailButton;
    private BottomButton smsButton;

    /**
     * Get a new instance of {@link TwoFactorDeliverySelectionFragment}
     * @param userContext The user context
     * @param canTrustDevice Whether or not the user can select the "trust this device" option
     * @param workflow the two-factor workflow
     * @return New fragment instance
     */
    public static TwoFactorDeliverySelectionFragment newInstance(UserContext userContext, boolean canTrustDevice, TwoFactorWorkflow workflow) {
        // The values go into the arguments Bundle rather than fields, so they are restored when
        // Android recreates the fragment. The trust flag is not used on this screen and is only
        // forwarded.
        TwoFactorDeliverySelectionFragment fragment = new TwoFactorDeliverySelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_CONTEXT, userContext);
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
        // Returns false when there are no arguments or the key is absent. The result is passed
        // unchanged to the code-entry screen.
        return (getArguments() != null && getArguments().containsKey(ARG_CAN_TRUST_DEVICE)) ? getArguments().getBoolean(ARG_CAN_TRUST_DEVICE, false) : false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only when the attaching context implements NavigationController.
        // Otherwise navigationHost stays null, the title is not pushed and both navigation methods
        // return early.
        if (context instanceof NavigationController) {
            navigationHost = (NavigationController) context;
        }
    }

    /**
     * Delivery selection view. It asks the user to choose whether they would
     * like the code delivered via SMS or email.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_two_factor_delivery_selection_fragment, container, false);
        titleTextView = rootView.findViewById(R.id.wp_title_text_view);
        instructionsTextView = rootView.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = rootView.findViewById(R.id.wp_two_factor_onboarding_button);
        promptTextView = rootView.findViewById(R.id.wp_prompt_text_view);
        emailButton = rootView.findViewById(R.id.wp_send_code_email_button);
        smsButton = rootView.findViewById(R.id.wp_send_code_sms_button);
        // setupTexts, setupClickListeners and applyTheme write to the bound views, so they must
        // run after every findViewById call. applyTheme also needs rootView to set the background.
        setupTexts();
        setupClickListeners();
        applyTheme(rootView);
        // Post-login workflows hide the in-page title and onboarding link. onStart matches this by
        // focusing the instructions instead of the hidden title.
        if (getWorkflow().isPostLoginWorkflow()) {
            titleTextView.setVisibility(View.GONE);
            onboardingButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Set the texts of the screen. The instructions depend on the workflow.
     */
    private void setupTexts() {
        titleTextView.setText(R.string.wp_two_factor_delivery_selection_title);
        if (navigationHost != null) {
            navigationHost.setTitleText(getString(R.string.wp_two_factor_delivery_selection_title));
        }
        // Only OptIn and OptOut get the opt-in instructions. Every other workflow, including the
        // Unknown fallback, gets the login text.
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut) {
            instructionsTextView.setText(R.string.wp_two_factor_delivery_selection_instructions_opt_in);
        } else {
            instructionsTextView.setText(R.string.wp_two_factor_delivery_selection_instructions_login);
        }
        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);
        promptTextView.setText(R.string.wp_two_factor_delivery_selection_prompt);
        String email = getString(R.string.wp_two_factor_send_code_email_button);
        emailButton.setText(email);
        String sms = getString(R.string.wp_two_factor_send_code_sms_button);
        smsButton.setText(sms);
    }

    private void setupClickListeners() {
        onboardingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOnboarding();
            }
        });

        // Each button passes a fixed delivery method. For example, tapping the SMS button calls
        // openCodeEntry(SMS), and the code-entry screen then uses SMS for its instructions and
        // send request.
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCodeEntry(TwoFactorDeliveryMethod.Email);
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCodeEntry(TwoFactorDeliveryMethod.SMS);
            }
        });
    }

    /**
     * Apply the theme: tint the onboarding button, and for post-login workflows set the background color.
     */
    private void applyTheme(View view) {
        // Without a user context, organization or theme, the method returns and the layout's
        // default colors stay.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }
        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }
        onboardingButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        // The background is branded only for post-login workflows. The onboarding tint applies in
        // every workflow that has a theme.
        if (getWorkflow().isPostLoginWorkflow()) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }

    /**
     * Navigate to fragment for more info on 2FA.
     */
    private void openOnboarding() {
        if (navigationHost == null) {
            return;
        }
        // Onboarding receives only the user context and workflow. The trust-device flag is not
        // passed to it.
        TwoFactorOnboardingFragment fragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), getWorkflow());
        navigationHost.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Navigate to code-entry fragment, which asks for a 2FA code entry and submit
     * @param deliveryMethod SMS, email (or other)
     */
    private void openCodeEntry(TwoFactorDeliveryMethod deliveryMethod) {
        if (navigationHost == null) {
            return;
        }
        // The new screen is created from this fragment's own arguments plus the chosen method.
        // DRILLDOWN navigation is requested from the host.
        TwoFactorCodeEntryFragment fragment = TwoFactorCodeEntryFragment.newInstance(getUserContext(), deliveryMethod, canTrustDevice(), getWorkflow());
        navigationHost.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /*
    Move accessibility focus to the instructions in post-login workflows,
    otherwise to the title.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The target view is chosen now, but the focus event is sent later by the posted runnable.
        View view = getWorkflow().isPostLoginWorkflow() ? instructionsTextView : titleTextView;
        scheduleAccessibilityFocus(view);
    }

    private void scheduleAccessibilityFocus(final View view) {
        // getView is null before onCreateView or after the view is destroyed. In that case no
        // focus event is scheduled.
        if (getView() == null) {
            return;
        }
        // Move the focus after a short delay.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500);
    }

    private UserContext getUserContext() {
        // Returns null when the arguments or key are missing. applyTheme checks for null, while
        // openOnboarding and openCodeEntry pass the value on as-is.
        return (getArguments() != null && getArguments().containsKey(ARG_USER_CONTEXT)) ? (UserContext) getArguments().getParcelable(ARG_USER_CONTEXT) : null;
    }

    private TwoFactorWorkflow getWorkflow() {
        // A missing or null workflow becomes Unknown, so the callers' comparisons always have a
        // non-null value.
        if (getArguments() != null && getArguments().containsKey(ARG_WORKFLOW)) {
            TwoFactorWorkflow update = (TwoFactorWorkflow) getArguments().getSerializable(ARG_WORKFLOW);
            if (update != null) {
                return update;
            }
        }
        return TwoFactorWorkflow.Unknown;
    }
}
