/*
 * Hosts a fragment inside its content frame and acts as that fragment's NavigationController.
 * createIntentWithOptions stores the fragment's class and arguments as intent extras;
 * initializeViews rebuilds the fragment from them, or reuses the one the fragment manager
 * restored, and adds it under the tag "fragmentTag". Navigation either swaps the fragment in the
 * same frame, with or without a back stack entry, or starts a new ComponentActivity or
 * ComponentPopupActivity. Intent extras also decide the title-bar options and whether the activity
 * closes with a transition. mIsInteractive and mAwaitingResult carry state between calls.
 */
package epic.mychart.android.library.components;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * The ComponentActivity hosts a single Fragment and acts as its NavigationController.
 */

public class ComponentActivity extends TitledMyChartActivity implements NavigationController {
    /**
     * Found in initializeViews; onAppBarOffsetChanged resizes its bottom margin.
     */
    private FrameLayout mContentFrame;
    /**
     * Set through setMenuEnabled; while false, hasBackStack reports false, so popBackStack does
     * nothing.
     */
    private boolean mIsInteractive = true;
    /**
     * Set when a NEW_WORKFLOW with shared elements starts an activity for a result, and cleared in
     * onActivityResult. This blocks a second such launch until the first one returns.
     */
    private boolean mAwaitingResult = false;

    /**
     * Creates an Intent to launch a separate ComponentActivity to display the specified Fragment.
     * @param context A context with which an intent will be created
     * @param fragment A Fragment that has a valid no-arg, void constructor
     * @return An Intent containing the reachable Fragment and its arguments that can be used to start a ComponentActivity
     */
    public static Intent createIntent(Context context, Fragment fragment) {
        return createIntentWithOptions(context, fragment, false, false, false);
    }

    /**
     * Creates an Intent to launch a separate ComponentActivity to display the specified Fragment.
     * @param context A context with which an intent will be created
     * @param fragment A Fragment that has a valid no-arg, void constructor
     * @param showUserInfo True if the title bar should show the user's info
     * @param hidePhoto True if the title bar shouldn't include a photo
     * @param hasExternalTransition true if the fragment has an external transition
     * @return An Intent containing the reachable Fragment and its arguments that can be used to start a ComponentActivity
     */
    public static Intent createIntentWithOptions(Context context,
                                                 Fragment fragment,
                                                 boolean showUserInfo,
                                                 boolean hidePhoto,
                                                 boolean hasExternalTransition) {
        // A null fragment gives a null Intent rather than an exception.
        if (fragment == null) {
            return null;
        }

        Intent intent = new Intent(context, ComponentActivity.class);
        // The key is stored even when the fragment has no arguments, so
        // hasExtra("fragmentArguments") is true for every intent made here.
        intent.putExtra("fragmentArguments", fragment.getArguments());
        // Only the class travels, and getFragment later creates a new instance through its no-arg
        // constructor, so only the arguments Bundle carries data across.
        intent.putExtra("fragmentClassName", fragment.getClass());
        intent.putExtra("showUserInfoInTitleBar", showUserInfo);
        intent.putExtra("hidePhotoInTitleBar", hidePhoto);
        intent.putExtra("hasTransitionAnimations", hasExternalTransition);
        return intent;
    }

    /**
     * Utility function to add a string value by key to fragment arguments in an Intent
     * @param intent The Intent to start the new Activity
     * @param key The key to set the given value to in the fragment arguments
     * @param value The value to associate with the given key in the fragment arguments
     * @return The Intent with the additional fragment argument added
     */
    public static Intent putFragmentArgument(Intent intent, String key, String value) {
        // Intents without the key come back unchanged. For an intent from createIntent whose
        // fragment had no arguments, the stored Bundle is null, so a new one is made to hold the
        // value.
        if (intent.hasExtra("fragmentArguments")) {
            Bundle existingBundle = intent.getBundleExtra("fragmentArguments");
            if (existingBundle == null) {
                existingBundle = new Bundle();
            }
            existingBundle.putString(key, value);
            // The updated Bundle is stored again under the same key, replacing the earlier entry.
            intent.removeExtra("fragmentArguments");
            intent.putExtra("fragmentArguments", existingBundle);
        }

        return intent;
    }

