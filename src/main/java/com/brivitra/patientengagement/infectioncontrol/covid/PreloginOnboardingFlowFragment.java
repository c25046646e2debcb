/*
 * Hosts the two-page prelogin COVID onboarding flow. configureView creates the description page
 * and the confirmation page, wires each one to the onboarding view and the component host, and
 * hands both to the view's adapter.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingView;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.ArrayList;

public class PreloginOnboardingFlowFragment extends OnboardingFragment {

    public static PreloginOnboardingFlowFragment newInstance(PatientContext patientContext) {
        PreloginOnboardingFlowFragment fragment = new PreloginOnboardingFlowFragment();

        Bundle args = new Bundle();
        // This key must be the one the base OnboardingFragment reads into userContext, which
        // configureView casts back to PatientContext.
        args.putParcelable("ONBOARDING.KEY_USER_CONTEXT", patientContext);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configureView(OnboardingView view) {
        ArrayList<Fragment> pages = new ArrayList<>();

        // Add the pages we want in the flow.
        BaseOnboardingFragment prelogin = PreloginDescriptionFragment.newInstance((PatientContext) userContext, true,false);
        prelogin.setNavigator(view);
        prelogin.setNavigationListener(componentHost);
        pages.add(prelogin);

        PreloginConfirmationFragment prefsFragment = PreloginConfirmationFragment.newInstance((PatientContext) userContext, false, true);
        prefsFragment.setNavigationListener(view);
        prefsFragment.setPageCallback(componentHost);
        pages.add(prefsFragment);

        view.setAdapterFragmentList(pages);
    }

    @Override
    public boolean canRefresh() {
        // When the base class refuses a refresh, the flow is ended with finish(false) instead.
        // This method then reports true in both cases.
        if (!super.canRefresh()){
            onboardingView.finish(false);
        }

        return true;
    }
}
