/*
 * Loads the current encounter for the patient held in the arguments and builds a screen of child
 * fragments from it: a header, an activity list and a stack of widget fragments. onViewCreated
 * shows a loading view and calls the component API; the response goes to showEncounter, either at
 * once or after an activity-scoped how-to-videos LiveData emits. showEncounter sorts the
 * encounter's features into widget, promoted and normal groups and rebuilds the children in one
 * transaction. It then may open a welcome popup, whose dismissal is kept in SharedPreferences per
 * context and encounter. Navigation calls are forwarded to the host fragment or activity, or
 * mapped onto NavigationUtils.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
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

/**
 * Fragment that contains all activity and widget content for a specific encounter.
 */
public class MyChartNowFragment extends Fragment implements NavigationController {

    /**
     * Argument key for the parcelled PatientContext; getPatientContext reads it back, so the
     * context survives fragment recreation.
     */
    @NonNull
    private static final String KEY_PATIENT_CONTEXT = "MyChartNowFragment.KEY_PATIENT_CONTEXT";
    /**
     * Argument key read only by isAnimated; newInstance never sets it, so fragments built there
     * commit their transactions at once.
     */
    @NonNull
    private static final String KEY_IS_ANIMATED = "MyChartNowFragment.KEY_IS_ANIMATED";
    /**
     * Saved-state key that carries isShowingWelcomeMessage across recreation.
     */
    @NonNull
    private static final String KEY_SHOWING_WELCOME_MESSAGE = ".mychartnow.fragments.MyChartNowFragment._isShowingWelcomeMessage";

    /**
     * Request code handed to the welcome popup and matched again in onActivityResult.
     */
    private static final int INT_REQUEST_WELCOME_MESSAGE = 1;

    /**
     * Latest response, set by showEncounter. addActivityFragment reads it for the header title and
     * the welcome logic reads it for its preference key, so it must be set before either runs.
     */
    @Nullable
    private NowEncounterInfo nowData;
    /**
     * Set during onCreate's transaction; every onCreate replaces the header with a new instance,
     * so this always points at the one most recently added.
     */
    @Nullable
    private MyChartNowHeaderFragment headerFragment;
    @Nullable
    private View loadingView;
    /**
     * Transaction held back when isAnimated is true; it is applied only when
     * cancelPendingTransaction runs.
     */
    @Nullable
    private FragmentTransaction pendingTransaction;

    /**
     * Stops the welcome popup from opening twice; set on showing, cleared by any result for the
     * welcome request code.
     */
    private boolean isShowingWelcomeMessage;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment; the arguments bundle then restores its state.
     */
    public MyChartNowFragment() { }

    /**
     * Static constructor for a MyChartNowFragment without any previous state.
     *
     * @param patientContext PatientContext object.
     * @return A new fragment instance that will be used by itself.
     */
    @SuppressWarnings({"WeakerAccess", "unused"}) // PUBLIC API
    public static Fragment newInstance(@NonNull final PatientContext patientContext) {
        // Arguments are used instead of fields so the patient context is restored automatically
        // after process death or rotation.
        Fragment fragment = new MyChartNowFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    // region Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The header is added here, before any response arrives, so showEncounter can bind to it.
        // commit() is asynchronous, but headerFragment is assigned right away.
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        addHeaderFragment(transaction);
        transaction.commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.wp_mychart_now_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOWING_WELCOME_MESSAGE, isShowingWelcomeMessage);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Restores the flag so a popup that was already open is not shown again after rotation.
        if (savedInstanceState != null) {
            isShowingWelcomeMessage = savedInstanceState.getBoolean(KEY_SHOWING_WELCOME_MESSAGE);
        }

