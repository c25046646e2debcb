/*
 * Drives screen navigation for a four-tab dashboard activity through fragment transactions. Each
 * tab is an IndexFragment added once to iContainer on the activity's back stack, then switched by
 * hide and show, while screens inside a tab go on that tab's child fragment manager. Overlays go
 * into detailContainer on the activity's manager, above the tabs. Back handling checks for an
 * overlay first, then the current tab's stack, and only then asks for a second press before
 * finishing. One shared instance holds the activity, presenter, selected tab and FAB state, and
 * init must run first because most methods dereference the activity.
 */
package ae.gov.jallanor.flagship.navigation;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel;
import ae.gov.jallanor.flagship.MVP.view.activities.BaseActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.SplashActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.IndexFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.locations.LocationsMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.menu.MenuFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.MainActivityPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DashboardNavigator {
    /**
     * Set by setDrawer and null until then, which closeDrawer checks for.
     */
    DrawerLayout drawerLayout;

    /**
     * Tab containers, created lazily by showTab the first time each tab is selected and reused
     * afterwards; until then they are null, so getTabFragment and getCurrentTabFragment can return
     * null.
     */
    public IndexFragment homeFragment;
    public IndexFragment locationsFragment;
    public IndexFragment chatFragment;
    public IndexFragment mediaFragment;

    private MainActivityPresenter controller;
    private BaseActivity activity;
    private Context context;
    /**
     * Index 0–3 of the visible tab. -1 means none yet, so the first selectTab(0) from init is not
     * treated as a tap on the current tab.
     */
    private int selectedTab = -1;

    /**
     * Shared instance returned by getInstance and with; clearInstance drops it so the next call
     * builds a new one.
     */
    private static DashboardNavigator instance;
    /**
     * Set by the first back press at a tab root and cleared 2000 ms later; a second press while it
     * is true finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Tells toggleFab whether to expand or collapse; set by expandFab and cleared by collapseFab.
     */
    boolean fabExpanded = false;

    public interface ConfirmationListener{
        void onConfirm();
        void onCancel();
    }


    public interface CompletionListener{
        void  onComplete();
    }

    public interface TagListener{
        void  onTagSelected(String tag);
    }

    /**
     * The first call creates the instance and keeps its context. Contexts passed by later callers
     * are ignored until clearInstance.
     */
    public static DashboardNavigator getInstance(Context context){
        if(instance  == null)
            instance = new DashboardNavigator(context);
        return instance;
    }

    /**
     * The context is used only for resource lookups in the FAB methods; activity and presenter
     * arrive later through init.
     */
    public DashboardNavigator(Context context) {
        this.context = context;
    }

    public static void clearInstance()
    {
        instance = null;
    }

    /**
     * The fields must be set before selectTab(0), which returns at once while activity is null and
     * otherwise calls controller.onTabSelected; showMenu then fills drawerFrame.
     */
    public void init(final MainActivityPresenter controller, final BaseActivity activity){
        this.controller = controller;
        this.activity = activity;
        selectTab(0);
        showMenu();
    }

    /**
     * When activity.getSupportFragmentManager().findFragmentById(detailContainer) is null, the last fragment of the current tab's child
     * manager is inspected instead of the activity's.
     */
    public void handleBackPress(){
        try {
            FragmentManager fragmentManager =  activity.getSupportFragmentManager();
            if(activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) == null)
                fragmentManager = getCurrentTabFragment().getChildFragmentManager();

            // Takes the fragment added most recently. An empty list throws here, which lands in
            // the catch below and falls back to handleBack.
            Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            // Only a screen whose direct superclass is ToolBarFragment runs its own
            // submitLeftAction; deeper subclasses and other screens go through handleBack.
            if (fragment.getClass().getSuperclass().getName().equals(ToolBarFragment.class.getName())) {
                ToolBarFragment toolBarFragment = (ToolBarFragment) fragment;
                toolBarFragment.submitLeftAction();
            } else {
                 handleBack();
            }
        } catch (Exception exception) {
            // Any failure above, such as no tab yet or an empty list, retries the plain back
            // logic; if that also throws, the activity is finished when one exists.
            try {
                this.handleBack();
            } catch (Exception e) {
                try {
                    if (activity == null) {
                        return;
                    }
                    activity.finish();
                } catch (Exception e2) {
                }
            }
        }
    }

    public void handleBack(){
        // The link-record screen that a login shows is added over everything, in main_container.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null
                || activity.getSupportFragmentManager().findFragmentById(R.id.main_container) != null) {
            popTopOverlay();
        }else {
           exitOnDoubleBack();
        }
    }

    public void exitOnDoubleBack(){
        // More than one entry means a pushed screen sits above the tab's root, so back pops it;
        // the root entry itself is never popped here.
        if (this.getCurrentTabFragment().getChildFragmentManager().getBackStackEntryCount() > 1) {
            this.getCurrentTabFragment().getChildFragmentManager().popBackStack();
        } else if (backPressedOnce) {
            activity.finish();
        } else {
            // First press at the root arms the flag, shows the prompt and disarms it after 2000
            // ms. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only
            // prompt twice.
            backPressedOnce = true;
            Toast.makeText(activity, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();

            // Handler() binds to the calling thread's looper, so this path must run on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Does nothing when no fragment with this tag is found. popBackStack is called with 0, which
     * leaves the tagged entry in place.
     */
    public void popCurrentTabTo(String tag){
        FragmentManager fragmentManager = getCurrentTabFragment().getChildFragmentManager();
        if(fragmentManager.findFragmentByTag(tag) != null)
            fragmentManager.popBackStack(tag, 0);
    }


    public void popToTag(String tag) {
        // An overlay in detailContainer takes priority; the tag is searched in the current tab's
        // child stack only when no overlay is shown.
        if(activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null)
            this.popOverlayTo(tag);
        else {
            this.popCurrentTabTo(tag);
        }

    }


    public void popToTabRoot(int tabIndex){
        // A tab that was never selected has no fragment yet, so there is nothing to pop.
        if(getTabFragment(tabIndex) == null)return;
        FragmentManager fragmentManager = getTabFragment(tabIndex).getChildFragmentManager();
        // Each tab's root was added by loadTabFragment under its class name, so that name is the
        // tag; flag 0 keeps the root and removes everything above it. An index outside 0–3 falls
        // back to the home tag and, through getTabFragment, to the home tab.
        String tag= HomeMainFragment.class.getName();
        switch (tabIndex){
            case 0: tag = HomeMainFragment.class.getName(); break;
            case 1: tag = MediaMainFragment.class.getName(); break;
            case 2: tag = ChatMainFragment.class.getName(); break;
            case 3: tag = LocationsMainFragment.class.getName(); break;
        }
        if(fragmentManager != null) {

            if(fragmentManager.findFragmentByTag(tag) != null) {
                fragmentManager.popBackStack(tag, 0);
            }
        }
    }


    public void popTopOverlay() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tabs are on the same back stack (addFragment): with no overlay above them, back goes
        // back in the current tab (its root gives the exit prompt) instead of removing the tab.
        if (fragmentManager.getBackStackEntryCount() > 0 && IndexFragment.class.getName().equals(
                fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()))
            exitOnDoubleBack();
        else
            fragmentManager.popBackStack();

    }

    public void popOverlayTo(String tag) {
        // Pops the top entry first. If a fragment with tag still exists, it then pops down to the
        // newest entry named tag and keeps it; without a match only the one entry goes.
        activity.getSupportFragmentManager().popBackStack();
        if(activity.getSupportFragmentManager().findFragmentByTag(tag) != null)
            activity.getSupportFragmentManager().popBackStack(tag, 0);
    }


    private boolean handleChatBackPress(){
        try {
            // Only an exact ChatFragment on top of the current tab counts, not a subclass. It
            // handles its own back, and true tells selectTab not to pop to the root; any exception
            // yields false.
            FragmentManager fragmentManager = getCurrentTabFragment().getChildFragmentManager();
            Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            if(fragment.getClass().getName().equals(ChatFragment.class.getName())){
                ToolBarFragment toolBarFragment = (ToolBarFragment) fragment;
                toolBarFragment.submitLeftAction();
                return true;
            }
        }catch (Exception e){ }
        return false;

    }

    public void showOverlay(BaseFragment fragment) {
        // addFragmentAnimated skips a fragment whose class is already present, so a second overlay
        // of the same class is ignored while the first is shown.
        this.addFragmentAnimated(R.id.detailContainer, fragment);
    }

    public void showOverlayOnce(BaseFragment fragment) {
        // Tags with the class name and adds without animation; addFragmentWithTag returns before
        // doing anything when that tag is already present.
        this.addFragmentWithTag(R.id.detailContainer, fragment, fragment.getClass().getName());
    }

    /**
     * Presents a full-screen fragment over the tabs, as MainActivity does with the login screen
     * for a guest. It goes into detailContainer like any overlay, so back and popTopOverlay dismiss
     * it, and it is shown once: a second call while the same class is on screen does nothing.
     * Before init there is no activity and the call is dropped.
     */
    public void presentFragment(BaseFragment fragment) {
        if(activity == null || activity.isFinishing())return;
        this.addFragmentAnimated(R.id.detailContainer, fragment);
    }

    public void restartApp() {
        // Runs the activity's pre-restart hook, then starts SplashActivity before finishing, so
        // the splash comes up as this activity goes.
        activity.onBeforeRestart();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    public void selectTab(int tab) {
        // Does nothing before init has set the activity.
        if(activity == null)return;
        this.activity.onBeforeNavigation();

        // A tap on the tab already shown lets a chat screen on top handle it; otherwise the tab is
        // popped to its root. Exceptions are swallowed so a tap never crashes.
        if(tab == selectedTab) {
            if(handleChatBackPress() == false) {
                try {
                    this.popToTabRoot(tab);
                }catch (Exception e){
                }
            }
            return;
        }

        // selectedTab changes only after showTab, because showTab passes the previous value to
        // IndexFragment.newInstance. For example, going from tab 0 to 2 creates the chat tab with
        // (2, 0), and init's first call gives (0, -1).
        controller.onTabSelected(tab);
        showTab(tab);
        selectedTab = tab;

    }

    public void setDrawer(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void showMenu() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever is already in drawerFrame, so repeated calls leave a single
        // menu.
        ft.replace(R.id.drawerFrame, MenuFragment.newInstance(""), "MenuFragment");
        ft.commit();
    }


    public void expandFab() {
        final View myView = (View) activity.findViewById(R.id.dim);
        ImageButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        Drawable background = fab.getBackground();
        // Tints the FAB with colorPrimary while expanded; collapseFab restores colorTab.
        DrawableCompat.setTintList(DrawableCompat.wrap(background),context.getResources().getColorStateList(R.color.colorPrimary));

        // A tap on the dimmed backdrop collapses the FAB again.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseFab();
            }
        });
        // Turns the FAB 135 degrees about its centre over 500 ms. setFillAfter keeps it turned
        // after the animation ends, and collapseFab turns it back from 135 to 0.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 135.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setFillAfter(true);
        fab.startAnimation(rotateAnim);

        // The reveal centre is the dim view's bottom-right corner. Because cx and cy equal the
        // width and height, the second max term is 0 and the radius is half the larger side in
        // integer division; for example, 1080 by 1920 gives 960.
        int cx = myView.getWidth();
        int cy = myView.getHeight();
        float finalRadius = (float) (Math.max(myView.getWidth(), myView.getHeight()) / 2 + Math.max(myView.getWidth() - cx, myView.getHeight() - cy));
        Animator anim = null;
        anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, finalRadius);
        // Made visible before the 100 ms reveal starts so the growing circle can be drawn.
        myView.setVisibility(View.VISIBLE);
        anim.setDuration(100);

        // start the animation
        anim.start();
        fabExpanded = true;

    }

    public void showFragment(BaseFragment fragment){
        // A null tag makes showFragmentWithTag use the class name, which allows one screen per
        // class per tab.
        this.showFragmentWithTag(fragment, null);
    }

    public void showFragmentWithTag(BaseFragment fragment, String tag) {
        if(tag == null)
            tag = fragment.getClass().getName();

        IndexFragment indexFragment = this.getCurrentTabFragment();
        // If the tab's child manager already holds this tag, nothing is pushed, so repeated taps
        // add no duplicate screen.
        if(indexFragment.getChildFragmentManager().findFragmentByTag(tag) != null)return;
        this.activity.onBeforeNavigation();
        FragmentTransaction fTransaction = indexFragment.getChildFragmentManager().beginTransaction();

        // English uses the first order of enter and exit animations; for any other language each
        // pair is swapped.
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en))
            fTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.enter_enter, R.anim.exit_enter);
        else
            fTransaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right, R.anim.exit_enter, R.anim.enter_enter);

        // The screen is added, not replaced, in the tab's own container and recorded on the tab's
        // child back stack under tag, so popCurrentTabTo and the tab's back handling can reach it.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        fTransaction.add(IndexFragment.getContainerId(), fragment, tag);
        fTransaction.addToBackStack(tag);
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows a screen from a flow that names its container (the forgotten-password and e-mail
     * update steps). When the activity has that container the screen goes into it; otherwise it
     * joins whatever is on top: the overlay when one is shown (those flows start from the login
     * overlay), else the current tab.
     */
    public void showFragment(int container, BaseFragment fragment) {
        if (activity == null) return;
        if (activity.findViewById(container) != null) {
            this.showInContainer(container, fragment);
        } else if (activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null) {
            this.showOverlay(fragment);
        } else {
            this.showFragment(fragment);
        }
    }

    /**
     * Goes back one screen without the exit prompt: the top overlay when one is shown, else the top
     * of the current tab's stack (its root stays).
     */
    public void popFragment() {
        if (activity == null) return;
        this.activity.onBeforeNavigation();
        if (activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null) {
            popTopOverlay();
        } else if (getCurrentTabFragment() != null
                && getCurrentTabFragment().getChildFragmentManager().getBackStackEntryCount() > 1) {
            getCurrentTabFragment().getChildFragmentManager().popBackStack();
        }
    }

    public void navigateBack() {
        // Alias of popFragment, as goBack is.
        this.popFragment();
    }

    /** The same navigator as getInstance, for the flows that write DashboardNavigator.with(activity). */
    public static DashboardNavigator with(Context context) {
        return getInstance(context);
    }

    /** Pushes fragment on the current tab's stack, as showFragment. */
    public void addFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    /** Pushes fragment on the current tab's stack, as showFragment. */
    public void pushFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    /** Shows fragment in the given container view, as showInContainer. */
    public void pushFragment(int container, BaseFragment fragment) {
        showInContainer(container, fragment);
    }

    /** Shows fragment in the given container view, as showInContainer. */
    public void showFragmentInContainer(int container, BaseFragment fragment) {
        showInContainer(container, fragment);
    }

    /**
     * Reloads the screen on top (the top overlay, else the top of the current tab): its view is
     * built again, so it asks for its data anew (e.g. the dependants list after one was added).
     */
    public void refresh() {
        if (activity == null) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tab's manager is used only when no overlay is shown; with an overlay, the activity
        // manager's last fragment is the one reloaded.
        if (fragmentManager.findFragmentById(R.id.detailContainer) == null && getCurrentTabFragment() != null) {
            fragmentManager = getCurrentTabFragment().getChildFragmentManager();
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.isEmpty()) return;
        Fragment top = fragments.get(fragments.size() - 1);
        // Detach destroys the view and attach builds it again. commitNow runs each step at once,
        // so the attach sees the completed detach.
        fragmentManager.beginTransaction().detach(top).commitNowAllowingStateLoss();
        fragmentManager.beginTransaction().attach(top).commitNowAllowingStateLoss();
    }

    /** Back one screen, as popFragment: the top overlay, else the top of the current tab. */
    public void goBack() {
        this.popFragment();
    }

    /**
     * Closes a whole overlay flow (e.g. onboarding after its last step): every overlay in
     * detailContainer is popped, the tabs stay.
     */
    public void closeFlow() {
        if (activity == null) return;
        this.activity.onBeforeNavigation();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tabs are on the same back stack (addFragment), below the overlays: popping stops at them.
        for (int i = fragmentManager.getBackStackEntryCount(); i > 0
                && !IndexFragment.class.getName().equals(fragmentManager.getBackStackEntryAt(i - 1).getName()); i--) {
            fragmentManager.popBackStack();
        }
    }

    public void showFragmentWithData(BaseFragment fragment,ArrayList<healthKitModel> data) {

        // A new Bundle replaces any arguments the fragment had. It must be set before the fragment
        // is added, which showFragmentWithTag does next.
        Bundle args = new Bundle();
        args.putParcelableArrayList(FlagshipKeys.accessor.getHealthListKey(), data);
        fragment.setArguments(args);
        this.showFragmentWithTag(fragment, null);
    }

    /**
     * Used for the tabs. The back stack entry takes the class name, which is how popTopOverlay,
     * closeFlow and popOverlayToTab recognise a tab entry. Unlike addFragmentWithTag, it adds even
     * when the tag exists.
     */
    public void addFragment(int container,Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.add(container, fragment, fragment.getClass().getName());
        fTransaction.addToBackStack(fragment.getClass().getName());
        fTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fTransaction.commitAllowingStateLoss();
    }

    public void addFragmentWithTag(int container,Fragment fragment,String tag) {

        // Returns before onBeforeNavigation when the tag is present, so a duplicate call has no
        // side effects.
        if(activity.getSupportFragmentManager().findFragmentByTag(tag) != null) return;

        this.activity.onBeforeNavigation();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.add(container, fragment, tag);
        fTransaction.addToBackStack(tag);
        fTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Each tab is created once and added to iContainer on the activity back stack; after that it
     * is only made visible, which keeps its child stack. Indexes outside 0–3 change nothing.
     */
    private void showTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = IndexFragment.newInstance(tabIndex, selectedTab);
                    addFragment(R.id.iContainer, homeFragment);
                } else {
                    showOnlyTab(homeFragment);
                }

                break;
            case 1:
                if (mediaFragment == null) {
                    mediaFragment = IndexFragment.newInstance(tabIndex, selectedTab);
                    addFragment(R.id.iContainer, mediaFragment);
                } else {
                    showOnlyTab(mediaFragment);
                }

                break;

            case 2:
                if (chatFragment == null) {
                    chatFragment = IndexFragment.newInstance(tabIndex, selectedTab);
                    addFragment(R.id.iContainer, chatFragment);
                } else {
                    showOnlyTab(chatFragment);
                }
                break;
            case 3:
                if (locationsFragment == null) {
                    locationsFragment = IndexFragment.newInstance(tabIndex, selectedTab);
                    addFragment(R.id.iContainer, locationsFragment);
                } else {
                    showOnlyTab(locationsFragment);
                }
                break;
        }


    }

    public void loadTabFragment(final Fragment parent, final int container, int tabIndex){
        // tabIndex must be 0–3, because any other value leaves subFragment null before its class
        // is read. The root is tagged with its class name, which popToTabRoot pops back to.
        ToolBarFragment subFragment = null;
        switch (tabIndex) {
            case 0: subFragment = HomeMainFragment.Companion.newInstance();    break;
            case 1: subFragment = MediaMainFragment.newInstance(false, "");   break;
            case 2: subFragment = ChatMainFragment.newInstance(false, "");     break;
            case 3: subFragment = LocationsMainFragment.newInstance(false, "");      break;
        }
        FragmentTransaction ft = parent.getChildFragmentManager().beginTransaction();
        ft.add(container, subFragment, subFragment.getClass().getName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        ft.addToBackStack(subFragment.getClass().getName());
        // Runs the add now, so the root is in the child manager before the listener is registered.
        parent.getChildFragmentManager().executePendingTransactions();
        // After every change to this tab's stack, the fragment now in container has onResume
        // called directly, so the screen shown after a pop runs its resume work.
        parent.getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = parent.getChildFragmentManager().findFragmentById(container);
                if(fragment != null){
                    fragment.onResume();
                }
            }
        });
    }
    public void showInContainer(int container, BaseFragment fragment) {
        // Tags with the class name, so a screen of the same class already in the activity manager
        // blocks a second one.
        this.showInContainerWithTag(container, fragment, fragment.getClass().getName());
    }

    public void showInContainerWithTag(int container, BaseFragment fragment,String tag) {

        // Checks the activity manager, not a tab's. Screens shown here go on the activity back
        // stack above the tabs, which is why popOverlayToTab treats a top entry that is not a tab
        // as an overlay.
        if(activity.getSupportFragmentManager().findFragmentByTag(tag) != null)return;
        this.activity.onBeforeNavigation();
        FragmentTransaction fTransaction = activity.getSupportFragmentManager().beginTransaction();
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en))
            fTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.enter_enter, R.anim.exit_enter);
        else
            fTransaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right, R.anim.exit_enter, R.anim.enter_enter);

        fTransaction.add(container, fragment, tag);
        fTransaction.addToBackStack(tag);
        fTransaction.commitAllowingStateLoss();

    }

    public void addFragmentAnimated(int container,BaseFragment fragment) {

        if(activity == null)return;
        // Ignores a class that is already present. The slide animations are fixed and, unlike
        // those in showFragmentWithTag, do not depend on the language.
        if(activity.getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) return;
        activity.onBeforeNavigation();
        FragmentTransaction fTransaction = activity.getSupportFragmentManager().beginTransaction();
        fTransaction.setCustomAnimations(R.anim.slide_in_right_out, R.anim.slide_out_right_out, R.anim.slide_in_left_out, R.anim.slide_out_left_out);
        fTransaction.add(container, fragment, fragment.getClass().getName());
        fTransaction.addToBackStack(fragment.getClass().getName());
        fTransaction.commitAllowingStateLoss();

    }

    public void showOnlyTab(Fragment selectedTab) {
        FragmentTransaction fTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Arrays.asList is fixed-size, so it is copied into a LinkedList before remove. remove
        // drops the first entry equal to the parameter, which shadows the selectedTab field; tabs
        // not created yet are null and skipped.
        List<Fragment> tabsList = new LinkedList<>(Arrays.asList(homeFragment, mediaFragment, chatFragment, locationsFragment));
        tabsList.remove(selectedTab);
        for (Fragment fragment : tabsList) {
            if(fragment != null)
                fTransaction.hide(fragment);
        }
        // Hide and show go in one transaction, so the switch happens in a single step.
        fTransaction.show(selectedTab);
        fTransaction.commitAllowingStateLoss();
    }

    public void toggleFab() {
        if (!fabExpanded)
            expandFab();
        else
            collapseFab();
    }


    public void popOverlayToTab() {
        this.activity.onBeforeNavigation();
        // Pops to the tab when a fragment is in detailContainer or main_container, or when the top
        // activity entry is not named IndexFragment.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Screens shown in a container of a tab's screen (the payment steps) are above the tabs too.
        if(activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null
                || activity.getSupportFragmentManager().findFragmentById(R.id.main_container) != null
                || (fragmentManager.getBackStackEntryCount() > 0 && !IndexFragment.class.getName().equals(
                fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())))
            this.popOverlayTo(activity.getSupportFragmentManager().findFragmentById(R.id.iContainer).getClass().getName());
    }

    /**
     * Pops exactly one entry, and only when detailContainer holds a fragment; the navigation hook
     * runs either way.
     */
    public void popOverlayIfShown() {
        this.activity.onBeforeNavigation();
        if(activity.getSupportFragmentManager().findFragmentById(R.id.detailContainer) != null)
            activity.getSupportFragmentManager().popBackStack();
    }

    public IndexFragment getTabFragment(int index){
        // An unknown index maps to the home tab; a tab not yet created yields null.
        switch (index){
            case 0: return homeFragment;
            case 1: return mediaFragment;
            case 2: return chatFragment;
            case 3: return locationsFragment;
            default: return homeFragment;
        }
    }
    public IndexFragment getCurrentTabFragment(){
        // Before any tab is selected, selectedTab is -1 and this returns the home field, which
        // stays null until showTab creates it.
        switch (selectedTab){
            case 0: return homeFragment;
            case 1: return mediaFragment;
            case 2: return chatFragment;
            case 3: return locationsFragment;
            default: return homeFragment;
        }
    }
    public void collapseFab() {
        final View myView = (View) activity.findViewById(R.id.dim);
        ImageButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        Drawable background = fab.getBackground();
        // Restores the colorTab tint that expandFab replaced.
        DrawableCompat.setTintList(DrawableCompat.wrap(background),context.getResources().getColorStateList(R.color.colorTab));

        RotateAnimation rotateAnim = new RotateAnimation(135.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setFillAfter(true);
        fab.startAnimation(rotateAnim);

        int cx, cy;
        // get the center for the clipping circle
        cx = myView.getWidth();
        cy = myView.getHeight();

        // get the final radius for the clipping circle
        float finalRadius =
                (float) (Math.max(myView.getWidth(), myView.getHeight()) / 2 + Math.max(myView.getWidth() - cx, myView.getHeight() - cy));
        // Same centre and radius as expandFab, run from the radius down to 0 to shrink the circle.
        Animator  anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, finalRadius, 0f);


        // make the view invisible when the animation is done
        anim.setDuration(100);
        anim.start();

        // The dim view is set INVISIBLE after 100 ms, the length of the shrink, so it disappears
        // once the circle has closed; the view is looked up again at that time.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.dim).setVisibility(View.INVISIBLE);

            }
        }, 100);


        // Cleared at once, before the delayed hide, so a toggle within those 100 ms expands again.
        fabExpanded = false;


    }


    public void closeDrawer(){
        // With no drawer set there is nothing to close; the drawer sits on the END side.
        if(drawerLayout == null) return;
        drawerLayout.closeDrawer((int) GravityCompat.END);

    }
}
