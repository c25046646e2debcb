/*
 * Runs the pre-login screen: a swipeable pager with one login page for each organization server in
 * webServers, plus dot indicators, side arrows and an action bar tinted for the chosen server.
 * onCreate picks one path: show the EULA (request 3), open the organization picker (request 2),
 * stay on this screen, or jump straight to the main activity. Later, onSessionReady loads the
 * organizations, and refreshOrganizations chooses the page to show. The three login entry points
 * share loginInProgress, so only one login runs at a time. Each login's outcome returns through
 * onActivityResult with request 56446 into handleAuthResult. selectedOrgIndex is static, so the
 * chosen page carries over to later instances of this activity.
 */
package epic.mychart.android.library.prelogin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.authentication.login.utilities.SamlSessionManager;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.AnimationUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.customactivities.PreLoginMyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.customviews.LockingViewPager;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.ServerColors;
import epic.mychart.android.library.pushnotifications.NotificationData;
import epic.mychart.android.library.pushnotifications.PushNotificationState;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A Login Activity, which accepts a username and password to log in
 */
public class LoginActivity extends PreLoginMyChartActivity implements ViewPager.OnPageChangeListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, AuthenticationService.ActivityHost {

    // UI references.
    private ViewGroup indicatorContainer;
    /**
     * Swipes are turned off and on through setLocked by setPagerLocked and onSamlPageVisible while
     * a web login page is showing.
     */
    private LockingViewPager loginPager;
    private View frameParent;
    /**
     * Built in initViews over this same webServers list object, so a change to the list shows only
     * after notifyDataSetChanged or after selectPage sets the adapter again.
     */
    private LoginPagerAdapter pagerAdapter;

    /**
     * Changed only by onGlobalLayout, from the gap between the root view's height and the frame's
     * height, using a 100-pixel threshold.
     */
    public boolean keyboardVisible;

    private View onboardingView;
    private View leftArrow;
    private View rightArrow;

    /**
     * attemptLogin, loginWithSecondary and loginWithCredentials each call getAndSet(true), so only
     * the first caller starts a login. handleAuthResult clears the flag, except for result code
     * 10000, which leaves it set. canShowOrgs and isSessionPending also read it.
     */
    private final AtomicBoolean loginInProgress = new AtomicBoolean(false);

    // Holds servers to create pages for
    private final ArrayList<WebServer> webServers = new ArrayList<>();
    /**
     * Keyed by organization id. It is filled by getSavedUsername, afterTextChanged and the
     * username intent extra, and saveState writes it to the bundle as a Serializable.
     */
    private final HashMap<String, String> usernamesByServer = new HashMap<>();

    /**
     * Static, so it outlives this instance. getSelectedIndex pulls it back into range when the
     * list shrinks: with 3 servers, a stored 5 becomes 2.
     */
    private static int selectedOrgIndex = 0;
    /**
     * A '^'-separated string of organization ids from LoginPreferences. It is split with
     * splitNonBlank, so empty segments are dropped.
     */
    private String savedOrgIds;
    /**
     * Set true by refreshOrganizations when the list is non-empty, or by handleServiceError.
     * shouldLoadOrgs reports it, so readOrgExtras reloads only after a first load.
     */
    private boolean orgsLoaded = false;
    /**
     * Public and static. While it is true, hasOrganizations reports false, and loadOrgsOnCreate
     * rebuilds the list from savedOrgIds, or finishes when there are none.
     */
    public static boolean orgsPending = false;

    /**
     * Set by restoreState. If navigatingAway was false, onCreate stays on this screen instead of
     * jumping to main. openPreferredProviders resets it.
     */
    private boolean restoredState = false;

    /**
     * The password field from the last attemptLogin. processLoginResult gives it focus again after
     * a failed login.
     */
    private View focusView;
    /**
     * The address that openPendingUrl opens in the external browser. It is reset to "" after
     * opening, when the user says no, and on each load start or finish.
     */
    private String pendingUrl;

    private boolean eulaAccepted = false;
    private boolean biometricPending = false;
    private boolean preferencesVisible = true;
    /**
     * Once true, canShowOrgs returns false and onSessionReady returns early, so nothing reloads
     * while leaving. saveState writes it under "agts" and restoreState reads it back.
     */
    private boolean navigatingAway;
    private boolean skipKeypad = false;

    /**
     * Created on the first applyServerColors call that has an action bar. Later calls animate
     * these same drawables to the new colors instead of replacing them.
     */
    private ColorDrawable startBackground;
    private ColorDrawable endBackground;
    private ObjectAnimator backgroundAnimator;
    private ObjectAnimator endBackgroundAnimator;

    public Button switchOrgButton;
    /**
     * The phonebook mode last seen. onResume compares it with the current custom server type to
     * react when the mode changed while this screen was away.
     */
    private boolean phonebookActive = false;

