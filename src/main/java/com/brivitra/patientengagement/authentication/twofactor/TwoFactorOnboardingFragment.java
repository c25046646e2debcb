package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Shows the two-factor authentication onboarding screen.
 */
public class TwoFactorOnboardingFragment extends Fragment {

    private static final String USER_CONTEXT_ARGUMENT_KEY = "userContext";
    /**
     * The workflow decides title visibility, initial accessibility focus and background color.
     */
    private static final String TWO_FACTOR_WORKFLOW_ARGUMENT_KEY = "twoFactorWorkflow";

    private TextView titleView, explanationView;

    private TextView stepOneBadge, stepOneText;
    private TextView stepTwoBadge, stepTwoText;
    private TextView stepThreeBadge, stepThreeText;

    private NavigationController navigator;

    /**
     * Does the initial setup for this fragment when it is attached to the host activity.
     * @param context Context of the hosting activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without a NavigationController host, no navigation title is set.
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
        View view = inflater.inflate(R.layout.wp_two_factor_onboarding_fragment, container, false);

        titleView = (TextView)view.findViewById(R.id.wp_title_text_view);
        explanationView = (TextView)view.findViewById(R.id.wp_explanation_text_view);

        stepOneBadge = (TextView)view.findViewById(R.id.wp_step_one_badge);
        stepOneText = (TextView)view.findViewById(R.id.wp_step_one_text_view);

        stepTwoBadge = (TextView)view.findViewById(R.id.wp_step_two_badge);
        stepTwoText = (TextView)view.findViewById(R.id.wp_step_two_text_view);

        stepThreeBadge = (TextView)view.findViewById(R.id.wp_step_three_badge);
        stepThreeText = (TextView)view.findViewById(R.id.wp_step_three_text_view);

        populateText();
        applyTheme(view);

        // Post-login workflows hide the in-page title and rely on the navigation title.
        if (getWorkflow().isPostLoginWorkflow()) {
            titleView.setVisibility(View.GONE);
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

        TextView viewWithAccessibilityFocus = titleView;
        // OptIn and OptOut move the first accessibility focus to the explanation. Every other
        // workflow, including Unknown, starts at the title.
        if (getWorkflow() == TwoFactorWorkflow.OptIn || getWorkflow() == TwoFactorWorkflow.OptOut) {
            viewWithAccessibilityFocus = explanationView;
        }
        announceAfterDelay(viewWithAccessibilityFocus);
    }

    /**
     * Creates a new instance of this fragment.
     * @param userContext User context for the current user.
     * @param workflow Two-factor workflow the user is currently in.
     * @return New instance of this fragment.
     */
    public static TwoFactorOnboardingFragment newInstance(UserContext userContext, TwoFactorWorkflow workflow) {
        TwoFactorOnboardingFragment missingContactInfoFragment = new TwoFactorOnboardingFragment();
        Bundle bundleArguments = new Bundle();
        bundleArguments.putParcelable(USER_CONTEXT_ARGUMENT_KEY, userContext);
        bundleArguments.putSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY, workflow);
        missingContactInfoFragment.setArguments(bundleArguments);
        return missingContactInfoFragment;
    }

    /**
     * Sets the given text values in the UI elements of this fragment.
     */
    private void populateText() {
        titleView.setText(R.string.wp_two_factor_onboarding_title);

        if (navigator != null) {
            navigator.setTitleText(getString(R.string.wp_two_factor_onboarding_title));
        }

        explanationView.setText(R.string.wp_two_factor_onboarding_explanation);

        // Each badge gets only a content description here, and that description is what screen
        // readers speak for it. Its visible text comes from the layout.
        stepOneBadge.setContentDescription(getString(R.string.wp_two_factor_onboarding_step_one_accessibility_label));
        stepOneText.setText(R.string.wp_two_factor_onboarding_step_one);

        stepTwoBadge.setContentDescription(getString(R.string.wp_two_factor_onboarding_step_two_accessibility_label));
        stepTwoText.setText(R.string.wp_two_factor_onboarding_step_two);

        stepThreeBadge.setContentDescription(getString(R.string.wp_two_factor_onboarding_step_three_accessibility_label));
        stepThreeText.setText(R.string.wp_two_factor_onboarding_step_three);
    }

    /**
     * Gets the two-factor authentication workflow from this fragment's arguments.
     * @return Two-factor authentication workflow that the user is currently in.
     */
    private TwoFactorWorkflow getWorkflow() {
        // Never returns null. A missing key or a null value both give Unknown.
        if (getArguments() != null && getArguments().containsKey(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY)) {
            TwoFactorWorkflow twoFactorWorkflow = (TwoFactorWorkflow)getArguments().getSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY);
            if (twoFactorWorkflow != null) {
                return twoFactorWorkflow;
            }
        }
        return TwoFactorWorkflow.Unknown;
    }

    /**
     * Applies the theme color to the appropriate UI elements.
     * @param view Primary view for this fragment.
     */
    private void applyTheme(View view) {
        // Without a user context, organization or theme, the badges and background keep the
        // layout's colors.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        // The tint color is read once and applied to all three badges.
        int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);

        // SRC_IN keeps the badge background's shape and alpha but replaces its color with the
        // tint.
        stepOneBadge.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        stepTwoBadge.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        stepThreeBadge.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        // The branded background applies only in post-login workflows.
        if (getWorkflow().isPostLoginWorkflow()) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }

    /**
     * Signals to the accessibility system to auto-announce this fragment using Talkback.
     * @param view View that should receive accessibility focus.
     */
    private void announceAfterDelay(final View view) {
        if (getView() == null) { return; }

        // The 500 ms delay lets the screen finish appearing before the focus event is sent.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500L);
    }

    /**
     * Gets the user context from the arguments of this fragment.
     * @return User context of the current user. Could be null.
     */
    private UserContext getUserContext() {
        if (getArguments() != null && getArguments().containsKey(USER_CONTEXT_ARGUMENT_KEY)) {
            return getArguments().getParcelable(USER_CONTEXT_ARGUMENT_KEY);
        }
        return null;
    }
}
