/*
 * Hosts a switcher tab and a content area for encounter medications, and relays navigation calls
 * to whichever host controller sits above it. Once the view exists, it asks the component registry
 * for an encounter tab, places that tab's fragment in the switcher area, and applies the tab's
 * initial switcher context. Each switcher change replaces the content area with either the
 * encounter-specific medications list or a host fragment from a bridging component. Most
 * NavigationController methods forward to the parent fragment or activity when one implements the
 * interface, and otherwise do nothing or return false.
 */
package com.brivitra.patientengagement.medications.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.HostComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.medications.R;

public class EncounterSpecificMedicationsParentFragment extends Fragment implements
        IMyChartNowComponentAPI.MyChartNowSwitcherListener, NavigationController, RefreshCallback {

    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.medications.EncounterSpecificMedicationsParentFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_ACTIVITY_TITLE = "com.brivitra.patientengagement.medications.EncounterSpecificMedicationsParentFragment.KEY_ACTIVITY_TITLE";

    private EncounterContext encounterContext;
    private String activityTitle;

    /**
     * Set in onViewCreated; it stays null when the registry has no component or no tab, and then
     * no child fragments are added.
     */
    private IMyChartNowComponentAPI.MyChartNowTab component;

    /**
     * Must run after component is set, because it asks the tab for its fragment.
     */
    private void showComponentFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.wp_switcher_layout, component.getFragment());
        transaction.commit();
    }

    /**
     * Called from onResume, so the title is applied again each time the screen resumes; a
     * navigation host takes the text if one exists, otherwise the activity title is set directly.
     */
    private void updateTitle() {
        if (getNavigationHost() != null) {
            getNavigationHost().setTitleText(activityTitle);
        } else if (getActivity() != null) {
            getActivity().setTitle(activityTitle);
        }
    }

    public static EncounterSpecificMedicationsParentFragment newInstance(EncounterContext encounterContext, String activityTitle) {
        EncounterSpecificMedicationsParentFragment fragment = new EncounterSpecificMedicationsParentFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        arguments.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The parent fragment is checked before the activity, so a nested NavigationController takes
     * priority; the result is null when neither implements the interface.
     */
    private NavigationController getNavigationHost() {
        NavigationController result = null;

        if (getParentFragment() instanceof NavigationController) {
            result = (NavigationController) getParentFragment();
        } else if (getActivity() instanceof NavigationController) {
            result = (NavigationController) getActivity();
        }

        return result;
    }

    /**
     * Does nothing; the title shown comes from the arguments through updateTitle.
     */
    @Override
    public void setTitleText(String title) {
    }

    @Override
    public void setToolbarVisible(boolean isVisible) {
        // Toolbar visibility is recorded as forward availability on this fragment through
        // NavigationUtils.
        NavigationUtils.setForwardAvailable(this, isVisible);
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        if (getNavigationHost() != null) {
            getNavigationHost().navigateToFragment(fragment, navigationType);
        }
    }

    @Override
    public void setBackButtonVisible(boolean is) {
        if (getNavigationHost() != null) {
            getNavigationHost().setBackButtonVisible(is);
        }
    }

    @Override
    public void setMenuEnabled(boolean w) {
    }

    @Override
    public boolean canOpenPage(WebServiceException exception) {
        // Without a host no page can be opened, so the answer is false.
        if (getNavigationHost() != null) {
            return getNavigationHost().canOpenPage(exception);
        } else {
            return false;
        }
    }

    @Override
    public boolean isNavigationLocked() {
        return NavigationUtils.isForwardAvailable(this);
    }

    @Override
    public boolean canOpenLink(WebServiceException exception) {
        // Forwards the same way as canOpenPage and returns false when no host exists.
        if (getNavigationHost() != null) {
            return getNavigationHost().canOpenLink(exception);
        } else {
            return false;
        }
    }

    @Override
    public void popBackStack() {
        // Clears this fragment's navigation state through NavigationUtils instead of popping a
        // fragment manager.
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values stay null without arguments; the child list then receives a null context and
        // loads nothing.
        if (getArguments() != null) {
            encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
            activityTitle = getArguments().getString(KEY_ACTIVITY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_med_encounterspecific_parent_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IMyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(
                ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
        // Returns early, leaving both areas empty, when the registry has no component for this
        // key.
        if (myChartNowComponentAPI == null) {
            return;
        }

        component = myChartNowComponentAPI.getEncounterTab(encounterContext, "WB_MEDICATIONS");
        if (component == null) {
            return;
        }
        showComponentFragment();
        // Applies the tab's current switcher context right away, so the content area is filled on
        // first display and not only when the listener is called later.
        onSwitcherChanged(component.getSwitcherContext());
    }

    @Override
    public void onSwitcherChanged(IMyChartNowComponentAPI.MyChartNowSwitcherContext context) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the Encounter context shows the encounter list; any other value, null included,
        // goes to the bridging component.
        if (context == IMyChartNowComponentAPI.MyChartNowSwitcherContext.Encounter) {
            transaction.replace(R.id.wp_content_layout, EncounterSpecificMedicationsFragment.newInstance(encounterContext));
        } else {
            HostComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MedicationsBridging, HostComponentAPI.class);
            if (component == null) {
                // If the bridging component is missing, the transaction is dropped without a
                // commit and the previous content stays.
                return;
            }
            transaction.replace(R.id.wp_content_layout, component.getHostFragment());
        }
        transaction.commit();
    }

    @Override
    public boolean canRefresh() {
        // Forward this call to child fragment
        Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.wp_content_layout);
        // A child that does not implement RefreshCallback, or an empty content area, reports
        // false.
        if (childFragment instanceof RefreshCallback) {
            return ((RefreshCallback)childFragment).canRefresh();
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean hasBackStack() {
        // Back availability is read from the NavigationUtils state kept for this fragment.
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] pairs) {
        if (getNavigationHost() != null) {
            getNavigationHost().navigateWithTransitions(fragment, navigationType, pairs);
        }
    }

    @Override
    public void setTitleResource(int titleRes) {
        Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.wp_content_layout);
        if (childFragment != null && childFragment.getId() == titleRes) {
            if (getNavigationHost() != null) {
                getNavigationHost().setTitleResource(getId());
            }
        }
    }
}
