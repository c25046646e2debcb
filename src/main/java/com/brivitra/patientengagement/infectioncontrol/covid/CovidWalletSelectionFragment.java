/*
 * Hosts a three-page onboarding flow for exporting COVID records to a health wallet. The pages are
 * the export intro, the required information, and the card selection. newInstance stores the
 * patient context, the selected cards, the two organizations and the status. onCreate unpacks
 * them, and configureView builds the pages in order and hands them to the OnboardingView.
 * canRefresh closes the flow when the base class declines to refresh, and onComplete clears
 * temporary external files before the base class finishes.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingView;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class CovidWalletSelectionFragment extends OnboardingFragment {

    // Extras
    private static final String KEY_AVAILABLE_HEALTH_CARDS = ".infectioncontrol.CovidWalletSelectionFragment.KEY_AVAILABLE_HEALTH_CARDS";
    private static final String KEY_VACCINE_ORG = ".infectioncontrol.CovidWalletSelectionFragment.KEY_VACCINE_ORG";
    private static final String KEY_TEST_RESULT_ORG = ".infectioncontrol.CovidWalletSelectionFragment.KEY_TEST_RESULT_ORG";
    private static final String KEY_COVID_STATUS = ".infectioncontrol.CovidWalletSelectionFragment.KEY_COVID_STATUS";

    // Extras
    private HashSet<InfectionControlHelper.CovidItemType> selectedHealthCards;
    private PEOrganizationInfo vaccineOrg;
    private PEOrganizationInfo testResultOrg;
    private CovidStatus covidStatus;

    public static CovidWalletSelectionFragment newInstance(
            @NonNull PatientContext patientContext,
            @NonNull HashSet<InfectionControlHelper.CovidItemType> selectedHealthCards,
            PEOrganizationInfo vaccineOrg,
            PEOrganizationInfo testResultOrg,
            CovidStatus covidStatus
    ) {
        CovidWalletSelectionFragment fragment = new CovidWalletSelectionFragment();
        Bundle args = new Bundle();
        // The patient context goes under the literal onboarding key instead of a key of this
        // class, and onCreate never reads it back.
        args.putParcelable("ONBOARDING.KEY_USER_CONTEXT", patientContext);
        args.putSerializable(KEY_AVAILABLE_HEALTH_CARDS, selectedHealthCards);
        args.putParcelable(KEY_VACCINE_ORG, vaccineOrg);
        args.putParcelable(KEY_TEST_RESULT_ORG, testResultOrg);
        args.putSerializable(KEY_COVID_STATUS, covidStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // putParcelable stores the key even for a null org, so any arguments built by newInstance
        // pass this check.
        if (getArguments() != null && getArguments().containsKey(KEY_VACCINE_ORG)) {
            vaccineOrg = getArguments().getParcelable(KEY_VACCINE_ORG);
            testResultOrg = getArguments().getParcelable(KEY_TEST_RESULT_ORG);
            covidStatus = (CovidStatus)getArguments().getSerializable(KEY_COVID_STATUS);
            // This unchecked cast depends on newInstance having stored a HashSet of CovidItemType.
            selectedHealthCards = (HashSet<InfectionControlHelper.CovidItemType>)getArguments().getSerializable(KEY_AVAILABLE_HEALTH_CARDS);
        }
    }

    @Override
    protected void configureView(OnboardingView onboardingView) {
        // The order in which pages are added here is the order they appear in the flow.
        ArrayList<Fragment> fragments = new ArrayList<>();

        //Create our health wallet fragment
        BaseOnboardingFragment frag = CovidWalletExportFragment.newInstance((PatientContext) userContext, true, false);
        //Give that fragment the onboarding view
        frag.setNavigator(onboardingView);
        //Give it access to the componentHost
        frag.setNavigationListener(componentHost);

        //Add the frag to our list of fragments
        fragments.add(frag);

        //Create our required information fragment, set its view, and add to our fragment list
        CovidWalletRequiredFragment requiredFrag = CovidWalletRequiredFragment.newInstance((PatientContext) userContext, true, false, covidStatus.getRequiredWalletInfo());
        // The required page gets the wallet info from the status, so covidStatus must be set by
        // the time configureView runs.
        requiredFrag.setListener(onboardingView);
        fragments.add(requiredFrag);

        //Add selection fragment to the list of fragments
        CovidWalletSelectionFragment2 selectionFrag = CovidWalletSelectionFragment2.newInstance((PatientContext) userContext, true, true, selectedHealthCards, vaccineOrg, testResultOrg, covidStatus);
        // The selection page receives the same cards, orgs and status this fragment was created
        // with.
        selectionFrag.setListener(onboardingView);
        fragments.add(selectionFrag);

        //Set the list of fragments
        onboardingView.setAdapterFragmentList(fragments);
    }

    @Override
    public boolean canRefresh() {
        // Always returns true. When the base class declines, it first closes the onboarding view
        // with false.
        if (super.canRefresh()) {
            return true;
        } else {
            onboardingView.finish(false);
            return true;
        }
    }

    @Override
    public void onComplete(boolean wasSuccessful) {
        // The temporary external directory is cleared whether or not the flow succeeded, and
        // before the base class handles completion.
        FileUtil.clearDirectory(getContext(), FileUtil.FileType.MYCHART_EXTERNAL_TEMPORARY);
        super.onComplete(wasSuccessful);
    }
}
