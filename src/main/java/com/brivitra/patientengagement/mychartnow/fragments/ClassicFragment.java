/*
 * Loads a patient's current encounter and builds the classic screen from child fragments: a
 * header, an activity grid and any number of widgets. onViewCreated requests the encounter
 * asynchronously. onEncounterLoaded sorts the encounter's features into widgets, header buttons
 * and activities and commits them in one child transaction. It then may show a welcome popup,
 * tracked by a flag that is saved with the instance state. The popup's result, handled in
 * onActivityResult, can mark it dismissed in shared preferences for that context and encounter. As
 * a NavigationController, the fragment forwards most navigation to its parent fragment or host
 * context.
 */
package com.brivitra.patientengagement.mychartnow.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;
import com.brivitra.patientengagement.mychartnow.R;
import com.brivitra.patientengagement.mychartnow.models.NowContext;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates the logic for displaying the classic layout of MyChart Now. Is intended to be initialized
 * using the {@link #newInstance(PatientContext)} method, which ensures it has all the necessary data.
 */
public class ClassicFragment extends Fragment implements NavigationController {
    /**
     * Null until the first successful load. The header text, the welcome check and the dismissal
     * record all read it.
     */
    private NowEncounterInfo encounterModel;
    /**
     * True while the welcome popup is open, which stops a second popup on a repeated load. It is
     * saved in onSaveInstanceState and restored in onViewCreated.
     */
    private boolean showingWelcomeMessage;

    private static final String KEY_PATIENT_CONTEXT = "MyChartNowClassicFragment.KEY_PATIENT_CONTEXT";
    private static final String STATE_IS_SHOWING_WELCOME_MESSAGE = ".mychartnow.fragments.MyChartNowClassicFragment._isShowingWelcomeMessage";
    private static final int RC_WELCOME_MESSAGE = 1;

    /**
     * Marks the welcome message as dismissed for the current patient and encounter.
     */
    private void markWelcomeMessageDismissed() {
        // Records nothing unless there is a context and the encounter has a context type.
        if (getContext() != null &&
                encounterModel != null &&
                encounterModel.getEncounter() != null &&
                encounterModel.getEncounter() != null &&
                encounterModel.getEncounter().getContextType() != null) {

            final NowContext nowContext = encounterModel.getEncounter().getContextType();

            SharedPreferences prefs = getContext().getSharedPreferences("MyChartNow", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The key must match the one read in shouldShowWelcomeMessage. For example, a context
            // identifier X and an encounter identifier 42 give a key ending in "_X_42".
            editor.putBoolean("com.brivitra.patientengagement.mychartnow.welcomeMessageDismissed_" + nowContext.uniqueIdentifier() + "_" + encounterModel.getEncounter().getIdentifier(), true);
            editor.apply();
        }
    }

    public static Fragment newInstance(PatientContext patientContext) {
        Fragment classicFrag = new ClassicFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        classicFrag.setArguments(args);
        return classicFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_mychart_now_classic_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_SHOWING_WELCOME_MESSAGE, showingWelcomeMessage);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Restores the flag so that a popup already open before recreation is not shown a second
        // time.
        if (savedInstanceState != null) {
            showingWelcomeMessage = savedInstanceState.getBoolean(STATE_IS_SHOWING_WELCOME_MESSAGE);
        }

        // Uses the registered component when there is one, and otherwise a freshly created API
        // instance.
        MyChartNowComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, MyChartNowComponentAPI.class);
        MyChartNowComponentAPI component;
        if (api != null) {
            component = api;
        } else {
            component = new MyChartNowComponentAPI();
        }
        // Both callbacks go through this fragment: success goes to onEncounterLoaded, and errors
        // go to notifyWebServiceError.
        component.fetchCurrentContext(getPatientContext(), new WebServiceCallback<NowEncounterInfo>() {
            @Override
            public void onWebServiceComplete(NowEncounterInfo response) {
                onEncounterLoaded(response);
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                notifyWebServiceError(exception);
            }
        });
    }

    /**
     * Called when we need to reveal an exception error
     * @param exception: the exception
     */
    private void notifyWebServiceError(WebServiceException exception) {
        // Passes the error only to a host context that is a NavigationController. The boolean it
        // returns is not used.
        if (getContext() instanceof NavigationController) {
            NavigationController controller = (NavigationController)getContext();
            controller.canOpenLink(exception);
        }
    }

    /**
     * Checks the parent fragment first, then the host context, and returns null when neither
     * handles navigation. The forwarding methods below depend on this order.
     */
    private NavigationController findParentComponent() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController)getParentFragment();
        } else if (getContext() instanceof NavigationController) {
            return (NavigationController)getContext();
        } else {
            return null;
        }
    }

    /**
     * Add the widget to the provided transaction
     * @param transaction: the transaction
     * @param patientContext: the patient context
     * @param encounterContext: the encounter context
     * @param feature: the widget's feature
     */
    private void addWidgetFragment(FragmentTransaction transaction, PatientContext patientContext, EncounterContext encounterContext, NowFeature feature){
        Fragment widget = MyChartNowClassicWidgetFragment.newInstance(patientContext, encounterContext, feature);
        // Features for which newInstance returns null are skipped.
        if (widget != null) {
            // Widgets are added to a shared container rather than replacing it, which is why
            // onEncounterLoaded first removes widgets left from an earlier load.
            transaction.add(R.id.widget_fragments, widget);
        }
    }

    /**
     * Add the activity to the provided transaction
     * @param transaction: the transaction
     * @param patientContext: the patient context
     * @param encounterContext: the encounter context
     * @param features: the features
     */
    private void addActivityFragment(FragmentTransaction transaction, PatientContext patientContext, EncounterContext encounterContext, ArrayList<NowFeature> features){
        CharSequence headerText = null;

        NowEncounterInfo encounterInfo = encounterModel;
        NowEncounter encounter;
        NowContext nowContext;

        // The header text stays null when the model, the encounter or its context type is missing,
        // and the activity fragment then hides its header.
        if (encounterInfo != null &&
                (encounter = encounterInfo.getEncounter()) != null &&
                (nowContext = encounter.getContextType()) != null) {

            headerText = nowContext.getActivityHeader(getContext(), patientContext);
        }
        Fragment activityFragment = ClassicActivityFragment.newInstance(patientContext, encounterContext, features, headerText);
        // replace swaps out any grid fragment left from an earlier load in the same holder.
        transaction.replace(R.id.activity_fragment_holder, activityFragment);
    }

    /**
     * Shows the welcome message if necessary.
     */
    private void showWelcomeMessageIfNeeded() {
        // Shows the popup only when none is open, a model is loaded and the preferences do not
        // mark it dismissed. The flag is set before showing, so a load that arrives while the
        // popup is open does not open a second one.
        if (!showingWelcomeMessage &&
                encounterModel != null &&
                shouldShowWelcomeMessage(encounterModel.getEncounterContext())) {

            showingWelcomeMessage = true;
            MyChartNowWelcomeFragment.showWelcomePopup(this, getPatientContext(), encounterModel, RC_WELCOME_MESSAGE);
        }
    }

    /**
     * Add the header to the provided transaction
     * @param transaction: the fragment transaction
     * @param encounterInfo: the context for the encounter
     * @param features: the features
     */
    private void addHeaderFragment(FragmentTransaction transaction, NowEncounterInfo encounterInfo, ArrayList<NowFeature> features){
        Fragment headerFragment = MyChartNowClassicHeaderFragment.newInstance(getPatientContext(), encounterInfo, features);
        transaction.replace(R.id.header_fragment_holder, headerFragment);
    }

    /**
     * Stores the model before it checks the view, so the later welcome logic can use it. It
     * returns early if there is no patient context, no view, or no bedside context after the store
     * is seeded.
     */
    private void onEncounterLoaded(NowEncounterInfo encounterInfo) {
        PatientContext patientContext = getPatientContext();
        NowEncounter encounter = encounterInfo.getEncounter();

        if (patientContext == null) {
            return;
        }

        // Store the encounterInfo model for future use.
        encounterModel = encounterInfo;

        View view = getView();

        if (view == null) {
            return;
        }

        SessionStore store = SessionStore.getInstance();
        // The session store is seeded with this one encounter before the full bedside context is
        // read back. Activities and widgets receive that bedside context as their encounter
        // context.
        store.setBedsides(patientContext.getOrganization(), patientContext.getUser(), patientContext.getProxy(), Collections.singletonList(encounter));
        BedsideContext completeEncounter = store.getBedsideContext(patientContext.getOrganization(), patientContext.getUser(), patientContext.getProxy(), encounter);
        if (completeEncounter == null){
            return;
        }
        ArrayList<NowFeature> activities = new ArrayList<>();
        ArrayList<NowFeature> widgets = new ArrayList<>();
        ArrayList<NowFeature> headerButtons = new ArrayList<>();
        // The widget check comes first, so a feature that is both a widget and a button-plus is
        // treated as a widget. Anything that is neither becomes an activity.
        for (NowFeature feature : encounter.getFeatures()) {
            if (feature.getActivity().isWidget()) {
                widgets.add(feature);
            } else if (feature.getActivity().isButtonPlus()) {
                headerButtons.add(feature);
            } else {
                activities.add(feature);
            }
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        addHeaderFragment(transaction, encounterInfo, headerButtons);
        addActivityFragment(transaction, patientContext, completeEncounter, activities);

        //Remove any widgets that already exist
        List<Fragment> existingWidgets = getChildFragmentManager().getFragments();
        for (Fragment existingWidget : existingWidgets) {
            if (existingWidget instanceof MyChartNowClassicWidgetFragment) {
                transaction.remove(existingWidget);
            }
        }

        //Add the new widgets that the user has access to
        for (NowFeature widget : widgets) {
            // Widgets are filtered by security here, while activities are filtered later inside
            // ClassicActivityFragment.
            if (widget.getActivity().hasSecurityForEncounter(completeEncounter)) {
                addWidgetFragment(transaction, patientContext, completeEncounter, widget);
            }
        }
        // The async callback can arrive after the instance state is saved, when a plain commit
        // would throw. commitAllowingStateLoss commits anyway.
        transaction.commitAllowingStateLoss();

        ((ImageView)view.findViewById(R.id.footerImageLeft)).setImageResource(encounterInfo.getEncounterContext().getFooterImageLeft());
        ((ImageView)view.findViewById(R.id.footerImageRight)).setImageResource(encounterInfo.getEncounterContext().getFooterImageRight());

        // Runs after the child fragments are committed and the footer images are set.
        showWelcomeMessageIfNeeded();
    }

    /**
     * Determines whether the welcome message still needs to be shown
     * @param nowContext the context the welcome message belongs to
     * @return false only if the welcome message was already dismissed for this context and encounter
     */
    private boolean shouldShowWelcomeMessage(NowContext nowContext){
        // A missing context, context type or encounter counts as not dismissed, so the message is
        // shown. encounterModel itself must be non-null, and the only caller checks that first.
        if (getContext() == null ||
                nowContext == null ||
                encounterModel.getEncounter() == null) {
            return true;
        }

        SharedPreferences prefs = getContext().getSharedPreferences("MyChartNow", Context.MODE_PRIVATE);
        return !prefs.getBoolean("com.brivitra.patientengagement.mychartnow.welcomeMessageDismissed_" + nowContext.uniqueIdentifier() + "_" + encounterModel.getEncounter().getIdentifier(), false);
    }

    private PatientContext getPatientContext() {
        if (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            return (PatientContext)getArguments().getParcelable(KEY_PATIENT_CONTEXT);
        } else {
            return null;
        }
    }

    @Override
    public void setTitleText(String title) {
        // No-op
    }

    @Override
    public void setTitleResource(int fragmentId) {
        // Removes the child fragment found at this id when it is added. No title is set.
        Fragment existingFragment = getChildFragmentManager().findFragmentById(fragmentId);
        if (existingFragment != null && existingFragment.isAdded()) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.remove(existingFragment);
            t.commit();
        }
    }

    @Override
    public void setMenuEnabled(boolean isMenuEnabled) {
        // No-op
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        NavigationController controller = findParentComponent();
        if (controller != null) {
            controller.navigateToFragment(fragment, navigationType);
        }
    }

    @Override
    public void popBackStack() {
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public boolean canOpenPage(WebServiceException exception) {
        NavigationController controller = findParentComponent();
        // Returns false when there is no parent controller to ask.
        return controller != null && controller.canOpenPage(exception);
    }

    @Override
    public boolean canOpenLink(WebServiceException exception) {
        NavigationController controller = findParentComponent();
        return controller != null && controller.canOpenLink(exception);
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void setBackButtonVisible(boolean isBackButtonVisible) {
        NavigationUtils.setBackAvailable(this, isBackButtonVisible);
    }

    @Override
    public void setToolbarVisible(boolean isToolbarVisible) {
        NavigationUtils.setForwardAvailable(this, isToolbarVisible);
    }

    @Override
    public boolean isNavigationLocked() {
        return NavigationUtils.isForwardAvailable(this);
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElements) {
        NavigationController controller = findParentComponent();
        if (controller != null) {
            controller.navigateWithTransitions(fragment, navigationType, sharedElements);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 1 and 2 record the dismissal. Any other result leaves the message eligible for
        // the next load, and the open flag is cleared in every case.
        if (requestCode == RC_WELCOME_MESSAGE) {
            if (resultCode == 1 || resultCode == 2) {
                markWelcomeMessageDismissed();
            }

            showingWelcomeMessage = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
