/*
 * Hosts the main tabbed dashboard: it binds the bottom tab icons and the drawer, routes clicks and
 * screen changes through the DashboardNavigator singleton, and hands login, session and
 * professional checks to MainActivityPresenter, which calls back into the public methods here. On
 * creation it checks device integrity with SafetyNet when Play Services and a network are both
 * available, and otherwise with the local RootBeer check, finishing the activity when a check
 * fails. Results and state changes reach other screens as MessageEvent posts on the default
 * EventBus. Saved instance state is kept in a StateHolderFragment rather than the system bundle,
 * and the session, patient-services and Sheryan managers are given this activity as their context.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.MVP.model.AttestationStatement;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.StateHolderFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.DashboardCallback;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPreQuestionnaireFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory.MedicalDirectoryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness.MFCheckStatusFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AttestationCallback;
import ae.gov.jallanor.flagship.Utils.FingerprintDialog;
import ae.gov.jallanor.flagship.Utils.SafetyNetHelper;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.MainActivityPresenter;
import ae.belvatro.libraryuaepass.UAEPassController;
import ae.gov.jallanor.flagship.Utils.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import ae.gov.jallanor.flagship.MVP.model.AppStoreUpgrade;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.scottyab.rootbeer.RootBeer;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener, FingerprintDialog.Callback {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.home_tab_image)
    ImageView mHomeTabImage;
    @BindView(R.id.media_tab_image)
    ImageView mMediaTabImage;
    @BindView(R.id.chat_tab_image)
    ImageView mChatTabImage;
    @BindView(R.id.locations_tab_image)
    ImageView mLocationsTabImage;
    @BindView(R.id.profile_tab_image)
    ImageView mProfileTabImage;
    public boolean loaded = false;
    /**
     * Set through setDashboard; onActivityResult calls its onDashboardEvent on any RESULT_OK, and
     * if it is still null the resulting exception is caught there.
     */
    protected DashboardCallback dashboard;
    /**
     * Built with this activity so the presenter can call back into it; onCreate and onDestroy
     * drive its lifecycle calls.
     */
    MainActivityPresenter presenter = new MainActivityPresenter(this);

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether a back press pops a screen or leaves the
        // app is decided entirely by handleBackPress.
        DashboardNavigator.getInstance(this).handleBackPress();
    }


    // <editor-fold desc="simple onClick/setup View">
    @OnClick(R.id.findADoctorLayout)
    void findADoctorClicked() {
        // Each drawer shortcut shows its screen on the current tab and then collapses the floating
        // menu, in that order.
        DashboardNavigator.getInstance(this).showFragment(MedicalDirectoryFragment.newInstance(0, ""));
        DashboardNavigator.getInstance(this).collapseFab();
    }

    @OnClick(R.id.nav_book_teleMed)
    void bookTelemedicineClicked() {
        Utils.pendingFlag = true;
        DashboardNavigator.getInstance(this).showFragment(DammiPreQuestionnaireFragment.newInstance("",""));
        DashboardNavigator.getInstance(this).collapseFab();
    }

    @OnClick(R.id.nav_check_)
    void checkSalemClicked() {
        DashboardNavigator.getInstance(this).showFragment(MFCheckStatusFragment.newInstance("",""));
        DashboardNavigator.getInstance(this).collapseFab();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Tab indices sent to the presenter are 0 home, 1 media, 2 messages and 3 locations; the
        // logout button clears the session and the floating button opens the drawer from the end
        // side, which is the right in left-to-right layouts and the left in right-to-left ones.
        switch (view.getId()) {
            case R.id.btnLogout:// logout clicked
                presenter.clearSession();
                break;
            case R.id.btnHomeTab:// home clicked
                presenter.onItemSelected(0);
                break;
            case R.id.btnMessageTab:// messages and chat clicked
                presenter.onItemSelected(2);
                break;
            case R.id.btnLocationTab:// healthcare locations clicked
                // The locations tab needs a network; when checkNetworkOrAlert returns false the
                // tab stays unchanged.
                if (!checkNetworkOrAlert()) return;
                presenter.onItemSelected(3);
                break;
            case R.id.btnMediaTab: // media clicked
                presenter.onItemSelected(1);
                break;
            case R.id.fab_navbar:
                drawer.openDrawer(GravityCompat.END);
                break;
        }

    }
    // </editor-fold>

    //<editor-fold desc="onNewIntent/handle deep link">
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    /**
     * Called only from onNewIntent, so only an intent delivered to a running instance is checked
     * here; when its data scheme equals the literal below, the full data string is passed to
     * UAEPassController to resume, and any other intent is ignored.
     */
    private void handleDeepLink(Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                if ("changeme".equals(uri.getScheme())) {
                    UAEPassController.INSTANCE.resume(intent.getDataString());
                }
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Security: device integrity and root checks">
    private void markLoggedIn() {
        // Stores the login flag and the current time in epoch milliseconds under
        // LOGGED_IN_TIME_KEY, then posts EVENT_UPDATE_PROFILE_KEY so subscribers can refresh from
        // the new state.
        CacheManager.getInstance(this).setLoggedIn(true);
        CacheManager.getInstance(this).setValue(CacheManager.LOGGED_IN_TIME_KEY, new Date().getTime());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));
    }

    private void verifyIntegrity() {
        // The attestation answers in a callback: a statement without basic integrity shows the
        // rooted-device message and finishes the activity, while an attestation error falls back
        // to the local RootBeer check.
        SafetyNetHelper.getInstance()
                .attest(this, new AttestationCallback() {
                    @Override
                    public void onSuccess(AttestationStatement statement) {
                        if (statement.hasBasicIntegrity()) {
                            // No need to do anything
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.error_rooted_device), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        exitIfRooted();
                    }
                });
    }

    private void exitIfRooted() {
        // Local check used when attestation is unavailable or has failed; a rooted result shows
        // the message and finishes, and any other result leaves the activity running.
        RootBeer rootBeer = new RootBeer(this);
        if (rootBeer.isRooted()) {
            Toast.makeText(this, getString(R.string.error_rooted_device), Toast.LENGTH_LONG).show();
            finish();
        }
    }
    // </editor-fold>

    public void setSheryanAllowed(boolean allowed) {
        // May be called from a background thread, so all the work is moved to the UI thread:
        // progress is dismissed, the inverse flag is saved on the session user and a profile
        // update is posted. Example: allowed=false stores sheryanNotAllowed=true.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                dismissProgressDialog();
                User currentUser = SessionManager.getInstance(MainActivity.this).currentUser;
                currentUser.setSheryanNotAllowed(!allowed);
                SessionManager.getInstance(MainActivity.this).updateSavedUser(currentUser);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));
            }
        });
    }

    /**
     * Home tab 0 is selected and popped to its root before the Sheryan event is posted, so the
     * request arrives with the home tab at its root; any exception in these steps is swallowed.
     */
    public void navigateToSheryan() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    DashboardNavigator.getInstance(MainActivity.this).selectTab(0);
                    DashboardNavigator.getInstance(MainActivity.this).popToTabRoot(0);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NAVIGATE_TO_SHERYAN_PAGE_KEY));
                }
                catch (Exception e) {}
            }
        });
    }

    /**
     * For the screens that need a logged-in user (FAQ, chat): true when a user is logged in.
     * Otherwise the login prompt is shown (log in now opens the login overlay) and false is
     * returned, so the caller stops.
     */
    public boolean verifyUser() {
        if (CacheManager.getInstance(this).isLoggedIn()) {
            return true;
        }
        // The method returns false at once, before any button is pressed; both buttons dismiss the
        // dialog, and only log in now then opens the login overlay.
        showDialogWithTwoButtons(1, getString(R.string.loginNeeded), null, getString(R.string.loginMsg), getString(R.string.loginNow),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        DashboardNavigator.getInstance(MainActivity.this).showOverlay(LoginMainFragment.newInstance("", ""));
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        return false;
    }

    /** Opens the health professionals' (Sheryan) dashboard, as navigateToSheryan does. */
    public void showSheryanDashboard() {
        navigateToSheryan();
    }

    /**
     * After a payment: once the delay has passed the tab goes back to the home dashboard (which
     * reloads its cards when shown again) and the professional status is checked again.
     */
    public void reloadAfterDelay(int milliseconds) {
        // Only the tab pop waits for the delay; the professional check in refreshUserDashboard
        // starts straight away.
        navigateToHomeDelayed(milliseconds);
        refreshUserDashboard();
    }

    /** Opens the health professionals' (Sheryan) dashboard from the drawer. */
    public void openSheryanDashboard() {
        navigateToSheryan();
    }

    public void navigateToHomeDelayed(int milliseconds) {
        try {
            // Handler() with no arguments uses the calling thread's Looper; on a thread without
            // one the constructor throws and the catch drops the request. After the delay the
            // current tab is popped back to HomeMainFragment, found by its class name.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    DashboardNavigator.getInstance(MainActivity.this).popCurrentTabTo(HomeMainFragment.class.getName());
                }
            }, milliseconds);
        }
        catch (Exception e) {}
    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK notifies the registered dashboard first, whatever the request code; a
        // failure there is caught so the forwarding below still runs.
        if (resultCode == RESULT_OK) {
            try {
                dashboard.onDashboardEvent();
            } catch (Exception ex) {
                String msg = ex.getMessage() + "";
            }
        }
        try {
            // Forwarding waits 500 ms. Feedback documents are posted only on RESULT_OK, while DDST
            // image results are posted for any result code, with whatever data came back, which
            // can be null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (requestCode == MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY && resultCode == Activity.RESULT_OK) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY, data));
                    }
                    if (requestCode == MessageEvent.EVENT_DDST_UPLOAD_IMAGE_KEY) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_DDST_UPLOAD_IMAGE_KEY, data));
                    }
                }
            }, 500);
        } catch (Exception e) {
        }
    }

    public void startPostLoginRefresh(final String username, final String password) {
        // PostLoginRunnable shows progress on the UI thread and later has DelayedRefreshRunnable
        // log in again with remember-me true, unlike login below, which passes false.
        runOnUiThread(new PostLoginRunnable(this, username, password));
    }

    /**
     * Called by the login screen once the app account is logged in: the drawer and the home
     * screens refresh from the new user (EVENT_UPDATE_PROFILE_KEY), and a health professional's
     * dashboard is checked.
     */
    /** Set once an app-store upgrade prompt has been shown, so the home screen asks only once. */
    public boolean appUpgradeShown;

    /**
     * Tells the user a newer version is in the store (its message in the current language), with
     * a button that opens the store page. A blocking upgrade cannot be dismissed.
     */
    public void showAppUpgrade(AppStoreUpgrade appStoreUpgrade) {
        // The check answers on every start; only a newer version in the store is offered.
        if (!Boolean.TRUE.equals(appStoreUpgrade.getUpdate())) {
            return;
        }
        // English text is used only when the current language equals LanguageCodes.en; any other
        // value, null included, gets the Arabic message.
        String message = LanguageCodes.en.equals(FlagshipApplication.currentLanguage)
                ? appStoreUpgrade.getMessageEnglish() : appStoreUpgrade.getMessageArabic();
        showDialogWithListener(1, getString(R.string.update_current), null, message, getString(R.string.common_upgrade),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With blockUser true the dialog stays open after the button is pressed,
                        // so the user cannot go on; null or false dismisses it. The store page is
                        // opened in both cases.
                        if (!Boolean.TRUE.equals(appStoreUpgrade.getBlockUser())) {
                            dismissDialog();
                        }
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceEndpoints.playStoreUrl)));
                        } catch (Exception ignored) {
                            // no store or browser to open the page
                        }
                    }
                });
    }

    /** Logs in with an app account just created (user name and password), without remember me. */
    public void login(String username, String password) {
        showProgressDialog();
        presenter.login(username, password, false);
    }

    public void onLoggedIn() {
        // The profile update is posted before the professional check starts.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));
        refreshUserDashboard();
    }

    public void refreshUserDashboard () {
        // The check runs only for a logged-in user with a Sheryan id and an active Sheryan status;
        // it then shows progress on the UI thread and asks the presenter to check by username. In
        // every other case nothing happens and no progress dialog appears.
        if (CacheManager.getInstance(this).isLoggedIn()) {
            if (SessionManager.getInstance(this).getUserSheryanId() != null &&
                    SessionManager.getInstance(this).isSheryanStatusActive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        presenter.checkProfessional(SessionManager.getInstance(MainActivity.this).currentUser.getUsername());
                    }
                });
            }
        }
    }

    public void onConnectedSuccess() {
        Logger.log("connectedWithSucces");
        dismissProgressDialog();
        // EVENT_LOGIN_WITH_SUCCESS_KEY is posted before markLoggedIn sets the cached login flag
        // and login time; after both, the MRN link onboarding screen is shown in main_container on
        // the UI thread.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_LOGIN_WITH_SUCCESS_KEY));
        markLoggedIn();
        runOnUiThread(new Runnable() {
            @Override public void run() {
                DashboardNavigator.getInstance(MainActivity.this).showInContainer(
                        R.id.main_container,
                        OnboardingLinkMrnFragment.newInstance("",""));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // State comes from the holder fragment, not from savedInstanceState, because
        // onSaveInstanceState moves the bundle there and empties the system copy.
        final Bundle state = StateHolderFragment.getOrCreate(getSupportFragmentManager()).takeBundle();
        super.onCreate(state);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Attestation needs Play Services and a network; without either, only the local root check
        // runs.
        if (SafetyNetHelper.isPlayServicesAvailable(this) && isNetworkConnected()) {
            verifyIntegrity();
        } else {
            exitIfRooted();
        }
        presenter.onPause();
        presenter.initSession();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A cached login is copied into the SessionManager so the session starts with the stored
        // user.
        if (CacheManager.getInstance(this).isLoggedIn()) {
            SessionManager.getInstance(this).updateSavedUser(CacheManager.getInstance(this).getUser());
        }
        // These managers now hold this activity as their context, replacing SplashActivity, which
        // set the first two.
        SessionManager.getInstance(this).context = this;
        PatientServicesManager.getInstance(this).context = this;
        SheryanManager.getInstance(this).context = this;
        drawer = findViewById(R.id.drawer_layout);
        // shows the login screen when no user is logged in
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login state is read again when the delay ends, so a login finished within that
                // second keeps the login screen from appearing.
                if (!CacheManager.getInstance(MainActivity.this).isLoggedIn()) {
                    DashboardNavigator.getInstance(MainActivity.this).presentFragment(LoginMainFragment.newInstance("", ""));
                }
            }
        }, 1000);
        Logger.log("onCreate");
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public void selectTab(int tab) {
        // Every icon, the profile icon included, is tinted white first; then only the chosen one
        // is made visible and tinted primary. Cases 0 to 3 map to home, media, chat and locations,
        // so any other value leaves all icons white.
        List<ImageView> bottomNavigationImages = new LinkedList<>(Arrays.asList(mHomeTabImage, mMediaTabImage, mChatTabImage, mLocationsTabImage, mProfileTabImage));
        for (ImageView img : bottomNavigationImages) {
            img.setImageTintList(getResources().getColorStateList(R.color.white));
        }
        switch (tab) {
            case 0:
                mHomeTabImage.setVisibility(View.VISIBLE);
                mHomeTabImage.setImageTintList(getResources().getColorStateList(R.color.primary));
                break;
            case 1:
                mMediaTabImage.setVisibility(View.VISIBLE);
                mMediaTabImage.setImageTintList(getResources().getColorStateList(R.color.primary));
                break;
            case 2:
                mChatTabImage.setVisibility(View.VISIBLE);
                mChatTabImage.setImageTintList(getResources().getColorStateList(R.color.primary));
                break;
            case 3:
                mLocationsTabImage.setVisibility(View.VISIBLE);
                mLocationsTabImage.setImageTintList(getResources().getColorStateList(R.color.primary));
                break;
        }
    }

    public void setDashboard(DashboardCallback dashboard) {
        this.dashboard = dashboard;
    }

    public void showUserInfo(String info) {
        // Progress is dismissed on the calling thread, while the error dialog is posted to the UI
        // thread.
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            public void run() {
                showErrorDialog(info);
            }
        });
    }

    // <editor-fold desc="Saved state handling">
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Restores from the holder fragment's bundle instead of the emptied system bundle; any
            // failure is ignored.
            super.onRestoreInstanceState(StateHolderFragment.getOrCreate(getSupportFragmentManager()).takeBundle());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // the state is kept in the holder fragment and the system bundle is emptied
        super.onSaveInstanceState(outState);
        // The bundle is cloned before outState is cleared, so the clear does not affect what the
        // holder fragment received.
        StateHolderFragment.getOrCreate(getSupportFragmentManager()).mergeBundle((Bundle) outState.clone());
        outState.clear();
    }
    // </editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // An exception from the network alert is ignored so that resuming still completes.
            checkNetworkOrAlert();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped before the navigator singleton is cleared.
        presenter.onStop();
        DashboardNavigator.clearInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDialogError(String msg, AuthenticationFailureReason reason) {
        // A fingerprint failure is posted as EVENT_FingerprintDialogFailed_KEY with the failure
        // reason in value; a cancel is only logged, and a success posts the authenticated event.
        Logger.log("onFingerprintDialog", "onFingerprintDialogFailed");
        MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_FingerprintDialogFailed_KEY);
        messageEvent.value = reason;
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onDialogCancelled(String info) {
        Logger.log("onFingerprintDialog", "onFingerprintDialogCancelled");
    }

    @Override
    public void onDialogSucceeded(String msg) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_FingerprintDialogAuthenticated_KEY));
    }
}
