package com.brivitra.patientengagement.core.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that houses the OnboardingView. Provides an easy way for other fragments to host the onboarding flow.
 */
public class OnboardingFragment extends Fragment implements OnboardingCompletionListener, RefreshCallback {
    protected OnboardingView onboardingView;
    /**
     * Set only when the host context is a NavigationController; onCreateView and onComplete use it
     * unconditionally.
     */
    protected NavigationController componentHost;
    protected UserContext userContext;
    protected List<OnboardingCompletionListener> completionListeners = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        }
    }

    /**
     * Called during onViewCreated.  Add fragments to and configure the OnboardingView from the implementing fragment in this method.
     * @param onboardingView The OnboardingView to configure.
     */
    protected void configureView(OnboardingView onboardingView)
    {
        // Subclasses override this to supply pages. A list must always be set, because
        // populateAdapter iterates it.
        onboardingView.setAdapterFragmentList(new ArrayList<Fragment>());
    }

    /**
     * @return The navigator of this fragment's OnboardingView.
     */
    public OnboardingNavigator getNavigator() {
        return onboardingView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null ) {
            // Without this argument userContext stays null and the header is never bound.
            if (getArguments().containsKey("ONBOARDING.KEY_USER_CONTEXT")) {
                userContext = getArguments().getParcelable("ONBOARDING.KEY_USER_CONTEXT");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onboardingView = (OnboardingView) inflater.inflate(R.layout.wp_core_onboarding_activity, container, false);

        // Hide the action bar when hosted in an AppCompatActivity
        if (this.getContext() instanceof AppCompatActivity) {
            if (this.getContext() != null) {
                AppCompatActivity currentActivity = (AppCompatActivity) this.getContext();
                if (currentActivity.getSupportActionBar() != null) {
                    currentActivity.getSupportActionBar().hide();
                }
            }
        }

        // Requires the host to be a NavigationController.
        componentHost.setToolbarVisible(false);
        return onboardingView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The target fragment is collected before the views are bound.
        if (getTargetFragment() != null && getTargetFragment() instanceof OnboardingCompletionListener
                && !completionListeners.contains(getTargetFragment())) {
            //add the target fragment to the list of fragments that are notified on completion of onboarding.
            completionListeners.add((OnboardingCompletionListener) getTargetFragment());
        }
        configureView(onboardingView);
        // Must run before addCompletionListener, because bind creates the listener list. This
        // fragment becomes the first listener.
        onboardingView.bindWithFragmentManager(userContext, this, getChildFragmentManager());
        for (OnboardingCompletionListener listener : completionListeners) {
            onboardingView.addCompletionListener(listener);
        }
    }

    /**
     * Sets the activity result and closes this fragment.
     * @param didComplete  Completion status.
     */
    @Override
    public void onComplete(boolean didComplete) {
        Intent completionIntent = new Intent();
        completionIntent.putExtra("ONBOARDING_ACTION_COMPLETE", didComplete);
        // The result code is always RESULT_OK; completion status is only in the
        // "ONBOARDING_ACTION_COMPLETE" extra.
        getActivity().setResult(Activity.RESULT_OK, completionIntent);
        componentHost.setTitleResource(getId());
    }

    @Override
    public boolean canRefresh() {
        // Pages back and returns true, unless on the first logical page, where it returns false.
        return onboardingView.handleBackPressed();
    }

    @Override
    public void onRefresh() {
        //no-op
    }
}
