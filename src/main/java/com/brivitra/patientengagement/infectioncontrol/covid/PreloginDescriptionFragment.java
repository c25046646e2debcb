/*
 * First onboarding page of the prelogin COVID flow. It supplies a title, description and image to
 * the shared BaseOnboardingFragment layout. The description drops the mention of test results when
 * lab details are hidden. The image depends on a separate component. Creating its view records
 * that the prelogin COVID prompt was acted upon.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

public class PreloginDescriptionFragment extends BaseOnboardingFragment {

    public static PreloginDescriptionFragment newInstance(PatientContext patientContext, boolean canGoBack, boolean isLast) {
        PreloginDescriptionFragment fragment = new PreloginDescriptionFragment();
        // Arguments are built by the base class, so the base class's keys are the ones it reads
        // back.
        Bundle args = BaseOnboardingFragment.createArgs(patientContext, canGoBack, isLast);


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getDescriptionText() {
        // userContext from the base class is cast to PatientContext, so it must hold one.
        if(InfectionControlHelper.canViewLabDetails((PatientContext)userContext)) {
            return getResources().getString(R.string.wp_infection_control_prelogin_onboarding_description);
        } else {
            return getResources().getString(R.string.wp_infection_control_prelogin_onboarding_description_no_test_results);
        }
    }

    @Override
    protected Drawable getImageDrawable() {
        // The new-login image is used only when that component is registered and its
        // shouldShowReference returns true. In every other case, including an unregistered
        // component, the old-login image is returned.
        IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        Resources res = getResources();

        if(api != null) {
            if (api.shouldShowReference(getContext())) {
                return ResourcesCompat.getDrawable(res, R.drawable.covid_prelogin_new_login, null);
            } else{
                return ResourcesCompat.getDrawable(res, R.drawable.covid_prelogin_old_login, null);
            }
        }
        return ResourcesCompat.getDrawable(res, R.drawable.covid_prelogin_old_login, null);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.wp_infection_control_prelogin_onboarding_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs every time the view is created, after the base layout is built. Just showing this
        // page counts as acting on the prelogin prompt.
        InfectionControlHelper.markPreloginCovidActedUpon((PatientContext)userContext);

        return rootView;
    }

}
