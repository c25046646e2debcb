/*
 * Hosts the problem list beneath a switcher tab obtained from IMyChartNowComponentAPI. The tab's
 * fragment goes into the switcher container. Depending on the switcher context, the content
 * container gets either this module's encounter list or the landing fragment of the
 * HealthSummaryBridging component. Switch changes arrive through MyChartNowSwitcherListener, and
 * the screen title is set again on every resume. If the component or its tab is missing, both
 * containers stay empty.
 */
package com.brivitra.patientengagement.problemlist.encounterspecific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.LandingComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.problemlist.R;

public class ProblemListParentFragment extends Fragment implements IMyChartNowComponentAPI.MyChartNowSwitcherListener{

    private EncounterContext encounterContext;
    /**
     * Set in onViewCreated; stays null if the registry lacks the component or the component
     * returns no tab.
     */
    private IMyChartNowComponentAPI.MyChartNowTab nowComponent;
    private String activityTitle;

    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.problemlist.encounterspecific.ProblemListParentFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_ACTIVITY_TITLE = "com.brivitra.patientengagement.problemlist.encounterspecific.ProblemListParentFragment.KEY_ACTIVITY_TITLE";


    public ProblemListParentFragment(){

    }

    /**
     * May run only after nowComponent is set; it places the tab's fragment in the switcher
     * container.
     */
    private void attachNowFragment() {
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        int switcherViewId = R.id.wp_problemlist_parent_fragment_switcher_layout; // Hard coded
        fragmentTransaction.replace(switcherViewId, nowComponent.getFragment());
        fragmentTransaction.commit();
    }

    /**
     * A NavigationController parent fragment or activity receives the title; only without one is
     * the activity title set directly.
     */
    private void updateTitle(){
        if(this.getParentListener() != null){
            this.getParentListener().setTitleText(activityTitle);
        }
        else if(this.getActivity() != null) {
            this.getActivity().setTitle(activityTitle);
        }
    }

    /**
     * Both values travel in the arguments bundle so onCreate can restore them when the fragment is
     * re-created.
     */
    public static ProblemListParentFragment newInstance(EncounterContext encounterContext, String activityTitle){
        ProblemListParentFragment fragment = new ProblemListParentFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENCOUNTER_CONTEXT,encounterContext);
        arguments.putString(KEY_ACTIVITY_TITLE,activityTitle);

        fragment.setArguments(arguments);

        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_problemlist_parent_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without the component or its tab nothing is attached and onSwitcherChanged is never
        // called here.
        IMyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        if(myChartNowComponentAPI == null){
            return;
        }
        nowComponent = myChartNowComponentAPI.getEncounterTab(encounterContext, "WB_PROBLEMS");

        if (nowComponent == null){
            return;
        }
        attachNowFragment();
        // Called once directly so the content container is filled for the tab's starting context
        // before any switch is reported.
        this.onSwitcherChanged(nowComponent.getSwitcherContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateTitle();
    }

    @Override
    public void onSwitcherChanged(IMyChartNowComponentAPI.MyChartNowSwitcherContext switcherContext) {

        Fragment landingFragment;
        int fragmentViewId;
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        // Only the Encounter context shows this module's own list; every other context shows the
        // landing fragment, or nothing if no HealthSummaryBridging component is registered.
        if(switcherContext == IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter){
            landingFragment = EncounterSpecificProblemListFragment.newInstance(this.encounterContext);

            fragmentViewId = R.id.wp_problemlist_parent_fragment_content_layout;
            fragmentTransaction.replace(fragmentViewId, landingFragment);
            fragmentTransaction.commit();

        }else{
            LandingComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HealthSummaryBridging, LandingComponentAPI.class);
            if (componentAPI == null){
                return;
            }
            // Each switch builds a new fragment and replaces whatever the content container held.
            landingFragment = componentAPI.getLandingFragment(getContext());
            fragmentViewId = R.id.wp_problemlist_parent_fragment_content_layout;
            fragmentTransaction.replace(fragmentViewId, landingFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the tab is then requested with a null
        // encounter context.
        if(getArguments() != null){
            encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
            activityTitle = getArguments().getString(KEY_ACTIVITY_TITLE);
        }

    }

    /**
     * Checks the parent fragment first, then the activity, and returns null if neither is a
     * NavigationController.
     */
    private NavigationController getParentListener() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController) getParentFragment();
        }
        if (getActivity() instanceof NavigationController) {
            return (NavigationController) getActivity();
        }
        return null;
    }
}
