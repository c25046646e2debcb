package com.brivitra.patientengagement.authentication.twofactor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.AuthServiceLocator;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.callbacks.AuthenticationCallback;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

/**
 * Shows the screen that confirms the user's two-factor authentication choice.
 */
public class OptInConfirmationFragment extends Fragment {

    private static final String USER_CONTEXT_ARGUMENT_KEY = "userContext";
    private static final String TWO_FACTOR_WORKFLOW_ARGUMENT_KEY = "twoFactorWorkflow";

    private TextView titleView;
    private ImageView imageView;
    private TextView subtitleView, reminderView;
    private BottomButton finishButton;

    /**
     * Both are taken from the host activity in onAttach and stay null when it implements neither
     * interface.
     */
    private AuthenticationCallback callback;
    private NavigationController navigator;

    /**
     * Does the initial setup for this fragment when it is attached to the host activity.
     * @param context Context of the hosting activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            navigator = ((NavigationController)context);
        }
        if (context instanceof AuthenticationCallback) {
            callback = (AuthenticationCallback)context;
        }
    }

    /**
     * Does the initial setup to create this fragment.
     * @param savedInstanceState Bundle with saved data about this fragment's state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In post-login workflows the activity result is set to OK as soon as this screen is
        // created, before the user taps finish. It is set again on every recreation.
        if (getActivity() != null && getWorkflow().isPostLoginWorkflow()) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        // The setup task runs only on the first creation. A recreation with saved state skips it,
        // so the task does not run twice.
        if (savedInstanceState != null) { return; }

        runWorkflowSetup();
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
        View view = inflater.inflate(R.layout.wp_two_factor_opt_in_confirmation_fragment, container, false);

        titleView = (TextView)view.findViewById(R.id.wp_title_text_view);
        imageView = (ImageView)view.findViewById(R.id.wp_image_view);
        subtitleView = (TextView)view.findViewById(R.id.wp_subtitle_text_view);
        reminderView = (TextView)view.findViewById(R.id.wp_reminder_text_view);
        finishButton = (BottomButton) view.findViewById(R.id.wp_finish_button);

        populateText();
        setFinishClickListener();
        applyTheme(view);

        // Post-login workflows hide the in-page title.
        if (getWorkflow().isPostLoginWorkflow()) {
            titleView.setVisibility(View.GONE);
        }

        if (getWorkflow() == TwoFactorWorkflow.Enrollment){
            // Enrollment, used by the enrollment screen's skip path, sets the image height to 160
            // dp converted to pixels and swaps in the skipped icon. The int cast drops any
            // fractional pixel.
            imageView.getLayoutParams().height = (int)UiThemeUtils.dipToPx(getContext(), 160);
            imageView.setImageResource(R.drawable.wp_two_factor_enrollment_skipped_icon);
        }

        return view;
    }

    /**
     * Does the steps that need to happen after this fragment is fully ready to be interacted with by user.
     * Performs showing the animation for preview image.
     * Handles automatically announcing the screen using TalkBack.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The subtitle, not the title, gets the first accessibility focus, because the title may
        // be hidden or left unset.
        announceAfterDelay(subtitleView);

        // Pulse animation: after 300 ms the image scales up to 1.33 over 333 ms, then back to 1.0
        // over 333 ms, ending about 966 ms after onStart.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ViewPropertyAnimator firstAnimator = imageView.animate();
                firstAnimator.scaleX(1.33f);
                firstAnimator.scaleY(1.33f);
                firstAnimator.setDuration(333);
                firstAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                firstAnimator.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Started from the first animation's end action, so the scale-down runs
                        // only after the scale-up completes. ViewPropertyAnimator starts on its
                        // own without a start() call.
                        ViewPropertyAnimator secondAnimator = imageView.animate();
                        secondAnimator.scaleX(1.0f);
                        secondAnimator.scaleY(1.0f);
                        secondAnimator.setDuration(333);
                        secondAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                });
            }
        }, 300L);
    }

    /**
     * Creates a new instance of this fragment.
     * @param userContext User context for the current user.
     * @param workflow Two-factor workflow the user is currently in.
     * @return New instance of this fragment.
     */
    public static OptInConfirmationFragment newInstance(UserContext userContext, TwoFactorWorkflow workflow) {
        OptInConfirmationFragment fragment = new OptInConfirmationFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(USER_CONTEXT_ARGUMENT_KEY, userContext);
        arguments.putSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY, workflow);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Populates the user interface of this fragment with the necessary text.
     */
    private void populateText() {
        // Only Enrollment fills the in-page title. Other workflows set the navigation title
        // instead and leave titleView with the layout's text.
        if (getWorkflow() == TwoFactorWorkflow.Enrollment) {
            titleView.setText(R.string.wp_two_factor_enrollment_title);
        } else {
            if (navigator != null) {
                navigator.setTitleText(getString(R.string.wp_two_factor_opt_in_confirm_title));
            }
        }

        if (getWorkflow() == TwoFactorWorkflow.OptIn) {
            subtitleView.setText(R.string.wp_two_factor_opt_in_confirm_subtitle_opt_in);
            reminderView.setText(R.string.wp_two_factor_opt_in_confirm_reminder_opt_in);
        } else if (getWorkflow() == TwoFactorWorkflow.OptOut || getWorkflow() == TwoFactorWorkflow.Enrollment) {
            subtitleView.setText(R.string.wp_two_factor_opt_in_confirm_subtitle_opt_out);
            reminderView.setText(R.string.wp_two_factor_opt_in_confirm_reminder_opt_out);
        }

        // Enrollment shows a continue label, and every other workflow shows the finish label.
        int finishString = getWorkflow() == TwoFactorWorkflow.Enrollment ? R.string.wp_two_factor_enrollment_continue_button :  R.string.wp_two_factor_opt_in_finish_button;
        finishButton.setText(getString(finishString));
    }

    /**
     * Attaches onClick listeners to the UI elements of this fragment.
     */
    private void setFinishClickListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enrollment reports success to the callback instead of closing the activity.
                // Without a callback, or in any other workflow, the activity is finished.
                if (getWorkflow() == TwoFactorWorkflow.Enrollment && callback != null) {
                    callback.onResult(true);
                } else if (getActivity() != null){
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Applies the theme color to the appropriate UI elements.
     * @param view Primary view for this fragment.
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
     * Runs the task that the service locator creates for the current user.
     */
    private void runWorkflowSetup() {
        // Nothing runs without a user context, since the task is created for that context.
        if (getUserContext() == null) { return; }
        UserContext userContext = getUserContext();
        AuthServiceLocator.getInstance().updateOptInStatus(userContext).run();
    }

    /**
     * Gets the two-factor workflow from this fragment's arguments.
     * @return Two-factor workflow. If unable to determine, Unknown is returned.
     */
    private TwoFactorWorkflow getWorkflow() {
        // Never returns null. A missing key or a null value both give Unknown, so callers compare
        // against it or call methods on it directly.
        if (getArguments() != null && getArguments().containsKey(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY)) {
            TwoFactorWorkflow twoFactorWorkflow = (TwoFactorWorkflow)getArguments().getSerializable(TWO_FACTOR_WORKFLOW_ARGUMENT_KEY);
            if (twoFactorWorkflow != null) {
                return twoFactorWorkflow;
            }
        }
        return TwoFactorWorkflow.Unknown;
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
