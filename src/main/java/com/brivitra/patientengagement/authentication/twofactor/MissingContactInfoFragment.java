package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Shows an error screen that tells the user that they are missing contact information
 * that is needed for two-factor authentication.
 */
public class MissingContactInfoFragment extends Fragment {

    private static final String USER_CONTEXT_ARGUMENT_KEY = "userContext";
    /**
     * The workflow is stored as a Serializable enum and read back with a fallback in getWorkflow.
     */
    private static final String TWO_FACTOR_WORKFLOW_ARGUMENT_KEY = "twoFactorWorkflow";

    private TextView titleView, instructionsView;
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
        View view =  inflater.inflate(R.layout.wp_two_factor_missing_contact_info_fragment, container, false);

        titleView = (TextView)view.findViewById(R.id.wp_title_text_view);
        instructionsView = (TextView)view.findViewById(R.id.wp_instructions_text_view);

        populateText();
        applyTheme(view);

        // Post-login workflows hide the in-page title. The navigation title set in populateText
        // still shows.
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

        announceAfterDelay(titleView);
    }

    /**
     * Creates a new instance of this fragment with the given information.
     * @param userContext Context of the current user.
     * @param workflow Two-Factor workflow the user is currently in.
     * @return New instance of this fragment.
     */
    public static MissingContactInfoFragment newInstance(UserContext userContext, TwoFactorWorkflow workflow) {
        MissingContactInfoFragment missingContactInfoFragment = new MissingContactInfoFragment();
        Bundle bundleArguments = new Bundle();
        // Arguments are kept in the Bundle so they survive when Android recreates the fragment.
        bundleArguments.putParcelable(USER_CONTEXT_ARGUMENT_KEY, userContext);
        bundleArguments.putSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY, workflow);
        missingContactInfoFragment.setArguments(bundleArguments);
        return missingContactInfoFragment;
    }

    /**
     * Populates the user interface of this fragment with the necessary text.
     */
    private void populateText() {
        titleView.setText(R.string.wp_two_factor_missing_contact_info_title);

        if (navigator != null) {
            // The navigation bar shows the general two-factor title, not the missing-contact title
            // used on the page.
            navigator.setTitleText(getString(R.string.wp_two_factor_authentication_title));
        }

        String paragraphOne = getString(R.string.wp_two_factor_missing_contact_info_instructions_p1);
        String paragraphTwo;

        // Only the second paragraph differs between post-login and pre-login workflows. The first
        // is shared.
        if (getWorkflow().isPostLoginWorkflow()) {
            paragraphTwo= getString(R.string.wp_two_factor_missing_contact_info_instructions_p2_postlogin);
        } else {
            paragraphTwo= getString(R.string.wp_two_factor_missing_contact_info_instructions_p2_prelogin);
        }

        // The paragraphs are separated by one blank line, e.g. "A" and "B" become "A\n\nB".
        String instructionsText = TextUtils.join("\n\n", new String[]{paragraphOne, paragraphTwo});
        instructionsView.setText(instructionsText);
    }

    /**
     * Gets the two-factor workflow from this fragment's arguments.
     * @return Two-factor workflow. If unable to determine, Unknown is returned.
     */
    private TwoFactorWorkflow getWorkflow() {
        // Never returns null. A missing key or a null value both give Unknown, so callers can call
        // isPostLoginWorkflow on the result directly.
        if (getArguments() != null && getArguments().containsKey(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY)) {
            TwoFactorWorkflow twoFactorWorkflow = (TwoFactorWorkflow)getArguments().getSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY);
            if (twoFactorWorkflow != null) {
                return twoFactorWorkflow;
            }
        }
        return TwoFactorWorkflow.Unknown;
    }

    /**
     * Sets the theme colors for the elements of this fragment.
     * @param view Primary layout for this fragment.
     */
    private void applyTheme(View view) {
        // Without a user context, organization or theme, the layout keeps its default background.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        // The branded background applies only in post-login workflows. Other workflows keep the
        // layout's background.
        if (getWorkflow().isPostLoginWorkflow()) {
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }

    /**
     * Automatically announces this fragment using Talkback.
     * @param view Primary view for this fragment.
     */
    private void announceAfterDelay(final View view) {
        if (getView() == null) { return; }

        // The 500 ms delay lets the screen finish appearing before the focus event is sent for the
        // announcement.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500L);
    }

    /**
     * Gets the user context from this fragment's arguments.
     * @return The current user's context if able, null otherwise.
     */
    private UserContext getUserContext() {
        if (getArguments() != null && getArguments().containsKey(USER_CONTEXT_ARGUMENT_KEY)) {
            return getArguments().getParcelable(USER_CONTEXT_ARGUMENT_KEY);
        }
        return null;
    }
}