    /**
     * Every fragment this activity adds or shows uses the same tag, so this returns the one most
     * recently placed under it.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("fragmentTag");
    }

    private boolean shouldUseTransitionAnimations() {
        return getIntent() != null && getIntent().getBooleanExtra("hasTransitionAnimations", false);
    }

    private Fragment getFragment() {
        Intent intent = getIntent();
        // Both extras are required. Without either one the activity finishes and no fragment is
        // shown.
        if (intent != null && getIntent().hasExtra("fragmentArguments") && getIntent().hasExtra("fragmentClassName")) {
            Bundle args = getIntent().getBundleExtra("fragmentArguments");
            Class<Fragment> fragClass = (Class<Fragment>) getIntent().getSerializableExtra("fragmentClassName");
            Fragment fragment = null;
            try {
                // If creation fails, the stack trace is printed and null is returned, but the
                // activity is not finished in that case.
                fragment = fragClass.newInstance();
                fragment.setArguments(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }
        finish();
        return null;
    }

    @Override
    protected void initializeViews() {
        mContentFrame = (FrameLayout) findViewById(R.id.wp_component_frame);

        // Load the UI
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // After re-creation the fragment manager has already restored the fragment under this tag,
        // so a new one is built only when none exists. This avoids adding a duplicate.
        Fragment fragment = fm.findFragmentByTag("fragmentTag");

        if (fragment == null) {
            fragment = getFragment();
        }

        if (fragment == null) {
            return;
        }

        if (!fragment.isAdded()) {
            ft.add(R.id.wp_component_frame, fragment, "fragmentTag");
        }

        // The transaction stays empty when the restored fragment is already added, and then
        // nothing is committed.
        if (!ft.isEmpty()) {
            if (shouldUseTransitionAnimations()) {
                // Activities started for a shared-element transition commit even if their state
                // has already been saved.
                ft.commitAllowingStateLoss();
            }
            else {
                ft.commit();
            }
        }
    }

    @Override
    protected int getLayoutId() { return R.layout.wp_com_component_activity; }

    @Override
    protected void loadContent() { }

    @Override
    protected void reloadContent() { }

    @Override
    protected void saveState(Bundle blob) { }

    @Override
    protected void restoreState(Bundle savedInstanceState) { }

    @Override
    protected Object getRetainedData() { return null; }

    @Override
    protected boolean applyRetainedData(Object result) { return false; }

    @Override
    protected boolean shouldLoadOnResume() { return false; }

    @Override
    protected boolean isDataLoaded() { return true; }

    @Override
    protected boolean shouldHidePhotoInTitleBar() {
        if (getIntent() != null && getIntent().hasExtra("hidePhotoInTitleBar")) {
            return getIntent().getBooleanExtra("hidePhotoInTitleBar", false);
        }
        return false;
    }

    @Override
    protected boolean shouldShowUserInfoInTitleBar() {

        // An explicit extra wins. Otherwise the "queryparameters" list decides: a parameter named
        // showUserInfoInTitleBar in any letter case with the value "1" gives true, while a value
        // such as "true" gives false.
        if (getIntent() != null && getIntent().hasExtra("showUserInfoInTitleBar")) {
            return getIntent().getBooleanExtra("showUserInfoInTitleBar", false);
        }

        ArrayList<Parameter> queryParamaters =
                getIntent().getParcelableArrayListExtra("queryparameters");

        if (queryParamaters == null) {
            return false;
        }

        for (Parameter p: queryParamaters) {
            if ("showUserInfoInTitleBar".equalsIgnoreCase(p.getName()) && p.getValue().equals("1")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hands a value to the component the intent opens.
     */
    public static void putExtra(Intent intent, String key, String value) {
        // Puts the value as a top-level extra, not inside "fragmentArguments", so it does not
        // reach the fragment's arguments the way putFragmentArgument does.
        intent.putExtra(key, value);
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (mAppBarLayout != null){
            if (visible) {
                mAppBarLayout.setVisibility(View.VISIBLE);
            }
            else {
                mAppBarLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType type) {
        navigateWithTransitions(fragment, type, null);
    }

    @Override
    public boolean hasBackStack() {
        // Both the base class and the interactive flag must allow going back.
        return super.hasBackStack() && mIsInteractive;
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // Acts only when the requested state differs from the current expansion and no request is
        // pending. Setting the pending flag makes repeated calls do nothing while it stays set.
        if (mAppBarLayout != null && visible != mAppBarExpanded && !mAppBarExpansionRequested) {
            mAppBarExpansionRequested = true;
            setToolbarVisible(true);
            mAppBarLayout.setExpanded(visible, true);
        }
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        mIsInteractive = enabled;
    }

    @Override
    public boolean canOpenPage(WebServiceException ex) {
        // Ignores the exception and goes back one step: it pops a back stack entry when there is
        // one, and otherwise closes the activity, with a transition if it was opened with one.
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }
            else if (shouldUseTransitionAnimations()) {
                finishWithTransition();
            } else {
                finish();
            }
        } catch (IllegalStateException e) {
            if (shouldUseTransitionAnimations()) {
                finishWithTransition();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean canOpenLink(WebServiceException ex) {
        // This controller never opens links for a web service error.
        return false;
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType type, Pair<View, String>[] views) {
        switch (type) {
            case ALERT:
                // An ALERT whose fragment is not a DialogFragment is ignored.
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getSupportFragmentManager(), "fragmentTag");
                }
                break;
            case DRILLDOWN:
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                ft.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The back stack entry lets back return to the fragment this one replaced.
                ft.addToBackStack(null);
                ft.commit();
                break;
            case NEW_WORKFLOW:
                if (views != null && views.length > 0) {
                    // Request code 1 and the hasExternalTransition flag make the new activity
                    // commit and finish with transitions; mAwaitingResult stops a second launch
                    // from overlapping.
                    if (!mAwaitingResult) {
                        mAwaitingResult = true;
                        startActivityForResult(createIntentWithOptions(this, fragment, false, false, true),
                                1,
                                ActivityOptions.makeSceneTransitionAnimation(this, views).toBundle());
                    }
                } else {
                    // Without shared views, the new activity starts without a transition or a
                    // result.
                    startActivity(createIntent(this, fragment));
                }
                break;
            case REPLACEMENT:
                // Flag 1 pops inclusively and a null name matches the bottom entry, so the whole
                // back stack is cleared. The replacement below is not added to the back stack, so
                // it becomes the new root.
                getSupportFragmentManager().popBackStack(null, 1);
                androidx.fragment.app.FragmentTransaction replacement = getSupportFragmentManager().beginTransaction();
                replacement.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                replacement.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                replacement.commit();
                break;
            case INFORMATION_POPOVER:
                // check for two-pane support
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    startActivity(ComponentPopupActivity.createIntent(this, fragment));
                } else {
                    startActivity(createIntent(this, fragment));
                }
                break;
        }
    }

