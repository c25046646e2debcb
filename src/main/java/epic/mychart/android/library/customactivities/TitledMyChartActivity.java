package epic.mychart.android.library.customactivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import com.brivitra.patientengagement.core.session.IPETheme;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * A library screen with the branded title bar: it shows the layout its subclass names, sets up its
 * fragments and (once) its views, and loads its content when the session is ready (the user is
 * logged in), showing the loading fragment until its data is there, then the display one. Subclasses
 * fill in only the steps they need; every step has a default that does nothing.
 */
public abstract class TitledMyChartActivity extends MyChartActivity {

    private boolean dataLoaded;

    /**
     * The collapsing app bar of the layout (R.id.appBarLayout), or null when it has none.
     */
    protected AppBarLayout mAppBarLayout;
    /**
     * True while the app bar is fully expanded.
     */
    protected boolean mAppBarExpanded = true;
    /**
     * True from asking the app bar to expand or collapse until it moved.
     */
    protected boolean mAppBarExpansionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layout = getLayoutResId();
        if (layout == 0) {
            layout = getLayoutResourceId();
        }
        if (layout == 0) {
            layout = getLayoutId();
        }
        if (layout == 0) {
            layout = getContentLayoutId();
        }
        if (layout != 0) {
            setContentView(layout);
        }
        mAppBarLayout = findViewById(R.id.appBarLayout);
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState);
        } else {
            initState(getIntent() == null ? null : getIntent().getExtras());
        }
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained != null) {
            onStateRestored(retained);
        }
        initFragments(savedInstanceState);
        onCreateComplete(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ensureSessionReady();
        onCustomStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldLoadOnResume() && isAuthenticated()) {
            loadData();
        }
    }

    @Override
    protected void onStop() {
        onCustomStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called with the result of an activity this screen started.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) { }

    // region navigation and app bar

    @Override
    public void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        super.onAppBarOffsetChanged(layout, offset);
        mAppBarExpanded = offset == 0;
        mAppBarExpansionRequested = false;
    }

    /**
     * @return true when fragments are on the back stack
     */
    public boolean hasBackStack() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Goes back to the previous fragment.
     */
    protected void navigateBack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Closes the screen, running its shared element return transition.
     */
    protected void finishWithTransition() {
        supportFinishAfterTransition();
    }

    /**
     * Shows the patient whose record is open in the title bar (their avatar as the icon).
     *
     * @param account the patient, or null for the app's icon
     */
    protected void updateActionBarIcon(@Nullable PatientAccess account) {
        updateAccessHeader(account);
    }

    /**
     * Brings the title bar up to date with the patient whose record is open.
     */
    protected void updateTitleBar() {
        updateActionBarIcon(Session.getCurrentPatientAccess());
    }

    // endregion

    // region messages

    /**
     * Shows a message with an OK button.
     */
    public void showAlert(String message, String title, boolean finishOnDismiss) {
        showAlertDialog(message, title, finishOnDismiss, true);
    }

    /**
     * Shows a message with a title, both string resources.
     */
    protected void showAlertByIds(int messageRes, int titleRes) {
        showMessageWithTitleRes(messageRes, titleRes);
    }

    /**
     * Shows a message (a string resource) without closing the screen.
     */
    protected void showAlertMessage(int messageRes) {
        showMessageNoFinish(messageRes);
    }

    /**
     * Shows a message with a title.
     */
    protected void showAlertMessage(String message, String title, boolean finishOnDismiss, boolean cancelable) {
        showAlertDialog(message, title, finishOnDismiss, cancelable);
    }

    /**
     * Shows a message and a title given as string resources (0 for no title).
     */
    protected void showAlertResources(int messageRes, int titleRes, boolean finishOnDismiss) {
        showAlertResources(messageRes, titleRes, finishOnDismiss, Boolean.TRUE);
    }

    /**
     * Shows a message and a title given as string resources (0 for no title).
     */
    protected void showAlertResources(int messageRes, int titleRes, boolean finishOnDismiss, Boolean cancelable) {
        showAlertDialog(getString(messageRes), titleRes == 0 ? null : getString(titleRes), finishOnDismiss,
                cancelable == null || cancelable);
    }

    /**
     * Shows a service error.
     */
    protected void showError(ServiceError error, boolean finishOnDismiss) {
        handleServiceError(error, finishOnDismiss);
    }

    /**
     * Shows an error message (a string resource) without closing the screen.
     */
    protected void showErrorMessage(int messageRes) {
        showMessageNoFinish(messageRes);
    }

    /**
     * Shows an error after which the screen can't go on; it closes when the message is dismissed.
     */
    protected void showFatalError(int messageRes) {
        showAlertDialog(getString(messageRes), null, true, false);
    }

    /**
     * Ends the session and shows the login again.
     */
    protected void logout() {
        AppModeUtil.logout(this, false, true);
        finish();
    }

    // endregion

    // region layout and views

    /**
     * @return the layout of the screen, 0 when the subclass sets its own content view
     */
    protected int getLayoutResId() { return 0; }

    /**
     * Same as {@link #getLayoutResId()}.
     */
    protected int getLayoutResourceId() { return 0; }

    /**
     * Same as {@link #getLayoutResId()}.
     */
    protected int getLayoutId() { return 0; }

    /**
     * Same as {@link #getLayoutResId()}.
     */
    protected int getContentLayoutId() { return 0; }

    /**
     * Sets up the views once, the first time the screen starts.
     */
    @Override
    protected void initializeViews() {
        initViews();
        setupViews();
    }

    /**
     * Finds and sets up the views of the layout.
     */
    protected void initViews() { }

    /**
     * Same as {@link #initViews()}, called after it.
     */
    protected void setupViews() { }

    // endregion

    // region session and data

    /**
     * @return true when the user is logged in to the library
     */
    @Override
    protected boolean isAuthenticated() {
        return Session.getUser() != null;
    }

    @Override
    protected void onSessionReady() {
        if (isLoadingFragmentReady()) {
            showDisplayFragment();
        } else {
            showLoadingFragment();
        }
        if (!isDataLoaded()) {
            beforeContentLoad();
            loadData();
            afterContentLoad();
        }
    }

    @Override
    protected void onSessionNotReady() { }

    @Override
    protected boolean hasCachedData() {
        return isDataLoaded();
    }

    /**
     * Loads the screen's content from the server.
     */
    protected void loadData() {
        loadContent();
    }

    /**
     * @return true once the content is loaded
     */
    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Marks the content as loaded (or not).
     */
    protected void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    // endregion

    // region state

    @Override
    protected Object createSessionState() {
        Object retained = getRetainedData();
        return retained != null ? retained : getRetainedState();
    }

    @Override
    protected boolean onStateRestored(Object state) {
        return applyRetainedData(state) || restoreRetainedData(state) || restoreData(state);
    }

    @Override
    protected void saveState(Bundle outState) {
        onSaveState(outState);
        saveInstanceData(outState);
    }

    @Override
    protected void restoreFromBundle(Bundle b) {
        restoreState(b);
        loadState(b);
    }

    /**
     * Restores what {@link #saveState(Bundle)} saved.
     */
    protected void restoreState(Bundle savedInstanceState) { }

    /**
     * Same as {@link #restoreState(Bundle)}.
     */
    protected void loadState(@Nullable Bundle bundle) { }

    /**
     * Reads the screen's arguments from the intent's extras on a fresh start.
     */
    protected void initState(@Nullable Bundle bundle) { }

    // endregion

    // region steps subclasses may fill in

    /**
     * Opens the address the screen kept for later (e.g. after the user agreed to leave the app).
     */
    public void openPendingUrl() { }

    /**
     * @return true when the screen draws its own action bar
     */
    public boolean isCustomActionBar() { return false; }

    /**
     * Called when a web page the screen shows starts loading.
     */
    public void onUrlLoadStarted() { }

    /**
     * Called when a web page the screen shows finished loading.
     */
    public void onUrlLoadFinished() { }

    protected void addPersonalizeFragment() { }

    protected void afterContentLoad() { }

    protected boolean allowsBackNavigation() { return true; }

    protected boolean applyRetainedData(Object result) { return false; }

    protected void applyTheme(IPETheme theme) { }

    protected void beforeContentLoad() { }

    protected boolean canNavigateAway() { return true; }

    protected boolean canRestoreState(Object retainedState) { return retainedState != null; }

    protected void displayData() { }

    protected void fetchAppointment() { }

    protected Object getDetailModel() { return null; }

    protected Object getEntryExtra() { return null; }

    protected Object getHostData() { return null; }

    protected Object getModel() { return null; }

    protected Object getNavigationTarget() { return null; }

    protected Object getRetainedData() { return null; }

    protected Object getRetainedState() { return null; }

    protected Object getSavedData() { return null; }

    protected Object getToolbarExtra() { return null; }

    protected Object getToolbarMenu() { return null; }

    protected void handleChooserResult(int requestCode, int resultCode, Intent intent) { }

    protected boolean hasAnyData() { return false; }

    protected boolean hasData() { return false; }

    protected boolean hasDisplayedData() { return false; }

    protected boolean hasLoadedData() { return false; }

    protected boolean hasOrganizations() { return false; }

    protected void initFragments(Bundle savedInstanceState) { }

    protected boolean isAppointmentLoaded() { return false; }

    protected boolean isBackEnabled() { return true; }

    protected boolean isBlockingOverlay() { return false; }

    protected boolean isContentReady() { return false; }

    protected boolean isCustomFlagged() { return false; }

    protected boolean isDataValid(Object data) { return data != null; }

    protected boolean isDisplayFragmentAdded() { return false; }

    protected boolean isEqualContent(Object item) { return false; }

    protected boolean isHomeEnabled() { return true; }

    protected boolean isHostDataValid(Object hostData) { return hostData != null; }

    protected boolean isInitialized() { return false; }

    protected boolean isListReady() { return false; }

    protected boolean isLoadingFragmentReady() { return false; }

    protected boolean isRefreshable() { return false; }

    protected boolean isSearchEnabled() { return false; }

    protected boolean isSecureScreen() { return false; }

    protected boolean isValidResult(Object result) { return result != null; }

    protected boolean isValidState(Object state) { return state != null; }

    protected void loadContent() { }

    protected void onCreateComplete(Bundle savedInstanceState) { }

    protected void onCustomCreate(Bundle savedInstanceState) { }

    protected void onCustomStart() { }

    protected void onCustomStop() { }

    protected void onDataLoaded() { }

    protected void onPostCreateState(Bundle savedInstanceState) { }

    protected void onPreCreate(Bundle savedInstanceState) { }

    protected void onRestoreCustomState(Bundle savedInstanceState) { }

    protected void onRestoreState(Bundle savedInstanceState) { }

    protected void onSaveState(Bundle outState) { }

    protected void refreshOrganizations() { }

    protected void reloadContent() { }

    protected void restoreAppointmentState(Bundle savedInstanceState) { }

    protected boolean restoreData(Object savedData) { return false; }

    protected void restoreFragment(Bundle savedInstanceState) { }

    protected void restoreInstanceData(Bundle savedInstanceState) { }

    protected boolean restoreRetainedData(Object retainedData) { return false; }

    protected void saveAppointmentState(Bundle outState) { }

    protected void saveInstanceData(Bundle outState) { }

    protected boolean setLoadedDetail(Object detail) { return false; }

    protected boolean setModel(Object model) { return false; }

    protected void setupTitle() { }

    protected boolean shouldHidePhotoInTitleBar() { return false; }

    protected boolean shouldLoadOnResume() { return false; }

    protected boolean shouldLoadOrgs() { return false; }

    protected boolean shouldShowToolbar() { return true; }

    protected boolean shouldShowUserInfoInTitleBar() { return false; }

    protected void showContent() { }

    protected void showDetailWebView() { }

    protected void showDisplayFragment() { }

    protected void showLoadingFragment() { }

    protected void showUnsavedChangesDialog() { }

    protected void updateTitle() { }
    // endregion
}
