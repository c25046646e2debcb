package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.utilities.TwoFactorFragmentFactory;
import com.brivitra.patientengagement.authentication.session.TwoFactorSettings;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.DialogUtil;

/**
 * Shows the screen for enrolling in two-factor authentication.
 */
public class TwoFactorEnrollmentFragment extends Fragment {

    /**
     * Keys for the fragment arguments. The getters below read them back from the argument Bundle
     * on every call instead of caching them in fields.
     */
    private static final String USER_CONTEXT_ARGUMENT_KEY = "userContext";
    private static final String TWO_FACTOR_INFORMATION_ARGUMENT_KEY = "twoFactorInformation";

    private TextView titleView, instructionsView;
    private Button onboardingButton, skipButton;
    private BottomButton beginEnrollmentButton;
    /**
     * Stays null when the host activity is not a NavigationController, and every navigation step
     * below then does nothing.
     */
    private NavigationController navigator;

    /**
     * Does the initial setup for this fragment when it is attached to the host activity.
     * @param context Context of the hosting activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NavigationController) {
            navigator = (NavigationController)context;
        }
    }

    /**
     * Creates and initializes the view of this fragment.
     * @param inflater Inflater to generate the view.
     * @param container Container for the view.
     * @param savedInstanceState Bundle with saved data about this fragment's state.
     * @return The initialized view of this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach runs before this, so populateText can already use the navigator to set the
        // navigation title.
        View view = inflater.inflate(R.layout.wp_two_factor_enrollment_fragment, container, false);

        titleView = (TextView)view.findViewById(R.id.wp_title_text_view);
        instructionsView = (TextView)view.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = (Button)view.findViewById(R.id.wp_two_factor_onboarding_button);
        beginEnrollmentButton = (BottomButton) view.findViewById(R.id.wp_begin_enrollment_button);
        skipButton = (Button)view.findViewById(R.id.wp_skip_enrollment_button);

        populateText();
        setClickListeners();

        applyThemeColors();

        // The skip button is hidden only when settings are present and mark enrollment as
        // required. With no settings it stays visible.
        if (getTwoFactorInformation() != null && !getTwoFactorInformation().isEnrollmentOptional()){
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Does the steps that need to happen after this fragment is fully ready to be interacted with by user.
     * Handles automatically announcing the screen using TalkBack.
     */
    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onCreateView, so titleView has already been assigned here.
        announceAfterDelay(titleView);
    }

    /**
     * Creates a new instance of this fragment with the given information.
     * @param userContext Context of the current user.
     * @param information Two-factor authentication information pertaining to enrollment.
     * @return New instance of this fragment.
     */
    public static TwoFactorEnrollmentFragment newInstance(UserContext userContext, TwoFactorSettings information) {
        TwoFactorEnrollmentFragment fragment = new TwoFactorEnrollmentFragment();

        Bundle arguments = new Bundle();
        // Values go in the argument Bundle rather than constructor fields because Android
        // recreates fragments with the no-argument constructor and restores only the arguments.
        arguments.putParcelable(USER_CONTEXT_ARGUMENT_KEY, userContext);
        arguments.putSerializable(TWO_FACTOR_INFORMATION_ARGUMENT_KEY, information);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Sets the color for elements in the given view to the theme color.
     */
    private void applyThemeColors() {
        // Without a user context, organization or theme, the buttons keep the layout's default
        // colors.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        // Onboarding gets the tint color and skip gets the negative text color. The begin button
        // is not recolored here.
        onboardingButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        skipButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR));
    }

    /**
     * Populates the user interface of this fragment with the necessary text.
     */
    private void populateText() {
        titleView.setText(R.string.wp_two_factor_enrollment_title);

        if (navigator != null) {
            navigator.setTitleText(getString(R.string.wp_two_factor_enrollment_title));
        }

        // Missing settings count as required, so the required instructions are shown.
        boolean isOptional = getTwoFactorInformation() != null && getTwoFactorInformation().isEnrollmentOptional();
        int instructionsStringResource;

        if (isOptional) {
            instructionsStringResource = R.string.wp_two_factor_enrollment_instructions_optional;
        } else {
            instructionsStringResource = R.string.wp_two_factor_enrollment_instructions_required;
        }
        instructionsView.setText(instructionsStringResource);
        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);
        String newButtonText = getString(R.string.wp_two_factor_enrollment_begin_button);
        beginEnrollmentButton.setText(newButtonText);
        skipButton.setText(R.string.wp_two_factor_enrollment_skip_button);
    }

    /**
     * Attaches listeners to the UI elements of this fragment.
     */
    private void setClickListeners() {
        onboardingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOnboarding();
            }
        });

        beginEnrollmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user may change contact info, they first review it on the
                // verify-information screen. Otherwise they go straight to verifying the contact
                // method and value stored in the settings.
                if (TwoFactorFragmentFactory.canChangeContactInfo(getUserContext())) {
                    openRequiredEnrollment();
                } else {
                    openContactVerification();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getString(R.string.wp_two_factor_enrollment_warning_title);
                String message = getString(R.string.wp_two_factor_enrollment_warning_message);

                DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialogForOrganization(getContext(), getUserContext(), title, message, true);
                // The cancel label sits on the positive button with no listener, so choosing it
                // only closes the dialog. The confirm label sits on the negative button and goes
                // on with the skip.
                dialog.setPositiveButton(getString(R.string.wp_two_factor_enrollment_warning_cancel_button), null);
                dialog.setNegativeButton(getString(R.string.wp_two_factor_enrollment_warning_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToConfirmation();
                    }
                });

                // The warning dialog is shown only through the navigator, so without one the skip
                // button has no visible effect.
                if (navigator != null) {
                    navigator.navigateToFragment(dialog, NavigationType.ALERT);
                }
            }
        });
    }

    /**
     * Automatically announces this fragment using Talkback.
     * @param view Primary view for this fragment.
     */
    private void announceAfterDelay(final View view) {
        // The posted runnable needs the fragment's root view to post on.
        if (getView() == null) { return; }

        // The 500 ms delay lets the new screen finish appearing before the focus event is sent, so
        // the accessibility service announces the given view.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500L);
    }

    /**
     * Opens the onboarding screen.
     */
    private void openOnboarding() {
        if (navigator == null) { return; }

        TwoFactorOnboardingFragment fragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), TwoFactorWorkflow.Enrollment);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Opens the screen to verify the user's contact information for enrollment.
     */
    private void openRequiredEnrollment() {
        if (navigator == null || getTwoFactorInformation() == null) { return; }

        Fragment fragment = TwoFactorVerifyInformationFragment.newInstance(getUserContext(), getTwoFactorInformation(), TwoFactorWorkflow.Enrollment);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Opens the contact verification screen for the contact given in the two-factor information.
     */
    private void openContactVerification() {
        if (navigator == null || getTwoFactorInformation() == null) { return; }

        Fragment fragment = TwoFactorFragmentFactory.createFragment(getUserContext(),
                getTwoFactorInformation().getUserDeliveryMethods(),
                getTwoFactorInformation().getCanTrustDevice(),
                TwoFactorWorkflow.Enrollment);
        navigator.navigateToFragment(fragment, NavigationType.DRILLDOWN);
    }

    /**
     * Goes to the confirmation screen that tells the user this skip has been completed.
     */
    private void goToConfirmation() {
        // Requires the settings even though they are not passed on, so a fragment created without
        // settings never reaches the confirmation.
        if (navigator == null || getTwoFactorInformation() == null) { return; }

        OptInConfirmationFragment fragment = OptInConfirmationFragment.newInstance(getUserContext(), TwoFactorWorkflow.Enrollment);
        // Uses REPLACEMENT, unlike the DRILLDOWN used by the other navigation steps here.
        navigator.navigateToFragment(fragment, NavigationType.REPLACEMENT);
    }

    /**
     * Gets the user context from this fragment's arguments.
     * @return The current user's context if able, null otherwise.
     */
    private UserContext getUserContext() {
        // Returns null when there are no arguments or no user context key. applyThemeColors checks
        // for null, but the navigation steps pass the value on as is.
        if (getArguments() != null && getArguments().containsKey(USER_CONTEXT_ARGUMENT_KEY)) {
            return getArguments().getParcelable(USER_CONTEXT_ARGUMENT_KEY);
        }
        return null;
    }

    /**
     * Gets the two-factor authentication information from this fragment's arguments.
     * @return Two-factor authentication information containing relevant properties.
     */
    private TwoFactorSettings getTwoFactorInformation() {
        // Returns null when the key is absent. Every caller checks for null before using the
        // settings.
        if (getArguments() != null && getArguments().containsKey(TWO_FACTOR_INFORMATION_ARGUMENT_KEY)) {
            return (TwoFactorSettings)getArguments().getSerializable(TWO_FACTOR_INFORMATION_ARGUMENT_KEY);
        }
        return null;
    }
}
