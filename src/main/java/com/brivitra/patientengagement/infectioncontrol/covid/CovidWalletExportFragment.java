/*
 * Supplies the title, description and health wallet image for one onboarding page to
 * BaseOnboardingFragment through its overrides, and builds its arguments with the base class's
 * createArgs.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.infectioncontrol.R;

public class CovidWalletExportFragment extends BaseOnboardingFragment {

    /**
     * isPreviewing and isLastFragment are passed straight to createArgs along with the patient
     * context.
     */
    public static CovidWalletExportFragment newInstance(PatientContext patientContext, boolean isPreviewing, boolean isLastFragment) {
        CovidWalletExportFragment fragment = new CovidWalletExportFragment();
        fragment.setArguments(createArgs(patientContext, isPreviewing, isLastFragment));
        return fragment;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.wp_infection_control_wallet_export_title);
    }

    @NonNull
    @Override
    protected String getDescriptionText() {
        return getString(R.string.wp_infection_control_wallet_export_description);
    }

    @Nullable
    @Override
    protected Drawable getImageDrawable() {
        return getResources().getDrawable(R.drawable.health_wallet);
    }

    /**
     * Standard onCreateView
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes entirely from the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
