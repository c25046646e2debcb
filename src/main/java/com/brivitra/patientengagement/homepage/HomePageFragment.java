/*
 * Hosts the home page: a header, quick-link cards and an item feed, with an optional onboarding or
 * proxy splash overlay and a slide-in menu over a blurred background. Its arguments carry the user
 * context, an overlay type and an optional preset person; onCreate picks the selected person and
 * subscribes to two activity-scoped models, one for the feed and one for menus. Layout waits for
 * the first window insets, which trigger setupViews. That method either shows an overlay and
 * stops, or marks the overlay handled and calls finishSetup. When an overlay ends,
 * onAnimationsFinished resumes the same path. The feed is released for display only once a person
 * is selected, quick-link menus have loaded and the overlay is handled.
 */
package com.brivitra.patientengagement.homepage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.onboarding.BaseOnboardingFragment;
import com.brivitra.patientengagement.core.onboarding.OnboardingCompletionListener;
import com.brivitra.patientengagement.core.onboarding.OnboardingView;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.header.BlurredBackgroundView;
import com.brivitra.patientengagement.homepage.header.HeaderListener;
import com.brivitra.patientengagement.homepage.header.HeaderViewListener;
import com.brivitra.patientengagement.homepage.header.HeaderView;
import com.brivitra.patientengagement.homepage.itemfeed.FeedView;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.viewholders.MyChartNowFeedCell;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.MyChartNowFeedItem;
import com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinksListener;
import com.brivitra.patientengagement.homepage.menu.quicklink.QuickLinksView;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.homepage.onboarding.HealthWalletOnboardingFragment;
import com.brivitra.patientengagement.homepage.onboarding.PrivacyOnboardingFragment;
import com.brivitra.patientengagement.homepage.onboarding.ProxySecurityOnboardingFragment;
import com.brivitra.patientengagement.homepage.onboarding.ProxySwitchOnboardingFragment;
import com.brivitra.patientengagement.homepage.onboarding.PushNotificationOnboardingFragment;
import com.brivitra.patientengagement.homepage.search.MenuCallbacks;
import com.brivitra.patientengagement.homepage.search.MenuFeature;
import com.brivitra.patientengagement.homepage.search.MenuView;
import com.brivitra.patientengagement.homepage.splashscreen.ProxySplashScreenView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Homepage main container class to hold all modules onscreen
 */