    @Override
    public void popBackStack() {
        // Goes back only when hasBackStack allows it, so nothing happens while the menu is
        // disabled.
        if (hasBackStack()) {
            navigateBack();
        }
    }

    @Override
    public boolean isNavigationLocked() {
        // Returns the inverse of the fragment manager's saved-state flag: true while fragment
        // transactions can still be committed.
        return !getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void setTitleResource(int titleResource) {
        Fragment currentFragment = getCurrentFragment();
        // A fragment added to a container reports the container's id, so passing
        // R.id.wp_component_frame matches the current fragment. It is then popped, or the activity
        // closes when the back stack is empty.
        if (currentFragment != null && currentFragment.getId() == titleResource) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            } else if (shouldUseTransitionAnimations()) {
                finishWithTransition();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for any request code and result, which allows the next shared-element launch.
        mAwaitingResult = false;
    }

    @Override
    public void onBackPressed() {
        boolean shouldGoBack = true;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof RefreshCallback) {
            RefreshCallback callback = (RefreshCallback) fragment;
            // A current fragment that can refresh consumes the back press, so the activity neither
            // pops nor closes.
            if (callback.canRefresh()) {
                shouldGoBack = false;
            }
        }

        if (shouldGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Fragment fragment = getCurrentFragment();
        // Lets a refreshable current fragment reload after the configuration change.
        if (fragment instanceof RefreshCallback) {
            RefreshCallback callback = (RefreshCallback) fragment;
            callback.onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate. It enables the scene transitions used by NEW_WORKFLOW.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setSharedElementsUseOverlay(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        super.onAppBarOffsetChanged(layout, offset);
        // The margin keeps the frame's bottom edge aligned with the bar as it collapses.
        if (mContentFrame != null && layout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentFrame.getLayoutParams();
            // Bottom margin = bar height + offset (0 when expanded, negative while collapsing). For
            // example, a 168px bar at an offset of -112 gives a 56px margin.
            params.setMargins(0, 0, 0, layout.getMeasuredHeight() + offset);
            // The new margin takes effect only on the next layout pass.
            mContentFrame.requestLayout();
        }
    }
}