    /**
     * Captured, together with pendingCallback, only by loginWithSecondary. processLoginResult and
     * reportLoginFailure use them to rebuild the page's login methods after a failure.
     */
    private LoginViewHandler viewHandler;
    private TextView titleView;
    private ImageView iconView;
    private boolean passwordViewShown;
    /**
     * The web views whose slide animation is running; back presses are not given to them then.
     */
    private static final java.util.Set<WebView> animatingWebViews =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<WebView, Boolean>());
    private LoginViewHandler.LoginItemHolder pendingCallback;

    /**
     * These three hold a token login taken from the notification URL by consumeTokenLoginUri.
     * onResume logs in with them once the organization is in the list, then sets them to null.
     */
    private String pendingUsername;
    private String pendingAuthToken;
    private String pendingOrgId;

    /**
     * Splits the authentication result into three cases. RESULT_OK refreshes the pages, releases
     * the login flag and leaves for the main screen. Code 10000 keeps the flag set, so later login
     * taps are ignored. Any other code releases the flag and passes the intent to
     * processLoginResult to show the error.
     */
    private void handleAuthResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            refreshOrgs();
            loginInProgress.set(false);
            hideKeyboardAndExit();
        } else if (resultCode == 10000) {
            loginInProgress.set(true);
        } else {
            refreshOrgs();
            loginInProgress.set(false);
            processLoginResult(result);
        }
    }

    /**
     * The left arrow hides on the first page and the right arrow on the last; hidden forces both
     * out. With 3 servers, index 1 shows both and index 2 fades out the right one. With one
     * server, both hide, because 0 >= 0.
     */
    private void updateArrows(int selectedIndex, boolean hidden) {

        boolean arrowHidden = selectedIndex == 0 || hidden;

        if (arrowHidden) {
            AnimationUtil.fadeOut(LoginActivity.this, leftArrow, -1);
        } else {
            AnimationUtil.fadeIn(LoginActivity.this, leftArrow, -1);
        }

        arrowHidden = selectedIndex >= webServers.size() - 1 || hidden;

        if (arrowHidden) {
            AnimationUtil.fadeOut(LoginActivity.this, rightArrow, -1);
        } else {
            AnimationUtil.fadeIn(LoginActivity.this, rightArrow, -1);
        }
    }

    /**
     * Used by the default branch of onActivityResult: a result with no non-empty preferred
     * organization list finishes the activity.
     */
    private boolean hasPreferredOrgs(Intent intent) {
        if (intent == null) {
            return false;
        }

        ArrayList<WebServer> servers = intent.getParcelableArrayListExtra("mychart.prelogin.LoginActivity.Extras_Preferred_Orgs");
        return servers != null && servers.size() > 0;
    }

    /**
     * Replaces webServers with the list returned by the organization picker and takes its selected
     * index, with a negative index becoming 0.
     */
    private void readOrgExtras(final Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<WebServer> servers = intent.getParcelableArrayListExtra("mychart.prelogin.LoginActivity.Extras_Preferred_Orgs");

        webServers.clear();
        if (servers != null) {
            webServers.addAll(servers);
        }

        // In phonebook mode of this app type, the first entry is swapped for the default server,
        // so the list length stays the same.
        if (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK && webServers.size() > 0) {
            webServers.remove(0);
            webServers.add(0, WebServer.getDefaultServer(this));
        }

        int position = intent.getIntExtra("mychart.prelogin.LoginActivity.Extras_Selected_Org", 0);
        selectedOrgIndex = position < 0 ? 0 : position;

        // Pages are rebuilt only if organizations were already loaded and no push server is
        // pending; otherwise the later refreshOrganizations call picks up the new list.
        if (shouldLoadOrgs()) {
            refreshOrganizations();
            pagerAdapter.notifyDataSetChanged();
        }
        orgsPending = false;
    }

    /**
     * Writes the two extras under the keys that readOrgExtras and loadOrgsOnCreate read back.
     */
    public static void putOrgExtras(Intent intent, int selectedIndex, ArrayList<WebServer> servers) {
        intent.putExtra("mychart.prelogin.LoginActivity.Extras_Selected_Org", selectedIndex);
        intent.putExtra("mychart.prelogin.LoginActivity.Extras_Preferred_Orgs", servers);
    }

    private static Intent newIntent(Activity activity) {
        return new Intent(activity, LoginActivity.class);
    }

    public static Intent createLoginIntent(Activity activity, int selectedIndex, ArrayList<WebServer> servers) {
        Intent intent = newIntent(activity);
        putOrgExtras(intent, selectedIndex, servers);
        return intent;
    }

    /**
     * Lets the current page handle back first; onBackPressed falls back to the default behavior
     * only when this returns false.
     */
    public boolean isBackConsumed() {
        return pagerAdapter.handleBackPressed(getSelectedIndex());
    }

    public void refreshPage(boolean loginEnabled) {
        pagerAdapter.setLoginEnabled(getSelectedIndex(), loginEnabled);
    }

    /**
     * When false, the pager and everything under it are hidden from accessibility services, and
     * the current page is marked as not accessible.
     */
    public void setOrgsAccessible(boolean accessible) {
        pagerAdapter.setPageAccessible(getSelectedIndex(), accessible);
        if (accessible) {
            loginPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        } else {
            loginPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public void setPreferencesVisible(boolean visible) {
        preferencesVisible = visible;
    }

    /**
     * Acts only when the web view has a visible area on screen, so a web view on a page off screen
     * can't lock the pager. The redirect address is cleared either way.
     */
    public void setPagerLocked(WebView webView, boolean locked) {
        if (webView.getGlobalVisibleRect(new Rect())) {
            loginPager.setLocked(locked);
            updateArrows(getSelectedIndex(), locked);
            if (!locked) {
                AnimationUtil.fadeIn(this, indicatorContainer, -1);
            } else {
                AnimationUtil.fadeOut(this, indicatorContainer, -1);
            }
        }
        clearRedirectToHomeUrl();
    }

    /**
     * Builds the error dialog for the selected server. A Failed result on a server with a password
     * recovery address gets "try again" and "reset password" buttons. AppVersionTooLow gets
     * "update" and "cancel". Orientation was locked when the login started, and every path out of
     * here unlocks it.
     */
    private void showLoginError(AuthenticationService.LoginResult result) {

        WebServer webServer = webServers.get(getSelectedIndex());

        String errorTitle = result.getErrorTitle(this);
        String errorMessage = result.getErrorMessage(this);

        String primaryButtonTitle = getString(R.string.wp_generic_ok);
        String secondaryButtonTitle = "";

        if (result == AuthenticationService.LoginResult.Failed && !StringUtils.isBlankText(webServer.getPasswordRecoveryUrl())) {

            errorMessage = getString(R.string.wp_alert_message_wrong_password_canresetpassword, webServer.getUsernameLabel(this), webServer.getPasswordLabel(this));
            primaryButtonTitle = getString(R.string.wp_login_alert_tryagain);
            secondaryButtonTitle = getString(R.string.wp_alert_option_reset_password_on_invalid_credentials, webServer.getPasswordLabel(this));

        } else if (result == AuthenticationService.LoginResult.AppVersionTooLow) {
            primaryButtonTitle = getString(R.string.wp_login_updateinappstore);
            secondaryButtonTitle = getString(R.string.wp_generic_button_title_cancel);
        }

        // Don't bother showing a dialog if there's no error message
        if (StringUtils.isBlankText(errorMessage)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            return;
        }

        DialogUtil.AlertDialogFragment alertDialog = DialogUtil.newAlertDialog(this, webServer.getTheme(), errorTitle, errorMessage, false);
        if (!StringUtils.isBlankText(primaryButtonTitle)) {
            // The positive button opens the store listing only for AppVersionTooLow; for any other
            // result it only unlocks the orientation.
            alertDialog.setPositiveButton(primaryButtonTitle, (dialogInterface, i) -> onAppUpdateClicked(result, dialogInterface, i));
        }
        if (!StringUtils.isBlankText(secondaryButtonTitle)) {
            // The negative button starts the reset password flow only for Failed; for
            // AppVersionTooLow it is "cancel" and only unlocks the orientation.
            alertDialog.setNegativeButton(secondaryButtonTitle, (dialogInterface, i) -> onResetPasswordClicked(result, dialogInterface, i));
        }
        alertDialog.show(getSupportFragmentManager(), null);
    }

    private void onAppUpdateClicked(AuthenticationService.LoginResult result, DialogInterface dialogInterface, int i) {
        if (result == AuthenticationService.LoginResult.AppVersionTooLow) {
            AppModeUtil.openStoreListing(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void onResetPasswordClicked(AuthenticationService.LoginResult result, DialogInterface dialogInterface, int i) {
        if (result == AuthenticationService.LoginResult.Failed) {
            openAccountManagement(AccountManagementWebViewActivity.AcctManagementType.ResetPassword);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * createIntent may return null, and nothing starts in that case.
     */
    private void openAccountManagement(AccountManagementWebViewActivity.AcctManagementType acctManagementType) {
        Intent accountManagementIntent = AccountManagementWebViewActivity.createIntent(this, webServers.get(getSelectedIndex()), acctManagementType);
        if (accountManagementIntent != null) {
            startActivity(accountManagementIntent);
        }
    }

    /**
     * A case-insensitive substring test on the web view's current address: ".../SamlLoggedIn?x"
     * returns true, and a null view or null address returns false.
     */
    public static boolean isSamlLoggedIn(WebView webView) {
        return webView != null
                && webView.getUrl() != null
                && webView.getUrl().toLowerCase().contains("samlloggedin");
    }

    /**
     * Has four branches. A branded app outside phonebook mode saves just the default server. A
     * pending reload rebuilds from the saved ids, or finishes when there are none. An empty list
     * comes from the intent extras, or else from the saved ids. A list that already has entries,
     * such as one restored from the bundle, is simply shown.
     */
    private void loadOrgsOnCreate() {

        orgsLoaded = false;

        if (MyChartManager.isBrandedApp() && WebServer.getCustomServerType() != WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            orgsPending = false;
            clearRedirectToHomeUrl();
            // Branded version: just replace the old org with the new one.
            webServers.clear();
            webServers.add(WebServer.getDefaultServer(this));
            LoginPreferences.saveServers(webServers);
            refreshOrganizations();
        } else if (orgsPending) {
            orgsPending = false;
            if (!StringUtils.isBlankText(savedOrgIds)) {
                loadOrgsByIds(StringUtils.splitNonBlank(savedOrgIds, '^'));
            } else {
                finish();
            }
        } else if (webServers.size() == 0) {
            List<WebServer> newServers = getIntent().getParcelableArrayListExtra("mychart.prelogin.LoginActivity.Extras_Preferred_Orgs");
            if (newServers != null && MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
                // Here the default server is placed in front of the passed list, while
                // readOrgExtras instead replaces the first entry.
                newServers.add(0, WebServer.getDefaultServer(this));
            }
            if (newServers != null && !newServers.isEmpty()) {

                // With a single server, decide up front whether biometric login is pending
                if (newServers.size() == 1) {
                    updateBiometricPending(newServers.get(0));
                }

                webServers.addAll(newServers);

                // -1 means the extra is absent, which keeps the static index left by an earlier
                // instance; only a negative stored index is reset to 0.
                int newIndex = getIntent().getIntExtra("mychart.prelogin.LoginActivity.Extras_Selected_Org", -1);
                if (newIndex >= 0) {
                    selectedOrgIndex = newIndex;
                } else if (selectedOrgIndex < 0) {
                    selectedOrgIndex = 0;
                }
                int index = getSelectedIndex();

                // Stored under the selected server's organization id, so getSavedUsername returns
                // this name ahead of the one the server remembers.
                String username = getIntent().getStringExtra("mychart.prelogin.LoginActivity.Extras_UserName");
                if (!StringUtils.isBlankText(username)) {
                    usernamesByServer.put(webServers.get(index).getOrganizationId(), username);
                }

                refreshOrganizations();
            } else if (!StringUtils.isBlankText(savedOrgIds)) {
                // Create list of org ids from savedOrgIds
                List<String> orgIdsList = StringUtils.splitNonBlank(savedOrgIds, '^');
                if (!orgIdsList.isEmpty()) {
                    // Re-create org list from org ids to test validity
                    loadOrgsByIds(orgIdsList);
                }
            }
        } else {
            refreshOrganizations();
        }
    }

    /**
     * Fetches the full organization list and keeps only servers whose id appears in orgIds, in the
     * same order as orgIds. With ids [B, A] and results A and C, only A is kept, and B's empty
     * slot is skipped. Depending on the app mode, a default or custom server goes first. Errors go
     * to handleServiceError.
     */
    private void loadOrgsByIds(List<String> orgIds) {
        LoginOrganizationUtil.getOrganizations(this, new LoginOrganizationUtil.OrganizationCallback() {
            @Override
            public void onError(ServiceError error) {
                LoginActivity.this.handleServiceError(error);
            }

            @Override
            public void onSuccess(WebServerResult<WebServer> result) {
                LoginActivity.this.webServers.clear();
                int size = orgIds.size();
                // Keep the servers in the order of the saved org ids
                WebServer[] orderedServers = new WebServer[size];
                for (WebServer server : result.getItems()) {
                    int index = orgIds.indexOf(server.getOrganizationId());
                    if (index >= 0) {
                        orderedServers[index] = server;
                    }
                }
                if (MyChartManager.isEpicSubmittedApp()) {
                    LoginActivity.this.webServers.add(WebServer.getDefaultServer(LoginActivity.this));
                } else if (!MyChartManager.isBrandedApp()
                        && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_WEBSERVER) {
                    LoginActivity.this.webServers.add(WebServer.createCustomServer(LoginActivity.this, "Custom Server", "Username", "Password"));
                }
                for (int i = 0; i < size; i++) {
                    WebServer server = orderedServers[i];
                    if (server != null) {
                        LoginActivity.this.webServers.add(server);
                    }
                }
                LoginActivity.this.refreshOrganizations();
            }
        });
    }

    private void updateBiometricPending(WebServer server) {
        Context context = this;

        if (!server.isSecondaryLoginDisabled() &&
            BiometricUtils.isBiometricAvailable(context) &&
            ThisDevice.hasFingerprint(server.getOrganizationId()) &&
            !ThisDevice.hasFingerprint(server.getOrganizationId())) {
            biometricPending = true;
        } else {
            biometricPending = false;
        }
    }

    /**
     * Outside the submitted-app mode, the configured locale is applied again first.
     */
    private void processLoginResult(Intent intent) {

        if (!MyChartManager.isEpicSubmittedApp()) {
            LocaleUtil.applyConfigLocale(getResources());
        }

        if (focusView != null) {
            focusView.requestFocus();
        }

        AuthenticationService.LoginResult loginError = AuthenticationService.getLoginResultFromIntent(intent);

        // Secondary login failures rebuild the page's login methods. An expired password on a
        // secondary login switches the page to the password form. A PasswordExpired result also
        // clears the stored session and user for the organization. Max attempts opens the reset
        // flow and returns without a dialog; every other case ends in showLoginError.
        switch (loginError) {
            case SecondaryLoginDeviceInActive:
            case SecondaryLoginDeviceNotFound:
            case SecondaryLoginInvalidAuthToken:
            case SecondaryLoginUnknownError:
            case SecondaryLoginPasswordChanged:
                reportLoginFailure();
                break;

            case SecondaryLoginPasswordExpired:
                if (viewHandler != null && pendingCallback != null) {
                    viewHandler.setLoginViewType(pendingCallback, LoginViewHandler.LoginViewType.PASSWORD);
                }
                break;

            case MaxAttemptsExceededCanResetPassword:
                openAccountManagement(AccountManagementWebViewActivity.AcctManagementType.ResetPasswordOnMaxPasswordAttemptsExceeded);
                return;

            case PasswordExpired:
                WebServer webServer = webServers.get(getSelectedIndex());
                ThisDevice.clearSession(getContext(), webServer.getOrganizationId());
                ThisDevice.clearUser(getContext(), webServer.getOrganizationId());
                if (viewHandler != null && pendingCallback != null) {
                    viewHandler.setupLoginMethods(pendingCallback, webServer);
                }
                break;
        }

        showLoginError(loginError);
    }

    private void consumeTokenLoginUri() {
        String uriString = NotificationData.getInstance().getUrl();
        if (StringUtils.isBlankText(uriString)) {
            return;
        }

        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        if (StringUtil.isNullOrEmpty(host) || !StringUtil.equalsIgnoreCase(host, "tokenlogin")) {
            return;
        }

        String username = null;
        String authToken = null;
        String orgId = null;
        boolean federated = true;

        // Parameter names match without regard to case. federatedlogout stays true when absent,
        // and Boolean.parseBoolean turns any value other than "true" into false.
        for(String queryParamName : uri.getQueryParameterNames()) {
            if (StringUtil.equalsIgnoreCase(queryParamName, "username")) {
                username = Uri.decode(uri.getQueryParameter(queryParamName));
            } else if (StringUtil.equalsIgnoreCase(queryParamName, "authtoken")) {
                authToken = Uri.decode(uri.getQueryParameter(queryParamName));
            } else if (StringUtil.equalsIgnoreCase(queryParamName, "orgid")) {
                orgId = Uri.decode(uri.getQueryParameter(queryParamName));
            } else if (StringUtil.equalsIgnoreCase(queryParamName, "federatedlogout")) {
                federated = Boolean.parseBoolean(uri.getQueryParameter(queryParamName));
            }
        }

        if (!federated) {
            SamlSessionManager.clearExternalLogoutUrl();
        }

        // If any of the three values is missing, the notification parameters are left in place. A
        // false federatedlogout still clears the external logout address above.
        if (StringUtils.isBlankText(username) || StringUtils.isBlankText(authToken) || StringUtils.isBlankText(orgId)) {
            return;
        }

        pendingUsername = username;
        pendingAuthToken = authToken;
        pendingOrgId = orgId;

        NotificationData.getInstance().clearParams();
    }

    /**
     * Matches the exact id or the id followed by a "-" suffix: "123" matches "123" and "123-abc"
     * but not "1234". The first match in list order wins, and null means no match.
     */
    private WebServer findServerById(String orgId) {
        for (int i=0; i < webServers.size(); i++) {
            if (webServers.get(i).getOrganizationId().equals(orgId) || webServers.get(i).getOrganizationId().startsWith(orgId + "-")) {
                return webServers.get(i);
            }
        }
        return null;
    }

    /**
     * Decides whether onCreateOptionsMenu adds the home menu item for the current page.
     */
    private boolean canGoHome() {
        return pagerAdapter != null && pagerAdapter.canLogin(getSelectedIndex());
    }

    private int indexOfServer(String orgId) {
        for (int i=0; i< webServers.size(); i++) {
            if (webServers.get(i).getOrganizationId().equals(orgId) || webServers.get(i).getOrganizationId().startsWith(orgId + "-")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the preference again when refresh is true or the cached string is blank, and reports
     * whether any saved ids exist.
     */
    private boolean loadSavedOrgs(boolean refresh) {

        if (refresh || StringUtils.isBlankText(savedOrgIds)) {
            savedOrgIds = LoginPreferences.getSavedServersString(this);
        }
        return savedOrgIds.length() > 0;
    }

    /**
     * Get the index of the org from the notification and make it the selected org
     * @return True if the org with that id exists
     */
    private boolean selectSavedOrg() {
        // Looks up the base organization id of the push organization, using the same exact-or-dash
        // match as indexOfServer.
        int index = indexOfServer(getPushOrgId());
        if (index >= 0) {
            selectedOrgIndex = index;
            selectPage(index);
            return true;
        }
        return false;
    }

    /**
     * Falls back to the full current organization id when no base id can be taken from it.
     */
    private String getPushOrgId() {
        String baseOrgId = LoginOrganizationUtil.getBaseOrganizationId(PushNotificationState.getInstance().getCurrentOrgId());
        return StringUtil.isNullOrEmpty(baseOrgId) ? PushNotificationState.getInstance().getCurrentOrgId() : baseOrgId;
    }

    /**
     * Request code 3 returns to onActivityResult: acceptance opens the organization picker, and a
     * cancel finishes this activity.
     */
    private void showEula() {
        Intent eulaIntent = new Intent(this, EulaActivity.class);
        startActivityForResult(eulaIntent, 3);
    }

    /**
     * Checks the cache first. On a miss, a server that remembers the username has that name cached
     * and returned. Otherwise the server's stored credentials are cleared and "" is returned
     * without caching, so each later call clears them again.
     */
    public String getSavedUsername(WebServer webServer) {

        if (usernamesByServer.containsKey(webServer.getOrganizationId())) {
            return usernamesByServer.get(webServer.getOrganizationId());
        } else {
            String remembered = "";
            if (webServer.shouldRememberUsername()) {
                remembered = webServer.getSavedUsername();
                usernamesByServer.put(webServer.getOrganizationId(), remembered);
            } else {
                webServer.clearCredentials();
            }
            return remembered;
        }
    }

    /**
     * The status bar color changes right away. The action bar and page background are installed on
     * the first call and animated over 300 ms on later ones. Without an action bar, only the
     * status bar and title change.
     */
    private void applyServerColors(int index) {
        // Nothing to color without servers
        if (webServers.isEmpty()) return;

        WebServer server = webServers.get(index);
        ServerColors serverColors = new ServerColors(this, server);
        int barColor = serverColors.getBarTintColor();
        int endColor = serverColors.getLoginBackgroundColor();
        AccountColors.setStatusBarColor(this, serverColors.getStatusBarTintColor());

        if (actionBar != null) {
            if (startBackground == null) {
                startBackground = new ColorDrawable(barColor);
                endBackground = new ColorDrawable(endColor);
                actionBar.setBackgroundDrawable(startBackground);
                frameParent.setBackground(endBackground);
            } else {
                backgroundAnimator = AnimationUtil.animateColor(startBackground, backgroundAnimator, barColor, 300);
                backgroundAnimator.start();

                endBackgroundAnimator = AnimationUtil.animateColor(endBackground, endBackgroundAnimator, endColor, 300);
                endBackgroundAnimator.start();
            }
        }

        setTitle(server.getWebsiteName());
    }

    /**
     * Rebuilds the selected server's login methods in the page that started the secondary login.
     */
    private void reportLoginFailure() {
        WebServer webServer = webServers.get(getSelectedIndex());
        viewHandler.setupLoginMethods(pendingCallback, webServer);
    }

    /**
     * Every condition must hold. Note that loadSavedOrgs may read the preference again: onStart
     * passes true to force that, and other callers pass false.
     */
    private boolean canShowOrgs(boolean orResume) {

        return !isFinishing()
                && loadSavedOrgs(orResume)
                && !navigatingAway
                && (eulaAccepted || MyChartManager.isSelfSubmittedApp())
                && !loginInProgress.get();
    }

    /**
     * navigatingAway is set first, so the lifecycle callbacks triggered by leaving skip loading
     * organizations.
     */
    private void hideKeyboardAndExit() {
        navigatingAway = true;

        // Hide the keyboard
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        goToMain();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes this screen from the back stack, so back from the
     * main screen does not return here.
     */
    private void goToMain() {
        Intent mainIntent = MyChartManager.getMainActivityIntentInternal(this);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onSessionReady() {
        // Skips loading once this screen is finishing or leaving for the main screen.
        if(isFinishing() || navigatingAway) {
            return;
        }
        loadOrgsOnCreate();
    }

    @Override
    protected void onStart() {

        // Passes true so the saved organization ids are read fresh. Strings, branding and temp
        // files are reset before super.onStart only when organizations will be shown.
        if (canShowOrgs(true)) {
            if(!MyChartManager.isEpicSubmittedApp()) {
                // We're only using app language in hostedapp.  Not branded.
                LocaleUtil.applyConfigLocale(getResources());
            }
            CustomStrings.refresh();
            Session.setBrandingConfiguration(null);
            DeviceUtil.clearTempFiles(this);
        }

        super.onStart();

    }

    // The screen's id for analytics (Context.getDisplayId() is the display's).
    protected int getScreenDisplayId() {
        return 4;
    }

    /**
     * Do any special handling to rebuild the activity, saving/restoring to a bundle.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Keys must match those written in saveState. restoredState lets onCreate stay on this
        // screen instead of leaving.
        navigatingAway = savedInstanceState.getBoolean("agts");

        //noinspection unchecked -- Push built-in serialized operation down to deserialized type.
        Map<String, String> map = (Map<String, String>) savedInstanceState.getSerializable("LoginActivity.State_Username");
        if(map != null) {
            usernamesByServer.putAll(map);
        }

        ArrayList<WebServer> servers = savedInstanceState.getParcelableArrayList("LoginActivity#serverList");
        if (servers != null) {
            webServers.clear();
            webServers.addAll(servers);
        }
        skipKeypad = savedInstanceState.getBoolean("LoginActivity#skipKeypad");
        restoredState = true;
    }

    protected boolean isSkipKeypad() {
        return skipKeypad;
    }

    protected void setSkipKeypad(boolean skipKeypad) {
        this.skipKeypad = skipKeypad;
    }


    /**
     * Do any special handling to save the state of the activity prior to rotation, backgrounding.
     */
    @Override
    protected void saveState(Bundle outState) {
        // Writes the leaving flag, username cache, server list and keypad flag under the keys
        // restoreState reads.
        outState.putBoolean("agts", navigatingAway);
        outState.putSerializable("LoginActivity.State_Username", usernamesByServer);
        outState.putParcelableArrayList("LoginActivity#serverList", webServers);
        outState.putBoolean("LoginActivity#skipKeypad", skipKeypad);
    }

    // A pending push notification server defers loading the orgs
    @Override
    protected boolean shouldLoadOrgs() {

        // Also sets biometricPending to true in that case, so the biometric prompt can come once
        // the push server's page shows.
        if (!StringUtil.isNullOrEmpty(NotificationData.getInstance().getPnidServer())) {
            setBiometricPending(true);
            return false;
        }
        return orgsLoaded;
    }

    @Override
    protected boolean hasOrganizations() {
        // Reports no organizations while a reload is pending, even if old servers remain in the
        // list.
        return webServers.size() > 0 && !orgsPending;
    }

    protected void setBiometricPending(boolean biometricPending) {
        this.biometricPending = biometricPending;
    }

    protected boolean isBiometricPending() {
        return biometricPending;
    }

    @Override
    protected void applyTheme(IPETheme theme) {
        // Uses a custom action bar layout with the toolbar's padding and insets set to zero, so
        // the custom view spans the full width.
        super.applyTheme(theme);

        if (actionBar == null) {
            return;
        }

        // Any special handling of actionbar goes below.
        actionBar.setElevation(12);
        actionBar.setCustomView(R.layout.wp_login_action_bar);
        Toolbar parent = ((Toolbar) actionBar.getCustomView().getParent());
        if (parent != null) {
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsRelative(0, 0);
        }
        titleView = actionBar.getCustomView().findViewById(R.id.wp_actionbar_title);
        iconView = actionBar.getCustomView().findViewById(R.id.wp_actionbar_icon);
        switchOrgButton = actionBar.getCustomView().findViewById(R.id.wp_switchorganization_button);

        setupSwitchButton();

        // && binds tighter than ||, so the switch button replaces the title for non-branded apps,
        // or for this app type in phonebook mode.
        if (!MyChartManager.isBrandedApp() || MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            switchOrgButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    private String currentUsername() {
        // Returns the selected server's organization id; afterTextChanged uses it as the key in
        // usernamesByServer.
        return webServers.get(getSelectedIndex()).getOrganizationId();
    }

    public void setPendingUrl(String url) {
        pendingUrl = url;
    }

    @Override
    public void openPendingUrl() {
        // Opens the address and then empties it, so a second call does not open it again.
        WebUtil.openInExternalBrowser(this, pendingUrl);
        pendingUrl = "";
    }

    @Override
    protected Object getEntryExtra() {
        return null;
    }

    @Override
    public boolean isCustomActionBar() {
        return true;
    }

    @Override
    protected boolean isEqualContent(Object item) {
        //We're never equal.  Want to always reload.
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The switch button always gets the same fixed label and tooltip, whatever the title is.
        super.setTitle(title);

        if (switchOrgButton != null) {
            switchOrgButton.setText(R.string.wp_switch_organizations_button);
            TooltipCompat.setTooltipText(switchOrgButton, getString(R.string.wp_switch_organizations_button));
        }
    }

    public int getSelectedIndex() {

        // With an empty list, the index is returned unchanged, so callers that index into
        // webServers must check the size first.
        if (webServers.size() > 0 && selectedOrgIndex >= webServers.size()) {
            // Clamp to the last server
            selectedOrgIndex = webServers.size() - 1;
        }
        return selectedOrgIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters. A stored app-mode flag opens the picker and is then cleared. An
        // activity already finishing stops here. After that, the EULA, the picker, staying or
        // leaving is chosen.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wp_login);

        AccountColors.setStatusBarColor(this, getResources().getColor(R.color.wp_Black));

        orgsPending = false;

        phonebookActive = WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK;

        if(PreferenceUtil.getBoolean(AppModeUtil.getPrefKey(), false)) {
            PreferenceUtil.putBoolean(AppModeUtil.getPrefKey(), false);
            openPreferredProviders();
        }

        if (isFinishing()) {
            // Don't proceed further
            return;
        }

        // Example: EULA accepted, saved ids present, app ready, no login running and no restored
        // state, so this goes straight to the main screen.
        eulaAccepted = PreferenceUtil.getBoolean("Preference_EULAAccepted_01", false);
        if (!eulaAccepted && !MyChartManager.isSelfSubmittedApp()) {
            showEula();
        } else if (!loadSavedOrgs(false)) {
            openPreferredProviders();
        } else if (!AppModeUtil.isAppReady() || isSessionPending() || (restoredState && !navigatingAway)) {
            navigatingAway = false;
        } else {
            navigatingAway = true;
            goToMain();
        }
    }

    @Override
    protected void onResume() {

        // Clears the session only when organizations are about to be shown, meaning not leaving,
        // EULA done and no login running.
        if (canShowOrgs(false)) {
            Session.clearSession();
        }

        // Glomming onto the phonebook features here for cleanliness
        if (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK && !phonebookActive) {
            phonebookActive = true;
            switchOrgButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            if (webServers.size() > 0) {
                webServers.remove(0);
                webServers.add(0, WebServer.getDefaultServer(this));
                refreshOrganizations();
            }
        }

        if (MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() != WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK && phonebookActive) {
            phonebookActive = false;
            switchOrgButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            webServers.clear();
            webServers.add(WebServer.getDefaultServer(this));
            LoginPreferences.saveServers(webServers);
            refreshOrganizations();
        }

        // A push organization not in the list is fetched by loadPushOrg.
        if (!StringUtil.isNullOrEmpty(PushNotificationState.getInstance().getCurrentOrgId())) {
            if (!selectSavedOrg()) {
                loadPushOrg();
            }
        }

        super.onResume();

        // Setting the same item again without animation re-applies the current page after
        // super.onResume.
        if (loginPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            loginPager.setCurrentItem(loginPager.getCurrentItem(), false);
        }

        // A token login runs only when its organization is already in the list; otherwise the
        // external logout address is cleared.
        consumeTokenLoginUri();
        if (!StringUtils.isBlankText(pendingUsername) && !StringUtils.isBlankText(pendingAuthToken) && !StringUtils.isBlankText(pendingOrgId) && findServerById(pendingOrgId) != null) {
            loginWithCredentials(findServerById(pendingOrgId), pendingUsername, pendingAuthToken, true);
            pendingOrgId = null;
            pendingUsername = null;
            pendingAuthToken = null;
        } else {
            SamlSessionManager.clearExternalLogoutUrl();
        }
    }

    /**
     * Clears the push organization id so the same push is not acted on again. The dots are rebuilt
     * only for more than one server. The adapter is set again, so the pages are recreated.
     */
    private void selectPage(int page) {
        PushNotificationState.getInstance().clearOrgId();
        indicatorContainer.removeAllViews();
        if (webServers.size() > 1) {
            indicatorContainer.setVisibility(View.VISIBLE);
            // density is cast to int before multiplying: a density of 2.75 gives 2 * 2 = 4 pixels
            // of padding.
            int padding = (int) getResources().getDisplayMetrics().density * 2;
            for (int i=0; i<webServers.size(); i++) {
                ImageView indicator = new ImageView(this);
                if (i == page) {
                    indicator.setImageResource(R.drawable.wp_dot_indicator_full);
                } else {
                    indicator.setImageResource(R.drawable.wp_dot_indicator_empty);
                }
                indicator.setPadding(padding, padding, padding, padding);
                indicatorContainer.addView(indicator);
            }
        } else {
            indicatorContainer.setVisibility(View.GONE);
        }
        loginPager.setAdapter(pagerAdapter);
        loginPager.setCurrentItem(page, false);

        // Saves the selected organization id under "PrefOrgId", as onPageSelected does.
        PreferenceUtil.putString("PrefOrgId", webServers.get(page).getOrganizationId());

        updateArrows(page, false);

        applyServerColors(page);

    }

    /**
     * Load the org from the notification. If it is not present in the organizations list then add it and select the page
     */
    private void loadPushOrg() {
        // Without a push organization there is nothing to fetch.
        if (StringUtil.isNullOrEmpty(PushNotificationState.getInstance().getCurrentOrgId())) {
            return;
        }

        final String pushOrgId = getPushOrgId();
        LoginOrganizationUtil.getOrganizations(this, new LoginOrganizationUtil.OrganizationCallback() {
            @Override
            public void onError(ServiceError error) {
                if (LoginActivity.this.webServers.size() > 0) {
                    selectPage(getSelectedIndex());
                }
            }

            @Override
            public void onSuccess(WebServerResult<WebServer> webServers) {
                // A server is added only if the list does not already contain it. Its URL is saved
                // and savedOrgIds is read again before its page is selected. If it is already in
                // the list, nothing is selected.
                for (WebServer server: webServers.getItems()) {
                    if (server.getOrganizationId().equals(pushOrgId)) {
                        if (!LoginActivity.this.webServers.contains(server)) {
                            LoginActivity.this.webServers.add(server);
                            LoginPreferences.saveServerUrl(server.getOrganizationId());
                            savedOrgIds = LoginPreferences.getSavedServersString(LoginActivity.this);
                            selectedOrgIndex = LoginActivity.this.webServers.size() - 1;
                            selectPage(selectedOrgIndex);
                        }
                        return;
                    }
                }

                // couldn't find the org in the list
                if (LoginActivity.this.webServers.size() > 0) {
                    selectedOrgIndex = 0;
                    selectPage(selectedOrgIndex);
                }
            }
        });
    }

    /**
     * Only ever shows the button; onCreateOptionsMenu hides it when the home item is added.
     */
    private void updateSwitchButton() {
        if (!MyChartManager.isBrandedApp() || MyChartManager.isEpicSubmittedApp() && WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            switchOrgButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every click opens the organization picker. Uniform text auto-sizing needs API 26 or later.
     */
    private void setupSwitchButton() {
        switchOrgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreferredProviders();
            }
        });
        switchOrgButton.setTextColor(getContext().getResources().getColor(R.color.wp_Black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switchOrgButton.setAutoSizeTextTypeWithDefaults(Button.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    public void showOnboarding() {
        // Turns off login on the current page before the onboarding overlay shows.
        refreshPage(false);
        SwitchOrganizationOnboardingView.show(getContext(),this, switchOrgButton, actionBar);
    }

    public void openPreferredProviders() {
        // Only non-branded apps, or phonebook mode, have an organization picker; its result
        // returns as request 2.
        if (!MyChartManager.isBrandedApp() || WebServer.getCustomServerType() == WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            // Need to choose orgs
            Intent preferredProviderIntent = new Intent(this, PreferredProvidersActivity.class);
            restoredState = false; // don't keep going into the state thing...
            startActivityForResult(preferredProviderIntent, 2);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are hidden while a page has turned preferences off.
        if (menu.findItem(R.id.Menu_Preferences) != null) {
            menu.findItem(R.id.Menu_Preferences).setVisible(preferencesVisible);
        }
        if (menu.findItem(R.id.wp_webview_home) != null) {
            menu.findItem(R.id.wp_webview_home).setVisible(preferencesVisible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The home menu is added only once, and only when the current page can log in; the switch
        // button is then hidden.
        if (menu.findItem(R.id.wp_webview_home) == null && canGoHome()) {
            inflater.inflate(R.menu.wp_web_view_home, menu);
            switchOrgButton.setVisibility(View.GONE);
        } else {
            // Show the switch button unless the onboarding view is showing
            if (onboardingView != null && onboardingView.getVisibility() != View.VISIBLE) {
                updateSwitchButton();
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item starts the password recovery flow on the current page.
        if (itemId == R.id.wp_webview_home) {
            pagerAdapter.startPasswordRecovery(getSelectedIndex());
            updateSwitchButton();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // The request codes match this file's own calls: 2 is the organization picker, 3 is the
        // EULA, 56446 is AuthenticationService. After the picker, finding no saved ids finishes
        // the activity. For the EULA, any result other than OK or canceled does nothing.
        switch(requestCode) {
            case 2:
                if (!loadSavedOrgs(true)) {
                    finish();
                    return;
                } else if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                    readOrgExtras(intent);
                }
                break;
            case 4:
                if (MyChartManager.isBrandedApp()) {
                    clearRedirectToHomeUrl();
                }
                break;
            case 3:
                switch (resultCode) {
                    case RESULT_OK:
                        eulaAccepted = true;
                        openPreferredProviders();
                        break;

                    case RESULT_CANCELED:
                        finish();
                        return;
                }
                break;
            case 56446:
                handleAuthResult(resultCode, intent);
                break;
            default:
                // Any other request finishes the activity unless its result carries a non-empty
                // preferred organization list.
                if (!hasPreferredOrgs(intent)) {
                    // No org list came back
                    finish();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (!isBackConsumed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the current page adjust to the new configuration.
        pagerAdapter.onConfigurationChanged(getSelectedIndex());
    }

    @Override
    public void onPageSelected(int position) {
        // Compares with the raw stored index. The old dot is found by the clamped index, and the
        // dots are child views by position, which exist only with more than one server.
        if (position != selectedOrgIndex) {
            int previousIndex = getSelectedIndex();
            pagerAdapter.showBackgroundForItem(previousIndex);

            ImageView dotToClear = (ImageView) indicatorContainer.getChildAt(previousIndex);
            if (dotToClear != null) {
                dotToClear.setImageResource(R.drawable.wp_dot_indicator_empty);
            }

            selectedOrgIndex = position;
            int selectedIndex = getSelectedIndex();
            ImageView dotToSelect = (ImageView) indicatorContainer.getChildAt(selectedIndex);
            if (dotToSelect != null) {
                dotToSelect.setImageResource(R.drawable.wp_dot_indicator_full);
            }

            WebServer server = webServers.get(selectedIndex);

            // Saves the newly shown organization, then refreshes that page and its neighbors and
            // retints for its server.
            PreferenceUtil.putString("PrefOrgId", server.getOrganizationId());

            pagerAdapter.refreshItem(selectedIndex);

            pagerAdapter.updateServer(selectedIndex, server);
            pagerAdapter.updateNeighborViews(true, selectedIndex);

            applyServerColors(selectedIndex);

            // A server with a custom login makes every page rebuild.
            if (server.hasCustomLogin(this)) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // We don't need to respond to this - the pages will tell us when we need to know.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Arrows hide while dragging or settling and come back when idle; with one server nothing
        // changes.
        if (webServers.size() > 1) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: {
                    updateArrows(getSelectedIndex(), false);
                    break;
                }
                case ViewPager.SCROLL_STATE_DRAGGING: {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    break;
                }
                case ViewPager.SCROLL_STATE_SETTLING: {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Apply the app's own locale
        if (MyChartManager.isEpicSubmittedApp()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                base = LocaleUtil.createLocaleContext(base);
                super.attachBaseContext(base);
            } else {
                LocaleUtil.applyLocaleToContext(base);
                super.attachBaseContext(base);
            }
            return;
        }
        super.attachBaseContext(base);
    }

    public void onArrowClicked(View v) {
        // arrowScroll moves the pager by one page in the chosen direction.
        int id = v.getId();
        if (id == R.id.Login_LeftArrow) {
            loginPager.arrowScroll(View.FOCUS_LEFT);
        } else if (id == R.id.Login_RightArrow) {
            loginPager.arrowScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    protected void initViews() {
        // Runs before organizations load. An offscreen limit of 2 keeps up to two pages on each
        // side alive. The global layout listener feeds keyboard detection in onGlobalLayout.
        loginPager = findViewById(R.id.Login_Pager);
        loginPager.initialize();
        loginPager.addOnPageChangeListener(this);
        loginPager.setOffscreenPageLimit(2);

        indicatorContainer = findViewById(R.id.Login_IndicatorContainer);

        onboardingView = findViewById(R.id.Switch_Organizations_Onboarding);
        rightArrow = findViewById(R.id.Login_RightArrow);
        leftArrow = findViewById(R.id.Login_LeftArrow);

        pagerAdapter = new LoginPagerAdapter(this, webServers);

        frameParent = findViewById(R.id.Login_FrameParent);
        frameParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void attemptLogin(WebServer server, TextView usernameEditText, TextView passwordEditText) {

        // The username is trimmed and written back. The password field is emptied in every case,
        // even when an empty field stops the login. The username is checked before the password.
        final String username = usernameEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();

        applyServerUrl(server);

        usernameEditText.setText(username);
        passwordEditText.setText("");

        if (StringUtil.isNullOrEmpty(username)) {
            showMessageFormatted(R.string.wp_login_emptyfield, 0, false, server.getUsernameLabel(this));
        } else if (StringUtil.isNullOrEmpty(password)) {
            showMessageFormatted(R.string.wp_login_emptyfield, 0, false, server.getPasswordLabel(this));

        } else if (!loginInProgress.getAndSet(true)) {
            // Only the first caller starts the login. The orientation stays locked until a result
            // or a dialog button unlocks it.
            focusView = passwordEditText;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            showLoadingDialog(getString(R.string.wp_loadingdialog_login));
            AuthenticationService.login(this, username, password, server, 56446);
        }
    }

    private void applyServerUrl(WebServer server) {
        MyChartManager.setServerUrl(server.getServerUrl());
    }

    /**
     * Each constant carries an int code; toSecondaryLoginMethod maps 2 to BIOMETRIC, and any code
     * without a match, such as 7, to UNKNOWN.
     */
    public enum SecondaryLoginMethod {

        UNKNOWN(0),
        PASSCODE(1),
        BIOMETRIC(2);

        private int _value;
        SecondaryLoginMethod(int value) {
            _value = value;
        }

        /**
         * Get an SecondaryLoginMethod from an int
         * @param value The integer value
         * @return The matching SecondaryLoginMethod, or UNKNOWN
         */
        public static SecondaryLoginMethod toSecondaryLoginMethod(int value) {

            for (SecondaryLoginMethod option : SecondaryLoginMethod.values()) {
                if (option.getIntValue() == value) {
                    return option;
                }
            }
            return UNKNOWN;
        }

        int getIntValue() {
            return _value;
        }
    }

    public void loginWithSecondary(WebServer server, String uniqueId, SecondaryLoginMethod secondaryLoginMethod, String rawAuthenticationId, LoginViewHandler viewHandler, LoginViewHandler.LoginItemHolder loginItem) {

        String authenticationId = rawAuthenticationId;

        // An empty authentication id means the stored passcode or biometric data is gone. The
        // session and user for the organization are cleared and the page falls back to its login
        // methods, without contacting the server.
        if(StringUtil.isNullOrEmpty(authenticationId)) {
            // No passcode or biometric id: tell the user and fall back to password login.
            String errorMessage = secondaryLoginMethod == SecondaryLoginMethod.PASSCODE ?
                    getString(R.string.wp_login_alert_passcode_error) : getString(R.string.wp_login_alert_biometric_error);
            AlertDialogHelper.showAlert(this, errorMessage);

            ThisDevice.clearSession(getContext(), server.getOrganizationId());
            ThisDevice.clearUser(getContext(), server.getOrganizationId());
            if(viewHandler != null) {
                viewHandler.setupLoginMethods(loginItem, server);
            }
            return;
        }

        applyServerUrl(server);

        // The view handler and page are captured only when this call actually starts a login, so
        // processLoginResult works on the page that started it.
        if (!loginInProgress.getAndSet(true)) {
            this.viewHandler = viewHandler;
            this.pendingCallback = loginItem;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            showLoadingDialog(getString(R.string.wp_loadingdialog_login));
            AuthenticationService.loginWithSecondary(this, uniqueId, authenticationId, server, secondaryLoginMethod, 56446);
        }
    }

    public void loginWithCredentials(WebServer server, String username, String password, boolean isToken) {

        // isToken is passed on; onResume passes true along with the token from the notification
        // URL.
        applyServerUrl(server);

        if (!loginInProgress.getAndSet(true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            showLoadingDialog(getString(R.string.wp_loadingdialog_login));
            AuthenticationService.loginWithCredentials(this, username, password, server, 56446, isToken);
        }
    }

    /**
     * Reload the orgs, and switch to the page for the organization that switched
     */
    @Override
    protected void refreshOrganizations() {
        // Order of preference: the token-login organization, then the notification organization
        // (fetched when absent), then the push organization, then the stored index. An empty list
        // opens the picker instead and does not set orgsLoaded.
        if (!canShowOrgs(false)) return;

        if (webServers.size() ==0) {
            openPreferredProviders();
            PreferenceUtil.putString("PrefOrgId", "");
        } else {
            consumeTokenLoginUri();
            if (!StringUtils.isBlankText(pendingOrgId) && indexOfServer(pendingOrgId) >= 0) {
                selectedOrgIndex = indexOfServer(pendingOrgId);
                selectPage(selectedOrgIndex);
            } else if (!StringUtil.isNullOrEmpty(NotificationData.getInstance().getOrgId())) {
                int index = indexOfServer(NotificationData.getInstance().getOrgId());
                if (0 <= index) {
                    selectedOrgIndex = index;
                    selectPage(index);
                } else {
                    loadPushOrg();
                }
            } else if (!StringUtil.isNullOrEmpty(PushNotificationState.getInstance().getCurrentOrgId()) && selectSavedOrg()) {
                // Nothing needs to be done
            } else {
                selectPage(getSelectedIndex());
            }

            orgsLoaded = true;
        }
    }

    @Override
    @Deprecated
    public Context getContext() {
        // Delegates to AuthenticationContextKt.toContext with this activity.
        return AuthenticationContextKt.toContext(this);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void onUrlLoadStarted() {
        pendingUrl = "";
    }

    @Override
    public void onUrlLoadFinished() {
        pendingUrl = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not needed
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caches the typed text under the selected organization id, and shows the page background
        // only while the text is not blank.
        final String currentWebServerKey = currentUsername();
        usernamesByServer.put(currentWebServerKey, s.toString());

        pagerAdapter.setBackgroundVisible(getSelectedIndex(), !StringUtils.isBlankText(s.toString()));
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root height of 2000 and a frame height of 1200 give a diff of 800, so the
        // keyboard counts as shown. Neighbor views update only when the state flips.
        if (webServers.size() > 0) {
            int diff = frameParent.getRootView().getHeight() - frameParent.getHeight();
            if (keyboardVisible) {
                // A small diff means the keyboard is hidden... as such, hide the backdrop.
                if (diff <= 100) {
                    keyboardVisible = false;
                    pagerAdapter.updateNeighborViews(false, getSelectedIndex());
                }
            } else {
                // A greater diff means the keyboard is visible... as such, include the backdrop.
                if (diff > 100) {
                    keyboardVisible = true;
                    pagerAdapter.updateNeighborViews(true, getSelectedIndex());
                }
            }
        }
    }

    // region helpers the login pages call

    /**
     * Shows the organizations again after the list or a login changed (the pages re-read their
     * server).
     */
    private void refreshOrgs() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forgets the home server a login redirected to, so the next login starts at the
     * organization's own server.
     */
    private void clearRedirectToHomeUrl() {
        // Sets the redirect address to "".
        MyChartManager.setRedirectToHomeUrl("");
    }

    /**
     * @return true while a login started from this page is running
     */
    private boolean isSessionPending() {
        return loginInProgress.get();
    }

    private void showLoadingDialog(String message) {
        displayProgress(message);
    }

    private void handleServiceError(ServiceError error) {
        // Marks organizations as loaded before the base class handles the error, so later
        // readOrgExtras calls rebuild the pages.
        orgsLoaded = true;
        onServiceError(error, false);
    }

    /**
     * Tells the user that the organization logs in on its own web page only.
     */
    public void showClosedLogin() {
        showAlert(getString(R.string.wp_login_closed_login_login), "", false);
    }

    /**
     * @return true when the biometric prompt should open as soon as the page shows
     */
    public boolean shouldPromptBiometricOnLaunch() {
        return biometricPending;
    }

    public void setPromptBiometricOnLaunch(boolean prompt) {
        // Writes the same field as setBiometricPending.
        biometricPending = prompt;
    }

    /**
     * Remembers whether the password form (rather than the passcode keyboard) is showing.
     */
    public void setPasswordViewShown(boolean shown) {
        passwordViewShown = shown;
    }

    /**
     * @return true when the user chose the password form over the passcode
     */
    public boolean isPasswordLoginPreferred() {
        return passwordViewShown;
    }

    /**
     * Marks a login web view as sliding in or out.
     */
    public void setWebViewAnimating(WebView webView, boolean animating) {
        // The set has weak keys, so a web view that is never removed drops out once it is
        // collected. The set is static and shared by every instance.
        if (webView == null) {
            return;
        }
        if (animating) {
            animatingWebViews.add(webView);
        } else {
            animatingWebViews.remove(webView);
        }
    }

    /**
     * @return true while the web view slides, when a back press must not go back in it
     */
    public static boolean shouldBlockBackNavigation(WebView webView) {
        return webView != null && animatingWebViews.contains(webView);
    }

    /**
     * An organization's web login page (SAML) is showing or gone: while it shows, the pages can't
     * be swiped and the arrows are hidden.
     */
    public void onSamlPageVisible(WebView webView, boolean visible) {
        // Unlike setPagerLocked, there is no on-screen check, and the dot indicators are not
        // faded.
        if (loginPager != null) {
            loginPager.setLocked(visible);
        }
        updateArrows(getSelectedIndex(), visible);
    }

    /**
     * @return the position of the page showing
     */
    public int getCurrentPagePosition() {
        // Falls back to the stored index when the views have not been set up.
        return loginPager != null ? loginPager.getCurrentItem() : getSelectedIndex();
    }

    /**
     * Remembers the address to open in the browser if the user agrees.
     */
    public void setPendingExternalUrl(String url) {
        setPendingUrl(url);
    }

    /**
     * Asks whether to leave the app for the browser; yes opens the pending address.
     */
    public void showConfirmationDialog(int titleRes, int messageRes, int yesRes, int noRes, String url, String appName) {
        // A title resource of 0 gives no title, and a message resource of 0 shows the address
        // itself. "Yes" opens the address and "no" empties it.
        setPendingUrl(url);
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(titleRes == 0 ? null : getString(titleRes, appName))
                .setMessage(messageRes == 0 ? url : getString(messageRes))
                .setPositiveButton(yesRes, (dialog, which) -> openPendingUrl())
                .setNegativeButton(noRes, (dialog, which) -> setPendingUrl(""))
                .show();
    }

    // endregion
}