public class HomePageFragment extends Fragment implements FeedView.FeedListener, HeaderViewListener, QuickLinksListener,
        MenuCallbacks, RefreshCallback, ProxySplashScreenView.SelectionCallback, OnboardingCompletionListener {

    /**
     * Argument keys are written by newInstance: the user context as a parcelable, the overlay as
     * its int id, and the preset person as an identifier string. The saved-person and
     * overlay-handle keys are used only in the saved instance state bundle.
     */
    private static final String HomePageFragment_UserContext = "HomePageFragment_UserContext";
    private static final String HomePageFragment_Overlay = "HomePageFragment_Overlay";
    private static final String HomePageFragment_SAVED_INSTANCE_STATE_PRESERVED_PERSON_ID = "HomePageFragment_Saved_Person";
    private static final String HomePageFragment_Overlay_Handle = "HomePageFragment_Overlay_Handle";
    private static final String HomePageFragment_PRESET_PERSON_ID = "HomePageFragment_PRESET_PERSON_ID";
    //Used both as the shared preferences file name and the key within it
    private static final String isOnboardingCompleteReference = "isOnboardingComplete";
    /**
     * Reference id passed to the reference component: saveReference records it, and
     * isCovidOnboardingDone treats non-empty formatted text for it as completion.
     */
    private static final String COVID_QUICK_ACCESS_ONBOARDING_COMPLETE_REF_ID = "HPCovidQuickAccessOnboardingComplete";

    /**
     * Non-null only while the onboarding overlay is attached to mainLayout; canRefresh forwards
     * back presses to it and onAnimationsFinished or onComplete detaches it.
     */
    @Nullable
    private OnboardingView onboardingView;

    /**
     * Root view returned from onCreateView; both overlays are added to it as full-size children,
     * which puts them on top of the content.
     */
    private FrameLayout mainLayout;
    private FrameLayout contentLayout;//Subview for blurring. Doesn't contain header.

    /**
     * Set while the proxy splash overlay is attached; onAnimationsFinished detaches it and clears
     * the field, and inset or configuration changes update its selection margin.
     */
    private ProxySplashScreenView proxySplashScreen;

    /**
     * Hosting activity, assigned in onAttach; onAttach throws if the activity does not implement
     * NavigationController, so the field is set for every later lifecycle call.
     */
    private NavigationController componentHost;

    /**
     * Both models come from ViewModelProviders.of(getActivity()), so they belong to the activity
     * and outlive a recreated fragment.
     */
    private FeedLiveModel feedLiveModel;
    private MenusLiveModel menusLiveModel;

    /**
     * Person whose feed, quick links and menu are shown; changed only through setCurrentPerson so
     * the feed model is updated with it.
     */
    private Person selectedPerson;

    private HeaderView headerView;
    private QuickLinksView quickLinksView;
    private FrameLayout quickLinkContainer;
    private FeedView feedView;
    private FrameLayout menuContent;
    private FrameLayout blurHolder;

    /**
     * Cached menu, reused across openings while the selected person keeps the same identifier;
     * closeMenu(true, ...) drops it.
     */
    private MenuView menuView;
    private BlurredBackgroundView blurView;
    /**
     * menuOpen guards openMenu and closeMenu against double calls. reopenMenuPending is set by
     * isExpanded when it closes the menu so the header can expand, and showFeed consumes it to
     * reopen the menu.
     */
    private boolean menuOpen;
    private boolean reopenMenuPending;
    /**
     * Last collapse value passed to onCollapseValueChanged; a value of 1 or more means the header
     * is fully collapsed, which is when the blur capture is taken.
     */
    private float slideOffset;

    /**
     * Becomes true on the first successful menu load and is never reset; until then
     * updateCovidQuickAccess does nothing.
     */
    private boolean dataLoaded = false;
    /**
     * Restored from saved state in onCreate. When true, setupViews skips both overlays and
     * onFeedLoaded may act on feed changes.
     */
    private boolean overlayHandled;
    /**
     * Assigned only in buildOnboardingScreens, so it stays false unless the onboarding overlay was
     * built; onComplete reads it to decide whether to record wallet onboarding.
     */
    private boolean showCovidQuickAccess;

    /**
     * Makes the insets listener run setupViews once, on the first dispatch only.
     */
    private boolean insetsApplied;

    /**
     * Created and registered in onCreate, unregistered and cleared in onDestroy.
     */
    private BroadcastReceiver personalPreferencesReceiver;

    /**
     * Created once in onCreate and attached to the quick-link menus LiveData with the fragment as
     * lifecycle owner.
     */
    private Observer<Map<String, MenuItem[]>> menusObserver;

    /**
     * Gets the menu groups
     *
     * @return Map of menus
     */
    @Nullable
    private Map<String, MenuGroup[]> getMenuGroups() {
        // Returns the map only when the model exists and its LiveData holds a non-empty map; an
        // empty map is reported as null, so callers treat "no menus" the same as "not loaded yet".
        if (menusLiveModel != null && menusLiveModel.getMenus(getContext(), getUserContext()) != null &&
                menusLiveModel.getMenus(getContext(), getUserContext()).getValue() != null &&
                menusLiveModel.getMenus(getContext(), getUserContext()).getValue().size() > 0) {
            return menusLiveModel.getMenus(getContext(), getUserContext()).getValue();
        }
        return null;
    }

    /**
     * Gets the overlay type
     *
     * @return Overlay Type
     */
    private IHomePageComponentAPI.HomepageOverlayType getOverlayType() {
        // The overlay is stored as an int id by newInstance and converted back with fromId;
        // without arguments or the key the result is NONE.
        if (getArguments()!= null && getArguments().containsKey(HomePageFragment_Overlay)) {
            return IHomePageComponentAPI.HomepageOverlayType.fromId(getArguments().getInt(HomePageFragment_Overlay));
        }
        return IHomePageComponentAPI.HomepageOverlayType.NONE;
    }

    /**
     * Gets the Person property
     *
     * @return Person object
     */
    @Nullable
    private Person getPresetPerson() {
        // Linear scan comparing identifiers with equals; returns null when the stored id matches
        // none of the user's current persons.
        if (getArguments()!= null && getArguments().containsKey(HomePageFragment_PRESET_PERSON_ID)) {
            String personId = getArguments().getString(HomePageFragment_PRESET_PERSON_ID);
            for (Person person : getUserContext().getAllPersons()) {
                if (person.getIdentifier().equals(personId)) {
                    return person;
                }
            }
        }
        return null;
    }

    /**
     * Creates Menus Observer. Updates the quick links, COVID quick access and FeedView
     *
     * @return Observer<Map<String, MenuItem[]>> menuObserver
     */
    private Observer<Map<String, MenuItem[]>> createMenusObserver() {
        // Called for every change of the quick-link menus LiveData; the branch depends on the
        // menus model's loading status, not on the map passed in.
        return new Observer<Map<String, MenuItem[]>>() {
            @Override
            public void onChanged( Map<String, MenuItem[]> stringMenuItemMap) {

                // On failure the feed stops loading and is released with its fully expanded offset
                // set to the header's expanded height plus one padding, so it is not left waiting
                // for quick links that will not arrive.
                if (menusLiveModel._loadingStatus == LiveModel.LoadingStatus.FAILURE) {
                    feedLiveModel.cancelLoading();
                    feedView.setFullyExpandedOffset(headerView.getExpandedHeight() + HeaderMetrics.getPadding(getContext()));
                    feedView.setReadyForDisplay(true);
                } else {
                    // For any status other than failure the cards are rebound and feed readiness
                    // is rechecked; the wallet quick access is re-evaluated only when the load
                    // succeeded.
                    quickLinksView.setCardsVisible(true);
                    quickLinksView.bind(getContext(), getUserContext(), menusLiveModel);
                    updateFeedReadiness();
                    if (menusLiveModel._loadingStatus == LiveModel.LoadingStatus.SUCCESS) {
                        dataLoaded = true;
                        updateCovidQuickAccess();
                    }
                }
            }
        };
    }

    /**
     * Opens the MyChart Now home link if the selected patient's feed has a MyChart Now item.
     *
     * @return boolean value
     */
    private boolean openMyChartNowIfNeeded() {
        // Only a Patient has a now-context id; any other person type, or no selection, returns
        // false at once.
        if (!(selectedPerson instanceof Patient)) {
            return false;
        }

        Patient patient = (Patient) selectedPerson;
        // Reads the current feed value without waiting for it; before the first load it is null
        // and the method returns false.
        List<FeedSubject> allFeeds = feedLiveModel.observeFeed(getActivity(), getUserContext()).getValue();
        if (allFeeds == null) {
            return false;
        }

        MyChartNowFeedItem myChartNowFeedItem = null;
        //Search every feed for the current person
        for (FeedSubject feed : allFeeds) {
            if (Objects.equals(feed.findAccount(getUserContext()), selectedPerson)) {
                for (FeedItem item : feed.getFeedItems()) {
                    if (item instanceof MyChartNowFeedItem) {
                        myChartNowFeedItem = (MyChartNowFeedItem) item;
                        break;
                    }
                }
            }
        }
        if (myChartNowFeedItem == null) {
            return false;
        }

        // The context id is stored on the patient before the component check, so it is kept even
        // when the method then returns false.
        patient.setNowContextId(myChartNowFeedItem.getNowContextId());
        IMyChartNowComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow,
                IMyChartNowComponentAPI.class);

        // A link is opened, and true returned, only when the component is registered and
        // isMyChartNowAvailable reports false; every other case returns false.
        if (api != null && !api.isMyChartNowAvailable()) {
            onLinkRequested(getContext(), selectedPerson, "epichttp://MyChartNow/Home", null);
            return true;
        }

        return false;
    }

    /**
     * Gets Maps of QuickLinkMenus
     * Returns either null or MenuItem[]
     *
     * @return Map
     */
    @Nullable
    private Map<String, MenuItem[]> getQuickLinkMenus() {
        // Same checks as getMenuGroups, applied to the quick-link menus; a null result is what
        // setupViews and updateFeedReadiness read as "quick links not ready".
        if (menusLiveModel != null &&
                menusLiveModel.getQuickLinkMenus(getContext(), getUserContext()) != null &&
                menusLiveModel.getQuickLinkMenus(getContext(), getUserContext()).getValue() != null &&
                menusLiveModel.getQuickLinkMenus(getContext(), getUserContext()).getValue().size() > 0) {
            return menusLiveModel.getQuickLinkMenus(getContext(), getUserContext()).getValue();
        }
        return null;
    }

    /**
     * Gets a UserContext
     *
     * @return Person's UserContext
     */
    @Nullable
    private UserContext getUserContext() {
        // Null when the fragment was created without these arguments; many callers dereference the
        // result directly, so creation through newInstance is assumed.
        if (getArguments()!= null && getArguments().containsKey(HomePageFragment_UserContext)) {
            return (UserContext) getArguments().getParcelable(HomePageFragment_UserContext);
        }
        return null;
    }

    /**
     * Checks to see if we need to show the COVID-19 Health wallet.
     *
     * @return boolean value
     */
    private boolean shouldShowCovidWallet() {
        // Returns true only for a selected Patient with a user context, a registered
        // infection-control component and an existing patient context.
        LoginViewComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl,
                LoginViewComponentAPI.class);
        if (selectedPerson == null || api == null || getUserContext() == null ||
                !(selectedPerson instanceof Patient)) {
            return false;
        }

        PatientContext context = SessionStore.getInstance().getPatientContext(getUserContext().getOrganization(),
                getUserContext().getUser(), (Patient) selectedPerson);
        if (context == null) {
            return false;
        }
        // Both checks must pass: the component must return ACCESS_ALLOWED for this patient
        // context, and the proxy must hold the "COVIDHEALTHWALLET" security point.
        boolean loginEnabled = (api.checkLoginAccess(context) == ComponentAccessResult.ACCESS_ALLOWED);
        boolean identityVerified = context.getProxy().hasSecurityPoint("COVIDHEALTHWALLET");
        return loginEnabled && identityVerified;
    }

    /**
     * Sets up Views and their listeners
     *
     */
    private void setupViews() {
        // feedLiveModel is null only when onCreate returned early because the session was
        // inactive; then no view is bound.
        if (feedLiveModel == null) {
            return;
        }

        // The metrics are stored in HeaderMetrics before any HeaderMetrics size is read, so later
        // calls use the current display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        HeaderMetrics.setDisplayMetrics(displayMetrics);

        headerView.setHeaderListener(this);
        headerView.setQuickLinksListener(this);
        headerView.bind(getUserContext(), selectedPerson);

        headerView.setMenu(menusLiveModel);
        FrameLayout.LayoutParams quickLinkCardsLayout = (FrameLayout.LayoutParams) quickLinksView.getLayoutParams();
        // Height is twice the larger screen side. For a 1080x2400 display that gives 4800 px, and
        // the value does not change on rotation.
        quickLinkCardsLayout.height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 2;
        quickLinksView.setLayoutParams(quickLinkCardsLayout);
        quickLinksView.bind(getContext(), getUserContext(), menusLiveModel);
        quickLinksView.setSelectedPerson(selectedPerson);
        quickLinksView.setQuickLinksListener(this);
        // Cards are shown here only if quick-link menus are already present; otherwise the menus
        // observer shows them when data arrives.
        if (selectedPerson != null && getQuickLinkMenus() != null) {
            quickLinksView.setCardsVisible(true);
        }

        // Half the screen width plus the card margin. For a 1080 px wide screen that is 540 plus
        // the margin.
        int quickLinksHalfCardWidth = displayMetrics.widthPixels / 2 + HeaderMetrics.getQuickLinkCardMargin(getContext());
        int quickLinksHeight = HeaderMetrics.getQuickLinksHeight(getContext());
        // The cards start below the expanded header plus two paddings; updateLayoutForMetrics
        // repeats this calculation.
        quickLinksView.setDimensions(headerView.getExpandedHeight() + HeaderMetrics.getPadding(getContext()) * 2, quickLinksHalfCardWidth, quickLinksHeight);

        // The feed gets two offsets: the header offset (quick-link height plus padding) and the
        // fully expanded offset (expanded header height plus padding).
        feedView.bind(getActivity(), getUserContext(), getHeaderOffset(), headerView.getExpandedHeight() + HeaderMetrics.getPadding(getContext()), feedLiveModel, this);
        updateFeedReadiness();

        if (AccessibilityUtil.isAccessibilityEnabled(getActivity())) {
            mainLayout.announceForAccessibility(getResources().getString(R.string.wp_homepage_accessibility_welcome, getUserContext().getUser().getNickname(getContext(), true), getUserContext().getOrganization().getOrganizationName()));
        }

        mainLayout.setBackgroundColor(getUserContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

        // Overlays are considered only when one was requested and not already handled; a state
        // restored with overlayHandled true skips them after recreation.
        if (getOverlayType() != IHomePageComponentAPI.HomepageOverlayType.NONE && !overlayHandled) {
            // Because && binds tighter than ||, onboarding shows when it is explicitly requested,
            // or when default logic applies and isOnboardingDone returns false.
            if (getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.ONBOARDING_SCREEN ||
                    getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC &&
                            !isOnboardingDone(getContext(), getUserContext())) {
                onboardingView = (OnboardingView) LayoutInflater.from(getContext()).inflate(R.layout.wp_core_onboarding_activity, null);
                // If no screens are built, for example onboarding was done and no wallet screen
                // applies, the view is dropped and the splash check runs instead.
                List<Fragment> onboardingFragments = buildOnboardingScreens(onboardingView);
                if (onboardingFragments.size() > 0) {
                    mainLayout.addView(onboardingView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    onboardingView.setAdapterFragmentList(onboardingFragments);
                    onboardingView.bind(getUserContext(), this);
                    onboardingView.setHeaderSkipDescription(getString(R.string.wp_homepage_accessibility_onboarding_skip));
                    int onboardingHeaderPadding = (int) getResources().getDimension(R.dimen.wp_general_padding);
                    onboardingView.setHeaderPadding(onboardingHeaderPadding, HeaderMetrics.getTopInset(getContext()),
                            onboardingHeaderPadding, (int) getResources().getDimension(R.dimen.wp_general_padding_half));
                    if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
                        onboardingView.announceForAccessibility(getResources().getString(R.string.wp_homepage_accessibility_onboarding_announcement));
                    }
                    // The main views are hidden and the early return skips overlayHandled and
                    // finishSetup; onAnimationsFinished performs both after the overlay ends.
                    headerView.setVisibility(View.INVISIBLE);
                    quickLinkContainer.setVisibility(View.INVISIBLE);
                    feedView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    onboardingView = null;
                }
            }

            // Splash shows when explicitly requested, or under default logic when the user has
            // several persons and SelectedProxyHelper has no stored selection.
            if (getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.PROXY_SPLASH_SCREEN ||
                    getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.USE_DEFAULT_LOGIC &&
                            getUserContext().hasMultiplePersons() && SelectedProxyHelper.getSelectedProxy(getUserContext()) == null) {
                proxySplashScreen = (ProxySplashScreenView) LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_proxy_splash_screen, null);
                mainLayout.addView(proxySplashScreen, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                proxySplashScreen.setData(getUserContext(), this);

                headerView.setVisibility(View.INVISIBLE);
                quickLinkContainer.setVisibility(View.INVISIBLE);
                feedView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // Reached only when no overlay is shown, so the feed can be released and setup finished
        // straight away.
        overlayHandled = true;
        updateFeedReadiness();
        finishSetup();
    }

    /**
     * Updates the covid quick access in a header
     *
     */
    private void  updateCovidQuickAccess(){
        // Before the first successful menu load the header's quick-link visibility is left
        // unchanged. After it, visibility is shown only if the wallet is allowed and not hidden
        // for this person.
        if (dataLoaded) {
            headerView.setQuickLinksVisible(shouldShowCovidWallet() && !isCovidQuickAccessHidden());
        }
    }

    /**
     * Updates the feed readiness for display
     *
     */
    private void updateFeedReadiness() {
        //We need a person + the quicklinks menu + the overlay to be handled before letting the feed view go
        feedView.setReadyForDisplay(selectedPerson != null && getQuickLinkMenus() != null && overlayHandled);
    }

    /**
     * Records that COVID quick access onboarding was completed
     *
     * @param appVersion
     */
    private void markCovidOnboardingComplete(String appVersion) {
        // If the reference component is not registered nothing is saved; isCovidOnboardingDone
        // also returns true in that case.
        IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (api != null) {
            api.saveReference(appVersion, COVID_QUICK_ACCESS_ONBOARDING_COMPLETE_REF_ID, false);
        }
    }

    /**
     * New Instance of HomePageFragment
     *
     * @return Fragment
     */
    public static Fragment newInstance(UserContext userContext, IHomePageComponentAPI.HomepageOverlayType overlay, Person preSelected) {
        // overlay must be non-null because its id is read. Only the preselected person's
        // identifier is stored, and getPresetPerson resolves it again.
        Fragment frag = new HomePageFragment();
        Bundle args = new Bundle();
        args.putParcelable(HomePageFragment_UserContext, userContext);
        args.putInt(HomePageFragment_Overlay, overlay.getId());
        if (preSelected != null) {
            args.putString(HomePageFragment_PRESET_PERSON_ID, preSelected.getIdentifier());
        }
        frag.setArguments(args);
        return frag;
    }

    /**
     * Opens MyChart Now if needed once no overlay is pending.
     *
     * @param feed List
     */
    private void onFeedLoaded(List feed) {
        // Runs on every feed change. While an overlay is pending it does nothing here, and
        // finishSetup does the check once the overlay ends.
        if (getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.NONE || overlayHandled) {
            openMyChartNowIfNeeded();
        }
    }

    /**
     * Gets a list of onboarding screens
     *
     * @param parent
     * @return onboarding list
     */
    private List<Fragment> buildOnboardingScreens(OnboardingView parent) {
        List<Fragment> fragments = new ArrayList<>();

        // showCovidQuickAccess is set from isAuthRequired only when the component and user context
        // exist; otherwise it keeps its previous value.
        LoginViewComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        if (api != null && getUserContext() != null) {
            showCovidQuickAccess = api.isAuthRequired(getUserContext());
        }

        Context applicationContext = getContext().getApplicationContext();

        // Onboarding counts as complete when the stored string is non-empty; saveOnboardingVersion
        // writes that string under the same name used for file and key.
        boolean isOnboardingComplete = !(applicationContext.getSharedPreferences(isOnboardingCompleteReference, Context.MODE_PRIVATE).getString(isOnboardingCompleteReference,"").equals(""));
        if (!isOnboardingComplete) {

            // Screens are added in a fixed order: privacy, push, proxy switch, proxy security if
            // there are several persons, wallet if showCovidQuickAccess. In every case the second
            // factory argument is true when the screen is not first in the list, and the third is
            // true when it is last.
            BaseOnboardingFragment privacyFragment = PrivacyOnboardingFragment.newInstance(getUserContext(), false, false);
            privacyFragment.setNavigator(parent);
            privacyFragment.setNavigationListener(componentHost);
            fragments.add(privacyFragment);

            BaseOnboardingFragment pushFragment = PushNotificationOnboardingFragment.newInstance(getUserContext(), true, false);
            pushFragment.setNavigator(parent);
            pushFragment.setNavigationListener(componentHost);
            fragments.add(pushFragment);

            // Last when there is a single person and no wallet screen follows. For a single person
            // with the wallet shown, the list is privacy, push, switch, wallet, and this flag is
            // false.
            BaseOnboardingFragment switchFragment = ProxySwitchOnboardingFragment.newInstance(getUserContext(), true, !getUserContext().hasMultiplePersons() && !showCovidQuickAccess);
            switchFragment.setNavigator(parent);
            switchFragment.setNavigationListener(componentHost);
            fragments.add(switchFragment);

            if (getUserContext().hasMultiplePersons()) {
                BaseOnboardingFragment securityFragment = ProxySecurityOnboardingFragment.newInstance(getUserContext(), true, !showCovidQuickAccess);
                securityFragment.setNavigator(parent);
                securityFragment.setNavigationListener(componentHost);
                fragments.add(securityFragment);
            }
        }

        if (showCovidQuickAccess) {
            // !isOnboardingComplete is true exactly when the four general screens precede this
            // one; when onboarding was already done, the wallet screen is the only page.
            BaseOnboardingFragment healthWalletFragment = HealthWalletOnboardingFragment.newInstance(getUserContext(), !isOnboardingComplete, true);
            healthWalletFragment.setNavigator(parent);
            healthWalletFragment.setNavigationListener(componentHost);
            fragments.add(healthWalletFragment);
        }

        return fragments;
    }

    /**
     * refresh HomePage
     *
     * @param context
     */
    private void refreshHomePage(Context context) {
        // While menus have not loaded successfully, the feed is held back and quick-link menus are
        // requested again with the extra true argument. The homepage is then shown through the
        // component API in every case.
        if(menusLiveModel.getLoadingStatus() != LiveModel.LoadingStatus.SUCCESS) {
            feedView.setReadyForDisplay(false);
            menusLiveModel.getQuickLinkMenus(getContext(), getUserContext(), true);
        }

        IHomePageComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        api.showHomepage(context);
    }

    /**
     * update Layout for Metrics
     *
     * @param displayMetrics
     */
    private void updateLayoutForMetrics(DisplayMetrics displayMetrics) {
        // Same card sizing as setupViews. Replaying the stored slideOffset then re-applies the
        // collapse state to the resized header and cards.
        int quickLinksHalfCardWidth = displayMetrics.widthPixels / 2 +
                HeaderMetrics.getQuickLinkCardMargin(getContext());
        int quickLinksHeight = HeaderMetrics.getQuickLinksHeight(getContext());
        quickLinksView.setDimensions(headerView.getExpandedHeight() + HeaderMetrics.getPadding(getContext()) * 2,
                quickLinksHalfCardWidth, quickLinksHeight);
        onCollapseValueChanged(slideOffset);
    }

    /**
     * Opens the menu
     *
     */
    private void openMenu(boolean overrideLoadingCheck) {

        // Skipped while the header is loading, unless the caller overrides the check; showFeed
        // does so when reopening after an expand.
        if (headerView.isLoading() && !overrideLoadingCheck) {
            return;
        }

        // Opens only when closed, with a selected person and loaded menus; otherwise the call has
        // no effect.
        if (!menuOpen && selectedPerson != null && getMenuGroups() != null) {
            // Identifiers are compared without case. Reusing a menu for the same person keeps its
            // state across openings.
            if (menuView == null || !menuView.getSelectedPerson().getIdentifier().equalsIgnoreCase(selectedPerson.getIdentifier())) {
                MenuGroup[] menuGroups = null;
                Map<String, MenuGroup[]> menusMap = menusLiveModel.getMenus(getContext(), getUserContext()).getValue();
                if (menusMap.containsKey(selectedPerson.getIdentifier())) {
                    menuGroups = menusMap.get(selectedPerson.getIdentifier());
                }
                // A person without an entry gets an empty array, so MenuView is always given a
                // non-null array.
                if (menuGroups == null) {
                    menuGroups = new MenuGroup[0];
                }

                // The title is empty unless the model has a title for this person, and HTML is
                // stripped from it.
                String menuTitle = "";
                Map<String, String> menuTitles = menusLiveModel.getMenuTitles();
                if ((menuTitles != null) && menuTitles.containsKey(selectedPerson.getIdentifier())) {
                    menuTitle = StringUtils.stripHtml(menuTitles.get(selectedPerson.getIdentifier()));
                }

                //If the person has changed, recreate the menu.
                menuView = new MenuView(getContext(), getUserContext(), selectedPerson, menuGroups, menuTitle, this);
            }

            feedView.prepareForMenu();

            // A new blur view is made on each opening and inserted at index 0 of blurHolder,
            // behind that holder's other children. Tapping it closes the menu and clears the
            // cache.
            blurView = new BlurredBackgroundView(getContext());
            blurHolder.addView(blurView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            blurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancel();
                }
            });
            blurView.setFocusable(false);
            blurView.setFocusableInTouchMode(false);
            blurView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // The blur is captured only when the header is fully collapsed. Otherwise the view
            // stays invisible until onCollapseValueChanged reaches 1 and captures it.
            if (slideOffset >= 1.0f) {
                // Blur radius 20 with a tint of alpha 175 over RGB 250,250,250, a mostly opaque
                // near-white wash.
                blurView.captureAndBlur(getRootView(), 20.0f, Color.argb(175, 250, 250, 250));
            } else {
                blurView.setVisibility(View.INVISIBLE);
            }
            quickLinksView.setCardsVisible(false);

            FrameLayout.LayoutParams menuLayoutParams = (FrameLayout.LayoutParams) menuContent.getLayoutParams();
            // The menu starts below the quick-link area only when HeaderMetrics reports a header
            // offset; otherwise it starts at the top.
            menuLayoutParams.topMargin = (HeaderMetrics.hasHeaderOffset()) ? getHeaderOffset() : 0;
            menuContent.setLayoutParams(menuLayoutParams);
            menuContent.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The flag is set only after the menu view is attached, and closeMenu relies on it to
            // know there is a view to remove.
            menuOpen = true;
            feedView.setVisibility(View.INVISIBLE);
            headerView.onMenuOpened();
            menuView.announceTitle();
        }
    }

    /**
     * Closes the menu
     *
     * @param clearMenu
     * @param shouldShowQuickCards
     */
    private void closeMenu(boolean clearMenu, boolean shouldShowQuickCards) {

        // menuOpen is cleared before the null check, so the menu counts as closed even if there
        // was no view to remove.
        if (!menuOpen) {
            return;
        }

        menuOpen = false;

        if(menuView == null) {return;}
        // The keyboard is hidden through the token of the focused view; with no focus there is
        // nothing to hide.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        menuContent.removeView(menuView);
        // isExpanded passes false so the same menu, with its state, can be reattached when
        // showFeed reopens it.
        if (clearMenu) {
            menuView = null;
        }
        if (shouldShowQuickCards) {
            quickLinksView.setCardsVisible(true);
        }
        if (blurView != null) {
            // 200 ms fade. Bitmaps are recycled and the view removed only when the fade ends, and
            // that code acts on the blur view that was faded.
            final BlurredBackgroundView fadingBlurView = blurView;
            ObjectAnimator animator = ObjectAnimator.ofFloat(blurView, "alpha", 1.0f, 0.0f);
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    //Intentional empty override
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    fadingBlurView.recycleBitmaps();
                    blurHolder.removeView(fadingBlurView);
                    // A menu opened again during the 200 ms fade puts a new view in blurView; this
                    // check keeps that newer view from being cleared.
                    if (blurView == fadingBlurView) {
                        blurView = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    //Intentional empty override
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    //Intentional empty override
                }
            });
            animator.start();
        }

        feedView.setVisibility(View.VISIBLE);
        feedView.scrollToTop();
        headerView.onMenuClosed();
        // With accessibility on, the feed adapter is rebuilt and the closing is announced.
        if (AccessibilityUtil.isAccessibilityEnabled(getActivity())) {
            feedView.resetAdapter();
            mainLayout.announceForAccessibility(getResources().getString(R.string.wp_homepage_accessibility_closed_menu));
        }
    }

    /**
     * Checks covid onboarding for non-proxy users
     *
     * @param context
     * @param userContext
     * @return boolean value
     */
    private static boolean isCovidOnboardingDone(Context context, UserContext userContext) {
        // An accessible organization counts as done at once. Otherwise non-empty reference text
        // means done, and a missing component also counts as done.
        if (userContext.getOrganization().isAccessible(context)) {
            return true;
        } else {
            IMyChartRefComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
            if (api != null) {
                return !api.formatReferenceText(COVID_QUICK_ACCESS_ONBOARDING_COMPLETE_REF_ID, false).equals("");
            } else {
                return true;
            }
        }
    }

    /**
     * Checks if onboarding has already been done for the App
     *
     * @param context
     * @param userContext
     * @return boolean value
     */
    private static boolean isOnboardingDone(Context context, UserContext userContext) {
        // An accessible organization counts as done. Otherwise an empty stored string means not
        // done, and a stored value defers to the wallet onboarding check.
        if (userContext.getOrganization().isAccessible(context)) {
            return true;
        } else {
            String onboardingVersion = context.getApplicationContext().getSharedPreferences(isOnboardingCompleteReference, Context.MODE_PRIVATE).getString(isOnboardingCompleteReference,"");
            if (onboardingVersion == "") {
                return false;
            } else {
                return isCovidOnboardingDone(context, userContext);
            }
        }
    }

    /**
     * Sets the current person
     *
     * @param person
     */
    public void setCurrentPerson(Person person) {
        // The session dialog appears only when switching between two different non-null persons,
        // so the first selection shows none.
        if (selectedPerson != null && person != null && !selectedPerson.getIdentifier().equals(person.getIdentifier())) {
            ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class).showSessionDialog(getContext(), person);
        }
        selectedPerson = person;
        List<Person> people = getUserContext().getAllPersons();
        // The feed model receives the new selection together with every person of the user.
        feedLiveModel.updatePatients(selectedPerson, people);
    }

    /**
     * Finish Setup to end up flow
     *
     */
    private void finishSetup() {
        // Whether a back stack exists is read before the menu is enabled. popBackStack runs only
        // when no link was opened and there is no back stack.
        boolean hasBackStack = componentHost.hasBackStack();
        componentHost.setMenuEnabled(true);
        if (!openMyChartNowIfNeeded() && !hasBackStack) {
            componentHost.popBackStack();
        }
    }

    /**
     * Saves the version for which onboarding was completed
     *
     * @param appVersion
     */
    private void saveOnboardingVersion(String appVersion) {
        Context applicationContext = getContext().getApplicationContext();
        SharedPreferences.Editor edit = applicationContext.getSharedPreferences(isOnboardingCompleteReference, Context.MODE_PRIVATE).edit();
        edit.putString(isOnboardingCompleteReference, appVersion);
        edit.apply();
    }

    /**
     * Returns the top offset of the feed
     *
     * @return Quick links height + padding
     */
    private int getHeaderOffset() {
        // Quick-link height plus one padding; for example, 200 px plus 16 px gives an offset of
        // 216 px.
        return HeaderMetrics.getQuickLinksHeight(getContext()) + HeaderMetrics.getPadding(getContext());
    }

    /**
     * Checks if a COVID quick access is hidden
     *  @return boolean value
     */
    private boolean isCovidQuickAccessHidden() {
        // Hidden only after a successful menu load when the model's hide list contains this
        // person's identifier; in every other case the result is false.
        if (selectedPerson != null &&
                menusLiveModel._loadingStatus == LiveModel.LoadingStatus.SUCCESS &&
                menusLiveModel.getPersonsHideCovidQuickAccess() != null &&
                menusLiveModel.getPersonsHideCovidQuickAccess().size() != 0) {

            return menusLiveModel.getPersonsHideCovidQuickAccess().contains(selectedPerson.getIdentifier());
        }
        return false;
    }

    /**
     * Handles a back press
     *
     * @return true if the back press was handled
     */
    @Override
    public boolean canRefresh() {
        //If a menu is open, let it handle the back press and close.
        if (menuOpen) {
            // Checks run in order: an open menu closes, then the header may consume the press,
            // then the onboarding overlay.
            onCancel();
            return true;
        }
        if (headerView.onBackPressed()) {
            return true;
        }
        if (onboardingView != null && onboardingView.handleBackPressed()) {
            return true;
        }
        //Send the app to the background
        SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // In an offline session, or without a session component, false is returned and the caller
        // handles the press.
        if (session != null && !session.isOfflineSession()) {
            getActivity().moveTaskToBack(true);
            return true;
        }
        return false;
    }

    /**
     * onPerson Selected Method
     *
     * @param person
     */
    @Override
    public void onPersonSelected(Person person) {
        setCurrentPerson(person);
    }

    /**
     * Set Feed Offset size
     *
     * @param offset
     */
    @Override
    public void setFeedOffset(float offset) {
        // The fractional part of the offset is dropped by the int cast.
        feedView.setFullyExpandedOffset((int) offset);
    }

    /**
     * onQuickLink Clicked Method
     *
     * @param context
     * @param person
     * @param menuItem
     */
    @Override
    public void onQuickLinkClicked(Context context, Person person, MenuFeature menuItem) {
        // An EmptyAction refreshes the homepage and does not open any link.
        if (menuItem instanceof FeedActionButtonsControl.EmptyAction) {
            refreshHomePage(context);
            return;
        }
        // Special items are recognised by comparing launch URIs, without case, to those from
        // QuickLinkItems; the More item opens the menu and stops the loading check.
        if (menuItem.getLaunchUri().equalsIgnoreCase(QuickLinkItems.getMoreMenuItem(getContext()).getLaunchUri())) {
            openMenu(false);
        } else {
            // Any other link clears the cached menu's search first.
            if (menuView != null) {
                menuView.clearSearch();
            }
            if (menuItem.getLaunchUri().equalsIgnoreCase(QuickLinkItems.getLogoutItem(getContext()).getLaunchUri())) {
                SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
                if (session != null) {
                    session.handleSessionTimeout(getContext());
                }
            } else if (menuItem.getLaunchUri().equalsIgnoreCase(QuickLinkItems.getSwitchOrgItem(getContext()).getLaunchUri())) {
                SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
                if (session != null) {
                    session.startSession(getContext());
                }
            } else {
                // For a patient with the home action, the component's fragment is opened with
                // shared-element transitions. If the component or fragment is missing, the code
                // falls through to the generic link path.
                if (getUserContext() != null && person instanceof Patient && menuItem instanceof MyChartNowFeedCell.MyChartNowHomeAction) {
                    PatientContext patientContext = SessionStore.getInstance().getPatientContext(getUserContext().getOrganization(),
                            getUserContext().getUser(), (Patient)person);
                    MyChartNowFeedCell.MyChartNowHomeAction action = (MyChartNowFeedCell.MyChartNowHomeAction) menuItem;
                    IMyChartNowComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                    if (api != null) {
                        Fragment fragment = api.getActivityFragment(patientContext, "", true);
                        if (fragment != null) {
                            SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
                            if (session != null) {
                                session.showSessionDialog(context, person);
                            }
                            componentHost.navigateWithTransitions(fragment, NavigationType.NEW_WORKFLOW, action.getSharedElementPairs());
                            return;
                        }
                    }
                }
                // A link without a person opens for the selected person.
                if (person == null) {
                    person = selectedPerson;
                }
                LinkComponentAPI link = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class);
                if (link != null) {
                    link.openLink(getActivity(), person, menuItem.getLaunchUri(), null);
                }
            }
        }
    }

    /**
     * onLink Requested Method
     *
     * @param context
     * @param person
     * @param uri
     * @param titleId
     */
    @Override
    public void onLinkRequested(Context context, Person person, final String uri, String titleId) {
        // As with quick links, a null person falls back to the selected person; nothing happens
        // when no link component is registered.
        if (person == null) {
            person = selectedPerson;
        }
        LinkComponentAPI link = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class);
        if (link != null) {
            link.openLink(getActivity(), person, uri, titleId);
        }
    }

    /**
     * onPerson Chosen Method
     *
     * @param person p
     */
    @Override
    public void onPersonChosen(Person person) {
        // setCurrentPerson runs first, so the feed and session dialog are updated before the
        // header, cards and menu show the new person.
        onPersonSelected(person);

        //Bind the person to the header
        headerView.setPerson(person);

        quickLinksView.setSelectedPerson(person);
        if (menuView != null) {
            menuView.refresh();
        }
    }

    /**
     * On Cancel
     */
    @Override
    public void onCancel() {
        // Cancelling always discards the cached menu and shows the quick-link cards again.
        closeMenu(true, true);
    }

    /**
     * Hides the feed
     */
    @Override
    public void hideFeed() {
        feedView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the feed again, reopening the menu if it was closed for an expand
     */
    @Override
    public void showFeed() {
        feedView.setVisibility(View.VISIBLE);
        // The flag is set by isExpanded after closing the menu. The menu reopens with the loading
        // check overridden, and the cards are not shown in that case.
        if (reopenMenuPending) {
            reopenMenuPending = false;
            openMenu(true);
        } else {
            quickLinksView.setCardsVisible(true);
            updateCovidQuickAccess();
            // A header fade-in of 200 ms runs only when the header is fully expanded, at offset 0.
            if (slideOffset == 0.0f) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(headerView.getHeaderContent(), "alpha", 0.0f, 1.0f);
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    /**
     * On Header Clicked Method
     */
    @Override
    public void onHeaderClicked() {
        //Intentional override with empty body
    }

    /**
     * on Collapse Value Changed Method
     *
     * @param value val
     */
    @Override
    public void onCollapseValueChanged(float value) {
        // While the menu is open over a fully collapsed header, the offset is frozen so the
        // captured blur stays valid.
        if (menuOpen == true && slideOffset == 1.0f) {
            return;
        }
        slideOffset = value;
        quickLinksView.setCollapseValue(value);
        headerView.setCollapseProgress(slideOffset);
        // A deferred capture for a menu opened before full collapse. The INVISIBLE check makes it
        // happen only once per blur view.
        if (slideOffset >= 1.0f && blurView != null && blurView.getVisibility() == View.INVISIBLE) {
            blurView.setVisibility(View.VISIBLE);
            blurView.captureAndBlur(getRootView(), 20.0f, Color.argb(175, 250, 250, 250));
        }
    }

    /**
     * onComplete
     *
     * @param isAnimated
     */
    @Override
    public void onComplete(boolean isAnimated) {
        // Completion is recorded first: the onboarding version, then the wallet reference if that
        // screen was shown.
        saveOnboardingVersion("9.8.5");
        if (showCovidQuickAccess) {
            markCovidOnboardingComplete("9.8.5");
        }

        // Several persons replace onboarding with the splash screen, which calls back later. A
        // single person is chosen directly, and onAnimationsFinished removes the onboarding view.
        if (getUserContext().hasMultiplePersons()) {
            if (onboardingView != null) {
                mainLayout.removeView(onboardingView);
                onboardingView = null;
            }
            proxySplashScreen = (ProxySplashScreenView) LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_proxy_splash_screen, null);
            mainLayout.addView(proxySplashScreen, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            proxySplashScreen.setData(getUserContext(), this);
        } else {
            onPersonChosen(getUserContext().getAllPersons().get(0));
            onAnimationsFinished();
        }
    }

    @Override
    public View getRootView() {

        // The blur capture in openMenu and onCollapseValueChanged uses this view as its source.
        return contentLayout;
    }

    /**
     * on Animations Finished
     */
    @Override
    public void onAnimationsFinished() {
        // Both overlays are detached, if present, before the feed is released, so this works after
        // either the splash or onboarding.
        if (proxySplashScreen != null) {
            mainLayout.removeView(proxySplashScreen);
            proxySplashScreen = null;
        }

        if (onboardingView != null) {
            mainLayout.removeView(onboardingView);
            onboardingView = null;
        }

        // Same completion steps as the no-overlay path in setupViews, followed by restoring the
        // main views that the overlay hid.
        overlayHandled = true;
        updateFeedReadiness();
        finishSetup();

        headerView.setVisibility(View.VISIBLE);
        quickLinkContainer.setVisibility(View.VISIBLE);
        feedView.setVisibility(View.VISIBLE);
        updateCovidQuickAccess();
        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            headerView.requestAccessibilityFocus();
        }
    }

    /**
     * Prepares for the header to expand if the homepage is ready
     *
     * @return boolean value
     */
    @Override
    public boolean isExpanded() {
        // Refuses while menus are loading or the feed is not ready. An open menu is closed without
        // clearing, and the reopen is recorded for showFeed.
        if (menusLiveModel.getLoadingStatus() == LiveModel.LoadingStatus.LOADING || !feedView.getReadyForDisplay()) {
            return false;
        }

        if (menuOpen) {
            reopenMenuPending = true;
            closeMenu(false, false);
        }
        quickLinksView.setCardsVisible(false);
        return true;
    }

    /**
     * on Attach Method
     *
     * @param context cntxt
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting activities must implement NavigationController; any other activity causes an
        // exception at attach time.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        } else {
            throw new IllegalStateException("MainViewFragment requires a component host");
        }
        // The title is cleared and the menu disabled until finishSetup enables it once the overlay
        // is handled.
        componentHost.setTitleText("");
        componentHost.setMenuEnabled(false);
    }

    /**
     * on Configuration Changed Method
     *
     * @param newConfig cnf
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //Ensure the global metrics are right
        HeaderMetrics.setDisplayMetrics(displayMetrics);
        updateLayoutForMetrics(displayMetrics);
        // One-shot listener: on the first layout after the change, the feed adapter is reset and
        // the layout refreshed, and then the listener removes itself.
        feedView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            boolean laidOut = false;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!laidOut) {
                    laidOut = true;
                    feedView.resetAdapter();
                    feedView.refreshLayout();
                }
                feedView.removeOnLayoutChangeListener(this);
            }
        });
        // An open menu and any proxy selection in the header are dismissed on every configuration
        // change.
        onCancel();
        headerView.dismissProxySelection();

        if (proxySplashScreen != null) {
            proxySplashScreen.updateSelectionMargin();
        }
    }

    /**
     * on Create Method
     *
     * @param savedInstanceState sis
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionComponentAPI session = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // With an inactive session, no model or person is set up; setupViews later returns early
        // because feedLiveModel is null.
        if (session != null && !session.isSessionActive()) {
            return;
        }

        Person newPerson = null;

        if (savedInstanceState != null) {
            // Restores whether the overlay was already handled, so a recreated fragment does not
            // show it again.
            if (savedInstanceState.containsKey(HomePageFragment_Overlay_Handle)) {
                overlayHandled = savedInstanceState.getBoolean(HomePageFragment_Overlay_Handle);
            }
            // The saved identifier is resolved against the current persons; an identifier no
            // longer present leaves newPerson null and the default choice below applies.
            if (savedInstanceState.containsKey(HomePageFragment_Overlay_Handle)) {
                //Verify the person existed, otherwise use the default
                String savedId = savedInstanceState.getString(HomePageFragment_SAVED_INSTANCE_STATE_PRESERVED_PERSON_ID);
                for (Person p : getUserContext().getAllPersons()) {
                    if (p.getIdentifier().equals(savedId)) {
                        newPerson = p;
                        break;
                    }
                }
            }
        }

        // The observer must exist before it is attached to the quick-link LiveData below.
        menusObserver = createMenusObserver();

        feedLiveModel = ViewModelProviders.of(getActivity()).get(FeedLiveModel.class);
        feedLiveModel.observeFeed(getActivity(), getUserContext()).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List feedSubjects) {
                onFeedLoaded(feedSubjects);
            }
        });

        menusLiveModel = ViewModelProviders.of(getActivity()).get(MenusLiveModel.class);
        // The returned LiveData is not used here.
        menusLiveModel.getMenus(getContext(), getUserContext());

        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        menusLiveModel.getQuickLinkMenus(getContext(), getUserContext()).observe(this, menusObserver);


        // Selection priority: restored person, then the preset person (only when no overlay is
        // requested and none was handled), then the stored proxy, then the first person.
        if (newPerson != null) {
            setCurrentPerson(newPerson);
        } else {
            //Do not preselect if we are about to display a splash screen due to onboarding
            if (!overlayHandled && getOverlayType() == IHomePageComponentAPI.HomepageOverlayType.NONE && getPresetPerson() != null) {
                setCurrentPerson(getPresetPerson());
            } else if (SelectedProxyHelper.getSelectedProxy(getUserContext()) != null) {
                setCurrentPerson(SelectedProxyHelper.getSelectedProxy(getUserContext()));
            } else {
                setCurrentPerson(getUserContext().getAllPersons().get(0));
            }
        }

        // On a "personalPreferencesUpdated" local broadcast, the current person is rebound to
        // header, cards and menu, and the homepage is shown again.
        personalPreferencesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPersonChosen(selectedPerson);

                IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().
                        getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
                homePageComponentAPI.showHomepage(context);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(personalPreferencesReceiver, new IntentFilter("personalPreferencesUpdated"));
    }

    /**
     * on Create View method
     *
     * @param inflater          layout inflater
     * @param container         viewGroup
     * @param savedInstanceState bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view reference is taken from the inflated layout here; the rest of the fragment
        // assumes these ids exist in it.
        mainLayout = (FrameLayout) inflater.inflate(R.layout.wp_hmp_main, container, false);
        contentLayout = mainLayout.findViewById(R.id.wp_content);
        feedView = (FeedView) mainLayout.findViewById(R.id.wp_feed);
        quickLinksView = (QuickLinksView) mainLayout.findViewById(R.id.wp_quicklinks);
        quickLinkContainer = (FrameLayout) mainLayout.findViewById(R.id.wp_quicklink_container);
        headerView = (HeaderView) mainLayout.findViewById(R.id.wp_header);
        menuContent = (FrameLayout) mainLayout.findViewById(R.id.wp_menu_content);
        blurHolder = (FrameLayout) mainLayout.findViewById(R.id.wp_blur_holder);
        //Invisible until inset based layouts have been applied
        mainLayout.setVisibility(View.INVISIBLE);
        // The first inset dispatch makes the root visible and runs setupViews once. Every dispatch
        // updates metrics, card sizes, the menu's bottom margin and the splash margin.
        mainLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                HeaderMetrics.setWindowInsets(insets);
                if (!insetsApplied) {
                    insetsApplied = true;
                    mainLayout.setVisibility(View.VISIBLE);
                    setupViews();
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                updateLayoutForMetrics(displayMetrics);


                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuContent.getLayoutParams();
                // The menu's bottom margin equals the bottom system inset, so the menu ends above
                // system bars.
                params.bottomMargin = insets.getSystemWindowInsetBottom();
                menuContent.setLayoutParams(params);

                if (proxySplashScreen != null) {
                    proxySplashScreen.updateSelectionMargin();
                }

                return insets;
            }
        });
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The reenter transition is a clone of the window's shared-element exit transition.
            getActivity().getWindow().setSharedElementReenterTransition(getActivity().getWindow().getSharedElementExitTransition().clone());
        }
        return mainLayout;
    }

    /**
     * on Destroy method
     */
    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, and clearing the field makes
        // the method safe to run again.
        super.onDestroy();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getContext());
        if (personalPreferencesReceiver != null) {
            broadcaster.unregisterReceiver(personalPreferencesReceiver);
            personalPreferencesReceiver = null;
        }
    }

    /**
     * on Resume method
     */
    @Override
    public void onResume() {
        super.onResume();
        if (componentHost != null) {
            // The toolbar is hidden each time the fragment resumes.
            componentHost.setToolbarVisible(false);
        }
    }

    /**
     * on Save Instance State Method
     *
     * @param outState bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The person id is saved only when a person is selected. The restore path keeps the id
        // only if it matches a current person.
        outState.putBoolean(HomePageFragment_Overlay_Handle, overlayHandled);
        if (selectedPerson != null) {
            outState.putString(HomePageFragment_SAVED_INSTANCE_STATE_PRESERVED_PERSON_ID, selectedPerson.getIdentifier());
        }
    }

    /**
     * on Action Clicked Method
     *
     * @param context ctxt
     * @param action  actn
     */
    @Override
    public void onActionClicked(FeedActionButtonsControl.ActionProvider context, Action action) {
        // Feed actions are handed to FeedActionHelper with this fragment as the listener.
        FeedActionHelper.onFeedAction(this, context, action);
    }

    /**
     * on Refresh Method
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Updates the quick links' person and opens MyChart Now if needed
     */
    @Override
    public void refreshSelection() {
        // The cards are re-pointed at the current person, and then the feed is checked again for
        // an item to open.
        quickLinksView.setSelectedPerson(selectedPerson);
        openMyChartNowIfNeeded();
    }

    /**
     * announce Focus
     *
     * @param feedViewText FV
     */
    @Override
    public void announceFocus(FeedView feedViewText) {
        // Whichever feed view asks, focus moves to the header.
        headerView.requestAccessibilityFocus();
    }
}