        final PatientContext patientContext = getPatientContext();
        // Background color is branded only when an organization is present; otherwise the layout
        // default stays.
        if (patientContext != null && patientContext.getOrganization() != null) {
            view.setBackgroundColor(patientContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        // Stays visible until showEncounter or showLoadError hides it.
        loadingView = view.findViewById(R.id.mychart_now_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        final MyChartNowComponentAPI api = getComponentApi();
        // The callback can fire after the fragment is detached, which is why it checks getActivity
        // first.
        api.fetchCurrentContext(
            patientContext,
            new WebServiceCallback<NowEncounterInfo>() {
                @Override
                public void onWebServiceComplete(final NowEncounterInfo response) {
                    if (getActivity() == null) {
                        return;
                    }

                    //If how to videos is not enabled show.
                    if (!getPatientContext().getOrganization().supportsFeature(SupportedFeature.HOW_TO_VIDEOS)) {
                        showEncounter(response);
                    } else {
                        // Scoped to the activity, so the same ViewModel and its LiveData are
                        // shared with other fragments of that activity.
                        HowToVideosViewModel viewModel = ViewModelProviders.of(getActivity()).get(HowToVideosViewModel.class);
                        LiveData<VideoResponse> videoLiveData = viewModel.getVideos(getPatientContext(), "OnboardingVideoBedsideMobile");
                        final Observer<VideoResponse> observer = new Observer<VideoResponse>() {
                            @Override
                            public void onChanged(VideoResponse videoResponse) {
                                // A non-blank video URL is passed to setContextId only while the
                                // API title is blank; a null or blank response changes nothing.
                                if (videoResponse != null && !StringUtils.isBlankText(videoResponse.getUrl())) {
                                    if (StringUtils.isBlankText(api.getTitle())) {
                                        api.setContextId(videoResponse.getUrl());
                                    }
                                }
                                // The encounter is shown whatever the video result, and again on
                                // every later emission, which rebuilds the child fragments each
                                // time.
                                showEncounter(response);
                            }
                        };
                        // A non-blank title skips waiting for videos. Otherwise the observer is
                        // bound to the view lifecycle, so it stops when the view is destroyed;
                        // with no view, nothing is observed.
                        if (!StringUtils.isBlankText(api.getTitle())) {
                            showEncounter(response);
                        } else if (getView() != null) {
                            videoLiveData.observe(getViewLifecycleOwner(), observer);
                        }
                    }
                }
            },
            new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException wex) {
                    showLoadError(wex);
                }
            }
        );

        // Called right after the request starts, not after it finishes.
        api.setEnabled(true);
    }

    // endregion

    // region UI

    /**
     * Adds the header fragment for the initial setup of the fragment.
     * @param transaction The active FragmentTransaction for adding the initial fragments.
     */
    private void addHeaderFragment(@NonNull FragmentTransaction transaction) {
        // The cast depends on newInstance returning a MyChartNowHeaderFragment.
        MyChartNowHeaderFragment fragment = (MyChartNowHeaderFragment) MyChartNowHeaderFragment.newInstance(getPatientContext());
        transaction.replace(R.id.header_fragment_holder, fragment);
        headerFragment = fragment;
    }

    /**
     * Adds the activity fragment for the initial setup of the fragment. This will replace any existing activity fragment.
     * @param transaction The active FragmentTransaction for adding/replacing the fragments.
     * @param patientContext The patient context.
     * @param bedsideContext The bedside context.
     * @param features The list of features available for the activity fragment.
     */
    private void addActivityFragment(@NonNull FragmentTransaction transaction, @NonNull PatientContext patientContext, @NonNull EncounterContext bedsideContext, @NonNull ArrayList<NowFeature> features) {
        // customTitle stays null unless nowData, its encounter and its context type all exist;
        // showEncounter sets nowData first so the current header is used.
        CharSequence customTitle = null;
        if (nowData != null) {
            NowEncounter encounter = nowData.getEncounter();
            if (encounter != null) {
                NowContext contextType = encounter.getContextType();
                if (contextType != null) {
                    customTitle = contextType.getActivityHeader(getContext(), patientContext);
                }
            }
        }
        Fragment fragment = MyChartNowActivityFragment.newInstance(patientContext, bedsideContext, features, customTitle);
        // replace, so each call swaps out the previous activity fragment in this holder.
        transaction.replace(R.id.activity_fragment_holder, fragment);
    }

    /**
     * Safely adds the widget fragment to the child fragment manager.
     * @param transaction The active FragmentTransaction for adding/replacing the fragments.
     * @param patientContext The patient context.
     * @param bedsideContext The bedside context.
     * @param feature The feature data object to build the proper fragment type from.
     */
    private void addWidgetFragment(@NonNull FragmentTransaction transaction, @NonNull PatientContext patientContext, @NonNull EncounterContext bedsideContext, @NonNull NowFeature feature) {
        // newInstance may return null, for example for a feature it cannot build; such features
        // are skipped. add is used so several widgets stack in one container; showEncounter
        // removes the old ones first.
        Fragment frag = MyChartNowClassicWidgetFragment.newInstance(patientContext, bedsideContext, feature);
        if (frag != null) {
            transaction.add(R.id.widget_fragments, frag);
        }
    }

    @Override
    public void setTitleResource( int titleRes) {
        // The argument is used as a container id: the child fragment found there is removed
        // instead of a title being set.
        Fragment fragment = getChildFragmentManager().findFragmentById(titleRes);
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    @Override
    public void setTitleText(String s) {
        //not doing anything here
    }

    private boolean isAnimated() {
        // True only when the key is present and its value is true; missing arguments mean not
        // animated.
        return getArguments() != null && getArguments().containsKey(KEY_IS_ANIMATED)
               && getArguments().getBoolean(KEY_IS_ANIMATED);
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        NavigationUtils.setBackAvailable(this, visible);
    }

    @Override
    public boolean isNavigationLocked() {
        // Returns the same value as hasBackStack, both from NavigationUtils.isBackAvailable.
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void setMenuEnabled(boolean enable) {
        //do nothing
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // Toolbar visibility is mapped onto forward availability in NavigationUtils.
        NavigationUtils.setForwardAvailable(this, visible);
    }

    /**
     * A parent fragment that is a NavigationController wins over the activity; null when neither
     * is one.
     */
    @Nullable NavigationController getHostComponent() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController) getParentFragment();
        } else if (getContext() instanceof NavigationController) {
            return (NavigationController) getContext();
        } else {
            return null;
        }
    }

    @Override
    public void navigateToFragment(Fragment fragment, @NonNull NavigationType type) {
        // The host is resolved on each call; with no host the navigation request is silently
        // dropped.
        if (getHostComponent() != null) {
            getHostComponent().navigateToFragment(fragment, type);
        }
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, @NonNull NavigationType type, Pair<View, String>[] sharedElements) {
        if (getHostComponent() != null) {
            getHostComponent().navigateWithTransitions(fragment, type, sharedElements);
        }
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void popBackStack() {
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public boolean canOpenLink(WebServiceException exception) {
        // False when there is no host, and the same for canOpenPage below.
        return getHostComponent() != null && getHostComponent().canOpenLink(exception);
    }

    @Override
    public boolean canOpenPage(WebServiceException exception) {
        return getHostComponent() != null && getHostComponent().canOpenPage(exception);
    }

    // endregion

    void showEncounter(NowEncounterInfo newData) {
        // The loading view is hidden before the early returns, so it also disappears when nothing
        // is built.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        final PatientContext patientContext = getPatientContext();
        // newData must be non-null; its encounter is read before any null check.
        NowEncounter newEncounter = newData.getEncounter();
        if (patientContext == null) {
            return;
        }
        // Stored even when the view is gone, so the latest data is kept for later use.
        this.nowData = newData;

        if (getView() == null) {
            return; // View has not been created
        }

        // The session is reset to this single encounter before the lookup, so the bedside context
        // comes from the list just stored.
        SessionStore.getInstance().setBedsides(patientContext.getOrganization(), patientContext.getCaregiver(), patientContext.getProxy(), Collections.singletonList(newEncounter));
        final BedsideContext bedsideContext = SessionStore.getInstance().getBedsideContext(
                patientContext.getOrganization(),
                patientContext.getCaregiver(),
                patientContext.getProxy(),
                newEncounter);

        // No bedside context means no fragments are rebuilt and no welcome popup is shown.
        if (bedsideContext == null) {
            return;
        }

        final ArrayList<NowFeature> normalFeatures = new ArrayList<>();
        final ArrayList<NowFeature> widgetFeatures = new ArrayList<>();
        final ArrayList<NowFeature> promoteFeatures = new ArrayList<>();
        // Widget is tested before button-plus, so an activity flagged as both goes with the
        // widgets; only features that are neither go to the activity list.
        for (NowFeature feature : newEncounter.getFeatures()) {
            if (feature.getActivity().isWidget()) {
                widgetFeatures.add(feature);
            } else if (feature.getActivity().isButtonPlus()) {
                promoteFeatures.add(feature);
            } else {
                normalFeatures.add(feature);
            }
        }

        if (headerFragment != null) {
            // Promoted (button-plus) features are handed to the header rather than the activity
            // list.
            headerFragment.bindNowInfo(newData, promoteFeatures);
        }

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Remove all widget fragments
        for (Fragment frag : getChildFragmentManager().getFragments()) {
            if (frag instanceof MyChartNowClassicWidgetFragment) {
                transaction.remove(frag);
            }
        }

        // Swap in new widget fragments
        for (NowFeature feature : widgetFeatures) {
            // Each widget is added only if its activity passes the security check for this bedside
            // context.
            if (feature.getActivity().hasSecurityForEncounter(bedsideContext)) {
                addWidgetFragment(transaction, patientContext, bedsideContext, feature);
            }
        }

        addActivityFragment(transaction, patientContext, bedsideContext, normalFeatures);

        // When animated the transaction waits for cancelPendingTransaction.
        // commitAllowingStateLoss is used because the response may arrive after the state is
        // saved.
        if (isAnimated()) {
            setPendingTransaction(transaction);
        } else {
            // Just commit
            transaction.commitAllowingStateLoss();
        }

        // Runs after the transaction is built or committed, using the nowData stored above.
        maybeShowWelcomeMessage();
    }


    private void maybeShowWelcomeMessage() {
        // Skipped while a popup is already open or before any data has arrived.
        if (!isShowingWelcomeMessage && nowData != null) {
            final NowContext nowContext = nowData.getEncounterContext();
            if (shouldShowWelcomeMessage(nowContext)) {
                isShowingWelcomeMessage = true;
                MyChartNowWelcomeFragment.showWelcomePopup(this, getPatientContext(), nowData, INT_REQUEST_WELCOME_MESSAGE);
            }
        }
    }


    private boolean shouldShowWelcomeMessage(NowContext nowContext) {
        // The key joins a fixed prefix, the context's uniqueIdentifier, "_" and the encounter
        // identifier; context "A" and encounter "42" give the suffix "A_42". Only a stored true
        // for that key suppresses the popup.
        if (getContext() != null && nowContext != null && nowData != null && nowData.getEncounter() != null) {
            final SharedPreferences myChartNowPreferences = getContext().getSharedPreferences("MyChartNow", Context.MODE_PRIVATE);
            // Show when the Dismissed Key is false
            return !myChartNowPreferences.getBoolean(
                     "com.brivitra.patientengagement.mychartnow.welcomeMessageDismissed_" +
                            nowContext.uniqueIdentifier() + "_" +
                            nowData.getEncounter().getIdentifier(),
                     false
            );
        }
        // When the context, the data or the encounter is missing, the method returns true, so the
        // popup is shown.
        return true;
    }

    private void saveWelcomeDismissed() {
        // The key is built from the encounter's context type, and nothing is written if any part
        // of the chain is null.
        if (getContext() != null && nowData != null && nowData.getEncounter() != null && nowData.getEncounter().getContextType() != null) {
            final NowContext nowContext = nowData.getEncounter().getContextType();
            final SharedPreferences myChartNowPreferences = getContext().getSharedPreferences("MyChartNow", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myChartNowPreferences.edit();
             editor.putBoolean(
                     "com.brivitra.patientengagement.mychartnow.welcomeMessageDismissed_" +
                            nowContext.uniqueIdentifier() + "_" +
                            nowData.getEncounter().getIdentifier(),
                     true
            );
            // apply() writes asynchronously; the in-memory preferences are updated at once, so a
            // later check sees the new value.
            editor.apply();
        }
    }


    private void setPendingTransaction(final FragmentTransaction transaction) {
        this.pendingTransaction = transaction;
    }

    /**
     * Commits the held transaction rather than discarding it, then clears the field so a second
     * call does nothing.
     */
    protected void cancelPendingTransaction() {
        if (pendingTransaction != null) {
            pendingTransaction.commitAllowingStateLoss();
        }
        pendingTransaction = null;
    }

    private MyChartNowComponentAPI getComponentApi() {
        // When the registry has no MyChartNow component, a new API object is created on each call
        // instead.
        final MyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, MyChartNowComponentAPI.class);
        if (myChartNowComponentAPI == null) {
            return new MyChartNowComponentAPI();
        } else {
            return myChartNowComponentAPI;
        }
    }

    protected MyChartNowHeaderFragment getHeaderFragment() {
        return headerFragment;
    }

    PatientContext getPatientContext() {
        // Null when arguments are missing or lack the key; callers such as showEncounter check for
        // this.
        return (getArguments() != null && getArguments().containsKey(KEY_PATIENT_CONTEXT)) ? (PatientContext) getArguments().getParcelable(KEY_PATIENT_CONTEXT) : null;
    }

    private void showLoadError(WebServiceException error) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // When the host can open a page for this error, it shows the error itself; otherwise a
        // short generic toast is shown.
        if (getHostComponent() != null && getHostComponent().canOpenPage(error)) {
            // Subfragment - The activity is going to show it in an activity
        } else {
            Toast.makeText(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 1 and 2 both record the dismissal; any result for this request clears the
        // flag, and other request codes go to super.
        if (requestCode == INT_REQUEST_WELCOME_MESSAGE) {
            if (resultCode == 1 || resultCode == 2) {
                saveWelcomeDismissed();
            }
            isShowingWelcomeMessage = false;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
