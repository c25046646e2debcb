/*
 * Drives the account settings screen: a headless DeviceListFragment loads devices, preferences and
 * two-factor data, and once it reports ready an AccountSettingsFragment is built in the frame to
 * show them and forward user taps back here through the listener methods. Taps on device removal,
 * push registration, passcode, biometric, prelogin covid status and arrival monitoring start flows
 * that often show a confirmation dialog. Passcode and biometric setup also need a password check,
 * whose outcome returns through onActivityResult keyed by the request codes below. Two
 * AtomicBoolean flags keep one device action and one push registration running at a time, and a
 * local broadcast receiver, registered between onStart and onStop, reloads data or reports a
 * failed push registration.
 */
package epic.mychart.android.library.accountsettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.community.WebCommunityManageMyAccountsActivity;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.familyaccess.WebFamilyAccessActivity;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.arrival.ArrivalOnboardingFragment;
import epic.mychart.android.library.location.arrival.ArrivalPermissionsFragment;
import epic.mychart.android.library.passcode.PasscodeSettingActivity;
import epic.mychart.android.library.prelogin.LoginOrganizationUtil;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;
import epic.mychart.android.library.utilities.CipherUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages account settings and device operations, such as removing devices or registering the current device for push notifications.
 */
public class AccountSettingsActivity extends TitledMyChartActivity implements DeviceListFragment.DeviceListListener, AccountSettingsFragment.AccountSettingsListener {

    //region Constants
    private static final String DEVICE_TAG = ".device.";
    /**
     * Each tag joins the shared prefix with the simple class name, so this one reads
     * ".device.AccountSettingsActivity#_loadingFragment"; initFragments looks the loading fragment
     * up by it to reuse the instance the FragmentManager restored after recreation.
     */
    private static final String DEVICE_LOADING_TAG = DEVICE_TAG + AccountSettingsActivity.class.getSimpleName() + "#_loadingFragment";
    /**
     * initFragments finds any restored display fragment by this tag and removes it, so
     * showDisplayFragment always adds a fresh one under the same tag.
     */
    private static final String DEVICE_DISPLAY_TAG = DEVICE_TAG + AccountSettingsActivity.class.getSimpleName() + "#_displayFragment";                        // The key for the device display tag used in saving the fragment instance.
    /**
     * Extra key for the verified password; createPasswordResultIntent writes it and
     * onActivityResult reads it, treating a missing or empty value as "".
     */
    private static final String PASSWORD = DEVICE_TAG + AccountSettingsActivity.class.getSimpleName() + "#PASSWORD";
    /**
     * Extra key for a boolean set by createPasscodeIntent; onCreate copies it into
     * passcodeImmediately on the first creation only.
     */
    private static final String PASSCODE_IMMEDAITELY = DEVICE_TAG + AccountSettingsActivity.class.getSimpleName() + "#PASSCODE_IMMEDAITELY";

    //region Fragment status codes
    private static final int ACTIVITY_UPDATE = 0x01;        // Update the contents of the activity
    /**
     * Request code given to PasscodeSettingActivity when an existing passcode is changed;
     * openPasscodeSetting maps only this value to the UPDATE type and every other code to NEW.
     */
    private static final int PASSCODE_SETTING_UPDATE = 0x02;
    /**
     * Password check before registering this device for biometric login; a RESULT_OK return with a
     * result Intent leads to addBiometricDevice.
     */
    private static final int BIOMETRICS_ADD = 0x03;
    /**
     * Password check before creating a passcode; a RESULT_OK return opens PasscodeSettingActivity
     * under ACTIVITY_UPDATE, so both fragments refresh when that activity finishes with RESULT_OK.
     */
    private static final int PASSCODE_ADD = 0x04;
    /**
     * Password check before changing the passcode; a RESULT_OK return opens
     * PasscodeSettingActivity under PASSCODE_SETTING_UPDATE.
     */
    private static final int PASSCODE_UPDATE = 0x05;
    /**
     * Native notification preferences screen; on RESULT_OK its data may ask for contact, email or
     * mobile verification, otherwise the loading fragment reloads.
     */
    private static final int NOTIFICATION_PREF = 100;
    /**
     * Two-factor opt-in screen; onActivityResult handles it in the same branch as
     * NOTIFICATION_PREF.
     */
    private static final int TWO_FACTOR_OPT_IN = 101;
    /**
     * Arrival permissions or onboarding screen launched by onArrivalSettingClicked.
     */
    private static final int ARRIVAL_SETTINGS = 102;
    /**
     * Covid consent screen from showCovidConsent; a RESULT_OK return whose data has
     * ONBOARDING_ACTION_COMPLETE true leads to createCovidToken.
     */
    private static final int COVID_CONSENT = 103;
    //endregion

    //region Fragment result codes
    /*package*/
    static final int RESULT_REGISTRATION_COMPLETE = 0x2711;
    //endregion

    //endregion

    //region Members
    private DeviceListFragment loadingFragment;   // The loading fragment.
    /**
     * Reassigned to a new instance by every showDisplayFragment call; the callbacks here read the
     * field when they run, so they reach whichever instance is current.
     */
    private AccountSettingsFragment displayFragment;  // The Display fragment.

    /**
     * Read from Session in initFragments; used for biometric registration, covid token creation
     * and the other-user checks.
     */
    private String username;                       // The username of the current session.
    /**
     * One-shot flag: when true, the first showDisplayFragment call clears it and starts the
     * passcode flow as if the passcode row were tapped.
     */
    private boolean passcodeImmediately;
    /**
     * Guards device actions: callers claim it with getAndSet(true) and proceed only if it was
     * false; the success and failure callbacks of the started action set it back to false, and
     * until then later taps only show the in-progress message.
     */
    private final AtomicBoolean actionInProgress = new AtomicBoolean();
    /**
     * Set while a checkPlayServices registration is pending; cleared by the not-found callback, or
     * by the receiver when a WPRegistrationComplete broadcast reports failure.
     */
    private final AtomicBoolean registrationInProgress = new AtomicBoolean();
    // Views.
    private View loadingView;         // The loading view container.
    private View frameView;      // The fragment container view. No toolbar is present here.
    /**
     * Created in initFragments, registered in onStart and unregistered in onStop, so broadcasts
     * only arrive while the activity is started.
     */
    private BroadcastReceiver receiver;    // Used to listen for contact preference updates.
    /**
     * Set when the web personal information page is opened; onResume then reloads the preferences
     * once and clears it.
     */
    private boolean reloadPreferences;         // If true, reload the notification preferences.
    //endregion

    /**
     * Creates an intent to open this activity.
     *
     * @param context The active context.
     * @return An intent to open AccountSettingsActivity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AccountSettingsActivity.class);
    }

    /**
     * Same as createIntent but with the extra that makes the screen open the passcode flow as soon
     * as the settings are first shown.
     */
    public static Intent createPasscodeIntent(Context context) {
        Intent intent = new Intent(context, AccountSettingsActivity.class);
        intent.putExtra(PASSCODE_IMMEDAITELY, true);
        return intent;
    }

    /**
     * Creates a result intent carrying the verified password.
     */
    public static Intent createPasswordResultIntent(String password) {
        Intent intent = new Intent();
        intent.putExtra(PASSWORD, password);
        return intent;
    }

    /**
     * Skips the password screen when DeviceManager reports the passcode already verified, by
     * calling onActivityResult directly with RESULT_OK and an empty Intent; that Intent has no
     * PASSWORD extra, so the follow-up step gets "" as the password.
     */
    private void verifyPassword(int requestCode, String title) {
        if (DeviceManager.isPasscodeVerified()) {
            onActivityResult(requestCode, RESULT_OK, new Intent());
        } else {
            // The password screen's result arrives in onActivityResult under the same requestCode,
            // so the caller's code decides which step follows.
            startActivityForResult(VerifyPasswordActivity.createIntent(this, title), requestCode);
        }
    }

    //region Display catches

    /**
     * Shows the loading indicator and hides the fragment container.
     */
    private void showLoading() {
        frameView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    //endregion

    //region Network

    /**
     * Registers this device using the user's credentials.
     *
     * @param password The password to use for registration.
     */
    private void addBiometricDevice(final String password) {
        // Loading stays visible until one of the callbacks below calls hideLoading.
        showLoading();
        DeviceManager.addDevice(username, password, ThisDevice.getDevice(), new DeviceManager.DeviceAddCallback() {
            @Override
            public void onError(ServiceError error) {
                hideLoading();
                handleServiceError(error, true);
            }

            @Override
            public void onSuccess(String response) {
                // An empty response skips all processing and only hides the loading view below.
                if (!StringUtil.isNullOrEmpty(response)) {
                    // Parses the XML response body as an AddDeviceResponse element; only the
                    // ADD_DEVICE_SUCCEEDED status stores anything.
                    AddDeviceResponse addDeviceResponse = XmlParserUtil.parseObject(response, "AddDeviceResponse", AddDeviceResponse.class);
                    if (addDeviceResponse.getStatus() == AddDeviceResponse.Status.ADD_DEVICE_SUCCEEDED) {

                        // Create the biometric key and store the encrypted organization ID.
                        try {
                            // The key is created and the encrypted organization ID stored before
                            // any device data is saved; if any of these throws, the method returns
                            // here, so no username, token or fingerprint flag is saved for a
                            // half-registered device.
                            CipherUtil.createKey("MyChart_TokenKey", false, AccountSettingsActivity.this);
                            String orgId = CipherUtil.encrypt(Session.getWebServer().getOrganizationId());
                            CipherUtil.store(orgId, true);
                        } catch (Throwable e) {
                            // Loading is hidden here because the early return skips the
                            // hideLoading call at the end of onSuccess.
                            showErrorDialog(R.string.wp_generic_badbiometricsecurityerror_report, R.string.wp_generic_badsecurityerrortitle, false);
                            hideLoading();
                            return;
                        }

                        // Records which user owns this device's secondary login;
                        // isSecondaryLoginForOtherUser compares later sessions against it.
                        ThisDevice.setUsernameForCurrent(username);
                        ThisDevice.setTokenForCurrent(addDeviceResponse.getToken());
                        ThisDevice.enableFingerprintForCurrent(AccountSettingsActivity.this);
                        // Both fragments refresh so the biometric row shows the new state.
                        loadingFragment.refresh();
                        displayFragment.refreshViews();
                    } else {
                        // A parsed response with any other status only shows the failure message;
                        // loading is hidden below.
                        showErrorMessage(R.string.wp_add_biometric_failed);
                    }
                }
                hideLoading();
            }
        });
    }

    /**
     * Calls for service to register this device for push notifications.
     */
    private void registerForPushNotifications() {
        cancelLoading();

        String pushToken = ThisDevice.getDevice().getPushToken();
        String pushHash = ThisDevice.getDevice().getPushTokenHash();
        // With a push token and hash already present the device only needs saving to the server;
        // otherwise a new registration is started, unless one is already pending.
        if (!StringUtil.isNullOrEmpty(pushToken) && !StringUtil.isNullOrEmpty(pushHash)) {
            saveCurrentDevice();
            // The organization ID is saved only when this device's push status is ON.
            if (ThisDevice.getDevice().getPnStatus() == Device.PnStatus.ON) {
                LoginOrganizationUtil.saveOrganizationId();
            }
        } else if (!registrationInProgress.getAndSet(true)) {
            // Registration completion is not reported through this callback; it arrives as a
            // WPRegistrationComplete local broadcast handled by receiver. Only the not-found case
            // is handled here, and it releases both flags.
            DeviceManager.checkPlayServices(this, true, new DeviceManager.PlayServicesCallback() {
                @Override
                public void onPlayServicesNotFound() {
                    cancelLoading();

                    registrationInProgress.set(false);
                    actionInProgress.set(false);
                }
            });
            if (ThisDevice.getDevice().getPnStatus() == Device.PnStatus.ON) {
                LoginOrganizationUtil.saveOrganizationId();
            }
        } else {
            // Reached when a registration is already pending; the tap is dropped and both flags
            // are released.
            cancelLoading();

            registrationInProgress.set(false);
            actionInProgress.set(false);
        }
    }

    private void saveCurrentDevice() {
        // Saves the loading fragment's current device record; on success push is marked enabled
        // and both fragments rebuild before the action flag is released.
        DeviceManager.saveDevices(loadingFragment.getCurrentDevice(), false, new DeviceManager.DeviceSaveCallback() {
            @Override
            public void OnServerError(ServiceError error) {
                // A server error and a failed save are handled alike: a generic server error is
                // shown and the action flag is released.
                AccountColors.showServerError(AccountSettingsActivity.this);
                cancelLoading();

                actionInProgress.set(false);
            }

            @Override
            public void onFailSave() {
                AccountColors.showServerError(AccountSettingsActivity.this);
                cancelLoading();

                actionInProgress.set(false);
            }

            @Override
            public void onSave() {
                Device.setPushEnabled(true);

                loadingFragment.refresh();
                displayFragment.refreshViews();

                actionInProgress.set(false);
            }
        });
    }


    /**
     * Calls for service to remove all devices from the account.
     */
    private void removeAllDevices() {
        DeviceManager.removeAllDevices(new DeviceManager.DeviceActionCallback() {
            @Override
            public void onFailure() {
                // The failure message is shown and the flag released so the user can try again.
                showErrorMessage(R.string.wp_device_allloginsfailedremoving);
                actionInProgress.set(false);
            }

            @Override
            public void onServiceError(ServiceError error) {
                handleServiceError(error, true);
            }

            @Override
            public void onSuccess() {
                // All devices, this one included, are gone from the account, so this device's push
                // setting is turned off before the fragments sync.
                Device.setPnStatusSetting(Device.PnStatus.OFF);

                loadingFragment.onAllDevicesRemoved();
                displayFragment.syncDevicePreferences();

                actionInProgress.set(false);
            }
        });
    }

    /**
     * Removes the selected device
     *
     * @param device The device to be removed
     */
    private void removeDevice(final Device device) {
        // The device ID and push token identify the entry to remove on the server.
        DeviceManager.removeDevice(device.getDeviceId(), device.getPushToken(), new DeviceManager.DeviceActionCallback() {
            @Override
            public void onFailure() {
                showErrorMessage(R.string.wp_device_removedevicefailed);
                actionInProgress.set(false);
            }

            @Override
            public void onServiceError(ServiceError error) {
                handleServiceError(error, true);
            }

            @Override
            public void onSuccess() {
                // The local list and the display drop the device only after the server confirms
                // the removal.
                loadingFragment.removeDevice(device);
                displayFragment.onDeviceRemoved(device.getDeviceId());
                actionInProgress.set(false);
            }
        });
    }

    /**
     * Determines whether push notifications are on for this device in the given list.
     *
     * @param devices The list of registered devices.
     * @return True if this device is in the list and its push notifications are on, false otherwise.
     */
    public static boolean isPushEnabledForThisDevice(List<Device> devices) {
        // Stops at the first entry equal to this device: for a list [other device ON, this device
        // OFF] the result is false, and an empty list or one without this device also gives false.
        boolean enabled = false;
        Device thisDevice = ThisDevice.getDevice();
        for (Device device : devices) {
            if (device.equals(thisDevice)) {
                if (device.getPnStatus() == Device.PnStatus.ON) {
                    enabled = true;
                }
                break;
            }
        }

        return enabled;
    }

    //endregion

    //region Dialogs

    /**
     * Shows a dialog asking the user to confirm if they want to remove a device from their account.
     *
     * @param device The device to be removed.
     */
    @Override
    public void onRemoveDevice(final Device device) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wp_device_removetitle);
        // The message resource is a format string that takes the device's display name.
        builder.setMessage(String.format(getString(R.string.wp_device_removemessage), device.getDisplayName()));
        builder.setPositiveButton(R.string.wp_generic_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The action flag is claimed only when the user confirms, so an open dialog does
                // not block other actions; a confirm while another action runs shows the
                // in-progress message instead.
                if (!actionInProgress.getAndSet(true)) {
                    removeDevice(device);
                } else {
                    AccountColors.showActionInProgress(AccountSettingsActivity.this);
                }
            }
        });
        // A null listener makes the negative button only close the dialog.
        builder.setNegativeButton(R.string.wp_generic_no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a dialog asking the user to confirm if they want to remove all devices from their account.
     */
    @Override
    public void onRemoveAllLogins() {
        // Same guard as onRemoveDevice: the flag is claimed in onPositive, while the negative and
        // dismiss callbacks do nothing.
        AlertDialogHelper.showDialog(this,
                R.string.wp_device_removealltitle,
                R.string.wp_device_removeallbody,
                R.string.wp_device_removeallyes,
                R.string.wp_generic_goback,
                new AlertDialogHelper.AlertDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        if (!actionInProgress.getAndSet(true)) {
                            removeAllDevices();
                        } else {
                            AccountColors.showActionInProgress(AccountSettingsActivity.this);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                        // nothing
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // nothing
                    }
                });
    }
    //endregion

    //region Services
    private void createCovidToken() {
        // The caller showed loading before this call, so every exit here, including a missing
        // component, hides it again.
        IAuthenticationComponentAPI authComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        if (authComponentAPI == null) {
            hideLoading();
            return;
        }

        IAuthenticationComponentAPI.TokenCallback callback = new IAuthenticationComponentAPI.TokenCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                ToastUtils.makeToastText(AccountSettingsActivity.this,
                        getString(R.string.wp_infection_control_prelogin_covid_enabled),
                        Toast.LENGTH_SHORT).show();
                // The switch is checked only after the token exists, then both fragments rebuild
                // from fresh data.
                displayFragment.setCovidChecked(true);
                loadingFragment.refresh();
                displayFragment.refreshViews();
            }

            @Override
            public void onError(String errMsg) {
                hideLoading();
                ToastUtils.makeToastText(AccountSettingsActivity.this,
                        getString(R.string.wp_infection_control_prelogincovid_toggle_error),
                        Toast.LENGTH_SHORT).show();
            }
        };

        // Passes the username; the other-user checks later compare the token's getToken value with
        // the username.
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        authComponentAPI.createRestrictedAccessToken(this,
                userContext,
                IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus,
                username,
                callback);
    }

    //endregion
    //region Switch catches


    /**
     * Shows an error with a title.
     */
    private void showErrorDialog(int messageRes, int titleRes, boolean finishOnDismiss) {
        showAlertDialog(getString(messageRes), getString(titleRes), finishOnDismiss, true);
    }

    /**
     * Loads the settings again and rebuilds the screen when they are there.
     */
    private void reloadFragments() {
        // Does nothing before initFragments has created the loading fragment.
        if (loadingFragment != null) {
            showLoading();
            loadingFragment.reload();
        }
    }

    private void cancelLoading() {
        loadingFragment.cancel();
    }

    /**
     * Shows the fragment container and hides the loading indicator.
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        frameView.setVisibility(View.VISIBLE);
    }

    private void showCovidConsent() {
        // Nothing happens when the InfectionControl component is not registered or returns no
        // fragment.
        LoginViewComponentAPI loginViewComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        if (loginViewComponentAPI != null) {
            Fragment covidConsentFragment = loginViewComponentAPI.getAuthFragment(
                    SessionStore.getInstance().getPatientContext(Session.getWebServer(), Session.getUser(), Session.getCurrentPatientAccess()));
            if (covidConsentFragment != null) {
                // Opened for COVID_CONSENT so onActivityResult can create the token once
                // onboarding completes.
                startActivityForResult(
                        ComponentActivity.createIntentWithOptions(this, covidConsentFragment, true, false, false),
                        COVID_CONSENT);
            }
        }
    }

    /**
     * Determines if a prelogin covid instance belongs to another user.
     *
     * @return if a PreloginCovidStatus restricted access token exists and it's not owned by the current user, return True; otherwise False
     */
    private boolean hasOtherUserCovidToken() {
        // Returns false when the component or web server is missing, or no token exists for the
        // current organization; otherwise the token's getToken value is compared with the
        // username, and a mismatch gives true.
        IAuthenticationComponentAPI authComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        WebServer webServer = Session.getWebServer();
        if (authComponentAPI == null || webServer == null) {
            return false;
        }
        if (!authComponentAPI.hasRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, webServer.getOrganizationId())) {
            return false;
        }
        IAuthenticationComponentAPI.RestrictedAccessToken token = authComponentAPI.getRestrictedAccessToken(
                IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus);
        return !StringUtil.matches(username, token.getToken());
    }

    /**
     * Determines if biometric/passcode has been set up at a different user. Only allows 1 user per device.
     */
    private boolean isSecondaryLoginForOtherUser() {
        // A null or empty stored name means no secondary login and gives false; otherwise the
        // result is true when StringUtil.matches rejects the pair.
        String biometricUsername = ThisDevice.getCurrentUsername();
        return !StringUtil.isNullOrEmpty(biometricUsername) && !StringUtil.matches(username, biometricUsername);
    }

    //endregion

    //region AccountSettingsListener

    /**
     * Called once the patient preferences have loaded.
     */
    @Override
    public void onPreferencesLoaded(GetPatientPreferencesResponse response) {
        // Each loading-fragment callback rebuilds the display; showDisplayFragment itself waits
        // until the loading fragment reports ready.
        showDisplayFragment();
    }

    @Override
    public void onAuthEvent(IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo) {
        showDisplayFragment();
    }

    /**
     * Called once device information has loaded.
     */
    @Override
    public void onDeviceUpdated(Device device, List<Device> allDevices) {
        showDisplayFragment();
    }

    /**
     * Registers this device for push notifications if notifications are allowed.
     */
    @Override
    public void onPushClicked() {
        // When notifications are blocked for the app, the flag is released at once because no
        // action starts, and the user is pointed to the system settings.
        if (!actionInProgress.getAndSet(true)) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                actionInProgress.set(false);
                showPnNotAllowedDialog(this);

            } else {
                registerForPushNotifications();
            }
        } else {
            AccountColors.showActionInProgress(this);
        }
    }

    /**
     * Opens the password reset screen.
     */
    @Override
    public void onPasswordChangeClicked() {
        PasswordChangeActivity.PasswordChangeType type = PasswordChangeActivity.PasswordChangeType.PasswordReset;
        startActivity(PasswordChangeActivity.createIntent(this, type));
    }

    /**
     * Connects to MyChart WebFamilyAccess.
     */
    @Override
    public void onFamilyAccessClicked() {
        // When the family access feature is off, no intent is built and the tap is ignored.
        Intent familyAccessIntent = BaseFeatureType.FAMILY_ACCESS.isFeatureEnabled()
                ? WebFamilyAccessActivity.createIntent(this) : null;
        if (familyAccessIntent != null) {
            startActivity(familyAccessIntent);
        }
    }

    /**
     * Opens the personalize screen.
     */
    @Override
    public void onPersonalizeClicked() {
        // Builds a deep link URL for the personalize mode with no query parameters and hands it to
        // DeepLinkManager to open.
        String url = DeepLinkManager.buildEpicHttpUrl(DeepLinkManager.DeepLinkType.MOBILE_PERSONALIZE.getMode(), null);
        DeepLinkManager.launchDeepLinkUrl(this, url, null);
    }

    /**
     * Stores the chosen person as the logged-in user's default person, through the MyChartRef
     * component.
     *
     * @param personId the chosen person's identifier, or null for none
     */
    @Override
    public void setDefaultPersonId(String personId) {
        IMyChartRefComponentAPI myChartRefComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI == null) {
            return; //No component available
        }
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        // Without a caregiver there is no user to store a default person for.
        if (userContext == null || userContext.getCaregiver() == null) {
            return; //No user to track
        }
        myChartRefComponentAPI.setDefaultPerson(userContext.getCaregiver().getIdentifier(), personId);
    }

    /**
     * Get the current MyChartRef person for the user.
     *
     * @return The Person for the profile, if detected, null otherwise
     */
    @Override
    public Person getDefaultPerson() {
        IMyChartRefComponentAPI myChartRefComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI == null) {
            return null; //No component available
        }
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        if (userContext == null || userContext.getCaregiver() == null) {
            return null; //No user to track
        }

        // The stored default is read back through getLocalizedUrl with the caregiver's identifier,
        // and the result is matched against each person's identifier; no match or a null person
        // list gives null.
        String profileIdentifier = myChartRefComponentAPI.getLocalizedUrl(userContext.getCaregiver().getIdentifier());
        if (userContext.getAllPersons() == null) {
            return null;
        }
        for (Person person : userContext.getAllPersons()) {
            if (person.getIdentifier().equals(profileIdentifier)) {
                return person;
            }
        }
        return null;
    }

    @Override
    public void onPasscodeContainerClicked() {
        // Either conflict, another user's covid token or another user's secondary login, stops the
        // flow and offers replacement; the covid flag tells the dialog whether that token must be
        // removed too.
        boolean secondaryLogin = hasOtherUserCovidToken();
        boolean anotherUser = isSecondaryLoginForOtherUser();
        if (anotherUser || secondaryLogin) {
            showSecondaryLoginInUseDialog(true,secondaryLogin);
            return;
        }
        // An existing passcode is offered for removal; otherwise a password check precedes
        // creating one.
        if (ThisDevice.hasPasscode()) {
            String title = getString(R.string.wp_passcode_remove_title);
            String message = getString(R.string.wp_passcode_remove_message);
            // Boolean.TRUE is passed through to DialogUtil.newAlertDialog, as in the other dialogs
            // built the same way in this class.
            DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(this, SessionStore.getTheme(), title, message, Boolean.TRUE);
            dialog.setPositiveButton(getString(R.string.wp_passcode_remove_messageposbutton),
                    AccountSettingsActivity.this::onRemovePasscodeConfirmed);
            dialog.setNegativeButton(getString(R.string.wp_passcode_remove_messagenegbutton), null);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            verifyPassword(PASSCODE_ADD, getString(R.string.wp_passcode_new_title));
        }
    }

    @Override
    public IAuthenticationComponentAPI.TwoFactorInfo getTwoFactorInfo() {
        // These getters return null, or an empty list for getDevices, until initFragments has
        // created the loading fragment.
        if (loadingFragment != null) {
            return loadingFragment.getTwoFactorInfo();
        }
        return null;
    }

    @Override
    public Device getCurrentDevice() {
        if (loadingFragment != null) {
            return loadingFragment.getCurrentDevice();
        }
        return null;
    }

    @Override
    public void onTwoFactorDescriptionClicked() {
        IAuthenticationComponentAPI authAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        if (authAPI == null) {
            return;
        }
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        // The returned fragment is wrapped in ComponentActivity and started without a request
        // code, so its outcome does not reach onActivityResult.
        Fragment onboardFragment = authAPI.getFragmentForTwoFactorOnboarding(userContext);
        Intent intent = ComponentActivity.createIntentWithOptions(this, onboardFragment, true, false, false);
        startActivity(intent);
    }

    @Override
    public void onTwoFactorOptIn() {
        IAuthenticationComponentAPI authAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        if (authAPI == null) {
            return;
        }
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        // Passes the current two-factor info from the loading fragment; the result returns under
        // TWO_FACTOR_OPT_IN and can start a verification screen or a reload.
        Fragment optInFragment = authAPI.getFragmentForTwoFactorOptIn(userContext, getTwoFactorInfo());
        Intent intent = ComponentActivity.createIntentWithOptions(this, optInFragment, true, false, false);
        startActivityForResult(intent, TWO_FACTOR_OPT_IN);
    }

    @Override
    public void onCommunityClicked() {
        startActivity(WebCommunityManageMyAccountsActivity.createIntent(this));
    }

    @Override
    public GetPatientPreferencesResponse getPatientPreferences() {
        if (loadingFragment != null) {
            return loadingFragment.getPreferences();
        }
        return null;
    }

    /**
     * Launches hamburger preferences or the new personal information page
     */
    @Override
    public void onUpdateContactInfo(){
        // With the personal information feature, a web page opens through a deep link with
        // showUserInfoInTitleBar=1, and reloadPreferences makes onResume reload when the user
        // returns; otherwise the native preferences screen opens only if preferences have loaded.
        if (Session.getWebServer().supportsFeature(SupportedFeature.MO_PERSONAL_INFORMATION)) {
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("showUserInfoInTitleBar","1");
            String url = DeepLinkManager.buildEpicHttpUrl("personalinformation",queryParams);
            DeepLinkManager.launchDeepLinkUrl(this,url, null);
            reloadPreferences = true;
        } else {
            //notification/email preferences
            GetPatientPreferencesResponse preferences = getPatientPreferences();
            if (preferences != null) {
                Intent notifIntent = NotificationPreferencesActivity.createIntent(this, preferences.getNotificationPreferences(), preferences.getContactPreferences());
                startActivityForResult(notifIntent, NOTIFICATION_PREF);
            }
        }
    }

    @Override
    public List<Device> getDevices() {
        if (loadingFragment != null) {
            return loadingFragment.getDevices();
        }
        return new ArrayList<>();
    }

    /**
     * Opens the add/update passcode activity.
     */
    public void openPasscodeSetting(String password, int requestCode) {
        // Example: PASSCODE_SETTING_UPDATE gives the UPDATE type, while ACTIVITY_UPDATE, as sent
        // for a new passcode, gives NEW; the same code comes back to onActivityResult when the
        // activity finishes.
        Intent intent = PasscodeSettingActivity.createIntent(this, requestCode == PASSCODE_SETTING_UPDATE ? PasscodeSettingActivity.PasscodeSettingType.UPDATE : PasscodeSettingActivity.PasscodeSettingType.NEW, password);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBiometricClicked() {

        // Same conflict check as the passcode flow, with the dialog set up for biometric
        // replacement.
        boolean secondaryLogin = hasOtherUserCovidToken();

        boolean anotherUser = isSecondaryLoginForOtherUser();

        if (anotherUser || secondaryLogin) {
            showSecondaryLoginInUseDialog(false,secondaryLogin);
            return;
        }

        // Enabled biometrics are offered for removal; otherwise a confirmation leads to a password
        // check and then addBiometricDevice.
        if (ThisDevice.isFingerprintEnabled()) {
            String title = getString(R.string.wp_biometric_remove_title);
            String message = getString(R.string.wp_biometric_remove_message);
            DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(this, SessionStore.getTheme(), title, message, Boolean.TRUE);
            dialog.setPositiveButton(getString(R.string.wp_biometric_remove_messageposbutton),
                    AccountSettingsActivity.this::onRemoveBiometricConfirmed);
            dialog.setNegativeButton(getString(R.string.wp_biometric_remove_messagenegbutton), null);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            String title = getString(R.string.wp_biometric_add_title);
            String message = getString(R.string.wp_biometric_add_message);
            DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(this, SessionStore.getTheme(), title, message, Boolean.TRUE);
            dialog.setPositiveButton(getString(R.string.wp_biometric_new_title),
                    AccountSettingsActivity.this::onAddBiometricConfirmed);
            dialog.setNegativeButton(getString(R.string.wp_biometric_add_messagenegbutton), null);
            dialog.show(getSupportFragmentManager(), null);

        }
    }

    private void showSecondaryLoginInUseDialog(boolean isPasscode, boolean isSecondaryLogin) {
        String bodyText;
        // Picks one of four messages: whether biometrics are available on the device decides
        // biometric versus passcode wording, and isSecondaryLogin adds the covid token notice; all
        // take the session's display name.
        if (BiometricUtils.isBiometricAvailable(this)) {
            if (isSecondaryLogin) {
                bodyText = getString(R.string.wp_secondarylogin_inuse_message_and_covid_rat,
                        getString(R.string.wp_core_biometrics_label), Session.getDisplayName());
            } else {
                bodyText = getString(R.string.wp_secondarylogin_inuse_message, Session.getDisplayName());
            }
        } else {
            if (isSecondaryLogin) {
                bodyText = getString(R.string.wp_passcode_login_inuse_message_and_covid_rat,
                        Session.getDisplayName());
            } else {
                bodyText = getString(R.string.wp_passcode_login_inuse_message, Session.getDisplayName());
            }
        }
        String buttonText;
        DialogInterface.OnClickListener clickListener;
        // The positive button replaces the passcode or the biometric login, carrying
        // isSecondaryLogin so that another user's covid token is removed as well.
        if (isPasscode) {
            buttonText = getString(R.string.wp_secondarylogin_inuse_setnew_passcode);
            clickListener = (dialog, which) -> onReplacePasscodeConfirmed(isSecondaryLogin, dialog, which);
        } else {
            buttonText = getString(R.string.wp_secondarylogin_inuse_setnew_biometric);
            clickListener = (dialog, which) -> onReplaceBiometricConfirmed(isSecondaryLogin, dialog, which);
        }
        DialogUtil.AlertDialogFragment dialog =
                DialogUtil.newAlertDialog(this, SessionStore.getTheme(),
                        getString(R.string.wp_secondarylogin_inuse_title), bodyText,
                        Boolean.TRUE);
        dialog.setPositiveButton(buttonText, clickListener);
        dialog.setNegativeButton(getString(R.string.wp_secondarylogin_inuse_cancel),
                null);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPasscodeChangeClicked() {
        // Changing requires an existing passcode; without one the tap is ignored.
        if (!ThisDevice.hasPasscode()) {
            return;
        }

        boolean secondaryLogin = hasOtherUserCovidToken();

        boolean anotherUser = isSecondaryLoginForOtherUser();

        if (anotherUser || secondaryLogin) {
            showSecondaryLoginInUseDialog(true,secondaryLogin);
            return;
        }

        verifyPassword(PASSCODE_UPDATE, getString(R.string.wp_passcode_update_title));
    }

    @Override
    public void onCovidClicked() {
        IAuthenticationComponentAPI authComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        WebServer webServer = Session.getWebServer();
        // Without the authentication component or a web server the tap does nothing.
        if (authComponentAPI == null || webServer == null) {
            return;
        }

        String preloginOrgId = webServer.getOrganizationId();
        IAuthenticationComponentAPI.RestrictedAccessToken token =
                authComponentAPI.getRestrictedAccessToken(IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus);
        boolean hasPreloginCovid,
                preloginCovidFromCurrentUser;

        // A token counts only when present and valid.
        hasPreloginCovid = token != null && token.isValid();
        boolean anotherUser = isSecondaryLoginForOtherUser();

        // With no valid token and no other user's secondary login, the consent flow starts
        // directly.
        if (!hasPreloginCovid && !anotherUser) {
            showCovidConsent();
            return;
        }
        //Determine if the PreloginCovidStatus token was created by the current user
        preloginCovidFromCurrentUser = hasPreloginCovid && StringUtils.equalsNullable(token.getTokenType(), preloginOrgId) &&
                StringUtils.equalsNullable(token.getToken(), Session.getUsername());
        // Example: a valid token whose type equals this organization ID and whose value equals the
        // session username gives the toggle-off dialog; a token from another organization or user,
        // or no token but another user's secondary login, gives the overwrite dialog.
        int messageRId, acceptButtonText, dismissButtonText;
        DialogInterface.OnClickListener clickListener;
        String title;
        String bodyText;

        if (preloginCovidFromCurrentUser) {
            messageRId = R.string.wp_infection_control_prelogincovid_toggle_off_alert_message;
            acceptButtonText = R.string.wp_generic_yes;
            dismissButtonText = R.string.wp_generic_no;
            clickListener = (dialog, which) -> onCovidToggleOffConfirmed(dialog, which);
            title = getString(R.string.wp_infection_control_prelogincovid_toggle_off_alert_title);
            bodyText = getString(messageRId);
        } else {
            //this is when a user wants to register for prelogin covid, but
            //- they are already using secondary login such as biometric or a passcode
            //- they have the prelogin covid token from a different user. Only 1 user allowed
            title = getString(R.string.wp_infection_control_prelogincovid_overwrite_alert_title);
            // The other-user message takes precedence over the plain overwrite message when
            // another user's secondary login exists.
            if (anotherUser) {
                String exception;
                if (BiometricUtils.isBiometricAvailable(this)) {
                    exception = getString(R.string.wp_infection_control_prelogincovid_inuse_message_and_secondarylogin, getString(R.string.wp_core_biometrics_label), Session.getDisplayName());
                } else {
                    exception = getString(R.string.wp_infection_control_prelogincovid_inuse_message_and_passcode, Session.getDisplayName());
                }
                bodyText = exception;
            } else {
                bodyText = getString(R.string.wp_infection_control_prelogincovid_overwrite_alert_message);
            }
            acceptButtonText = R.string.wp_infection_control_prelogincovid_overwrite_alert_replace_button;
            dismissButtonText = R.string.wp_generic_button_title_cancel;
            clickListener = (dialog, which) -> onCovidOverwriteConfirmed(dialog, which);
        }

        // This dialog is built with the web server, where the other dialogs here pass the session
        // theme.
        DialogUtil.AlertDialogFragment dialog =
                DialogUtil.newAlertDialog(this,
                        webServer, title,
                        bodyText,
                        Boolean.TRUE);
        dialog.setPositiveButton(getString(acceptButtonText),
                clickListener);
        dialog.setNegativeButton(getString(dismissButtonText),
                null);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Clears both the passcode and the biometric data of this device.
     */
    private void clearSecondaryLogin() {
        // clearCurrentSession removes the passcode and clearCurrentUser the biometric data, the
        // same calls the two single removals below use.
        ThisDevice.clearCurrentSession(this);
        ThisDevice.clearCurrentUser(this);
        loadingFragment.refresh();
        displayFragment.refreshViews();
    }

    private void onRemovePasscodeConfirmed(DialogInterface dialog, int which) {
        ThisDevice.clearCurrentSession(this);
        loadingFragment.refresh();
        displayFragment.refreshViews();
    }

    private void onRemoveBiometricConfirmed(DialogInterface dialog, int which) {
        ThisDevice.clearCurrentUser(this);
        loadingFragment.refresh();
        displayFragment.refreshViews();
    }

    private void onAddBiometricConfirmed(DialogInterface dialog, int which) {
        verifyPassword(BIOMETRICS_ADD, getString(R.string.wp_biometric_new_title));
    }

    private void onReplacePasscodeConfirmed(boolean clearMobileRAT, DialogInterface dialog, int which) {
        // Both secondary logins are cleared first so the new passcode belongs to the current user;
        // the covid token is removed only when another user holds it, with false meaning this is
        // not a toggle-off.
        clearSecondaryLogin();
        if (clearMobileRAT) {
            removeCovidToken(false);
        }
        verifyPassword(PASSCODE_ADD, getString(R.string.wp_passcode_new_title));
    }

    private void onReplaceBiometricConfirmed(boolean clearMobileRAT, DialogInterface dialog, int which) {
        // Same order as passcode replacement, ending in the biometric password check instead.
        clearSecondaryLogin();
        if (clearMobileRAT) {
            removeCovidToken(false);
        }
        verifyPassword(BIOMETRICS_ADD, getString(R.string.wp_biometric_new_title));
    }

    private void onCovidToggleOffConfirmed(DialogInterface dialog, int which) {
        // Passes true to mark the user turning the setting off, unlike the overwrite and replace
        // paths, which pass false.
        removeCovidToken(true);
        displayFragment.setCovidChecked(false);
    }

    private void removeCovidToken(boolean toggleOff) {
        IAuthenticationComponentAPI authComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        // Does nothing, not even unchecking the switch, when the component is missing.
        if (authComponentAPI == null) {
            return;
        }
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
        authComponentAPI.removeRestrictedAccessToken(userContext, IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus, toggleOff);
        displayFragment.setCovidChecked(false);
    }

    private void onCovidOverwriteConfirmed(DialogInterface dialog, int which) {
        // The old token and both secondary logins are cleared before consent is shown, so a
        // completed consent creates the token for the current user with no other user's login
        // left.
        removeCovidToken(false);
        //clear biometric/passcode data since this is an overwrite
        clearSecondaryLogin();
        showCovidConsent();
    }

    @Override
    public void onArrivalSettingClicked() {
        // Having location permission is read as the setting being on, so the tap turns monitoring
        // off and broadcasts APPOINTMENT_ARRIVAL_SETTING_CHANGED for local listeners; without
        // permission, the permissions screen is shown if monitoring is already enabled, else
        // onboarding.
        if (ArrivalMonitoringUtil.hasLocationPermissions(this)) {
            displayFragment.setArrivalChecked(false);
            ArrivalMonitoringUtil.setArrivalMonitoringEnabled(false);
            AppointmentArrivalMonitoringManager.stopMonitoring(this);
            Intent intent = new Intent("APPOINTMENT_ARRIVAL_SETTING_CHANGED");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } else {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());
            startActivityForResult(ComponentActivity.createIntentWithOptions(this,
                    ArrivalMonitoringUtil.isArrivalMonitoringEnabled()
                            ? ArrivalPermissionsFragment.newInstance(userContext)
                            : ArrivalOnboardingFragment.newInstance(userContext)
                    , true, false, false), ARRIVAL_SETTINGS);
        }
    }

    //endregion Switch catches

    //region Fragment
    @Override
    protected void showLoadingFragment() {
        // Added without a container, so the loading fragment has no view and only loads data; the
        // isAdded check keeps a restored instance from being added twice.
        if (loadingFragment != null && !loadingFragment.isAdded()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(loadingFragment, DEVICE_LOADING_TAG);
            transaction.commit();
        }
    }

    @Override
    protected void showDisplayFragment() {
        if (!isLoadingFragmentReady()) {
            return;
        } // Fragment isn't ready yet.

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Any current display fragment is removed and a new instance added in the same
        // transaction, so each call rebuilds the screen from the loaded data.
        if (isDisplayFragmentAdded()) {
            transaction.remove(displayFragment);
        }

        hideLoading();
        displayFragment = AccountSettingsFragment.newInstance();
        transaction.add(R.id.wp_devices_frame, displayFragment, DEVICE_DISPLAY_TAG);
        // State loss is allowed because this runs from load and network callbacks that can fire
        // after the activity saved its state.
        transaction.commitAllowingStateLoss();

        // Runs after the commit, and the flag is cleared first, so the passcode flow starts once,
        // on the first display.
        if (passcodeImmediately) {
            passcodeImmediately = false;
            onPasscodeContainerClicked();
        }
    }

    @Override
    protected void initFragments(Bundle savedInstanceState) {
        super.initFragments(savedInstanceState);

        // Prepare the broadcast receiver used to listen for notification changes.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing result extra counts as failure; compareAndSet makes only a pending
                    // registration react and clears it, so a repeated failure broadcast shows the
                    // error once.
                    boolean isRegistrationComplete = intent.getBooleanExtra("WPRegistrationCompleteResult", false);
                    if (!isRegistrationComplete) {
                        if (registrationInProgress.compareAndSet(true, false)) {
                            AccountColors.showServerError(AccountSettingsActivity.this);
                            cancelLoading();
                            showDisplayFragment();
                        }
                    }

                    // The contact preferences action triggers a full reload, the same steps as
                    // reloadFragments.
                    if (intent.getAction() != null && intent.getAction().equals(AccountSettingsActivity.class.getName() + "#contactPreferencesUpdated")) {
                        if (loadingFragment != null) {
                            showLoading();
                            loadingFragment.reload();
                        }
                    }
                }
            }
        };

        FragmentManager manager = getSupportFragmentManager();
        // Reuses a loading fragment restored by the FragmentManager, keeping its loaded data, and
        // creates one only when none exists.
        loadingFragment = (DeviceListFragment) manager.findFragmentByTag(DEVICE_LOADING_TAG);
        if (loadingFragment == null) {
            loadingFragment = DeviceListFragment.newInstance();
        }

        displayFragment = (AccountSettingsFragment) manager.findFragmentByTag(DEVICE_DISPLAY_TAG);
        if (displayFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            // commitNow removes the restored display fragment at once, before showDisplayFragment
            // can add a new one under the same tag.
            transaction.remove(displayFragment);
            transaction.commitNow();
        }

        // Stored after the fragments are set up; most checks in this class use this value rather
        // than reading Session again.
        username = Session.getUsername();
    }
    //endregion

    //region Background

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_act_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the launch extra is not read again, so passcodeImmediately keeps its
        // default false and the passcode flow does not restart.
        if (savedInstanceState != null) {
            return;
        } // Already called before.
        passcodeImmediately = getIntent().getBooleanExtra(PASSCODE_IMMEDAITELY,false);
    }

    @Override
    protected void initViews() {
        setTitle(BaseFeatureType.ACCOUNT_SETTINGS.getName(this));

        // The background takes the theme's branded color only when both the root view and a theme
        // exist.
        View rootView = findViewById(R.id.wp_devices_root);
        IPETheme theme = SessionStore.getTheme();
        if (rootView != null && theme != null) {
            rootView.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        frameView = findViewById(R.id.wp_devices_frame);
        loadingView = findViewById(R.id.Loading_Container);
        // The screen starts in the loading state until showDisplayFragment hides it.
        showLoading();
    }

    @Override
    protected boolean isLoadingFragmentReady() {
        // Ready means created and reporting isReady; showDisplayFragment returns early until then.
        return loadingFragment != null && loadingFragment.isReady();
    }

    @Override
    protected boolean isDisplayFragmentAdded() {
        return displayFragment != null && displayFragment.isAdded();
    }

    @Override
    protected boolean isValidResult(Object result) {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccountSettingsActivity.class.getName() + "#contactPreferencesUpdated");
        // The registration action is always added to the filter. The filter is rebuilt on every
        // start.
        filter.addAction("WPRegistrationComplete");
        // Registered before super.onStart so broadcasts sent while the activity starts are not
        // missed by this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Runs when the user returns from the web personal information page; the flag is cleared
        // so later resumes do not reload.
        if (reloadPreferences && loadingFragment != null) {
            showLoading();
            loadingFragment.reload();
            reloadPreferences = false;
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK filter because this result code is not RESULT_OK; any
        // request returning it reloads the data.
        if (resultCode == RESULT_REGISTRATION_COMPLETE) {
            reloadFragments();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the first true extra in the order contact, email, mobile is acted on; with none,
        // the data reloads to pick up the changes.
        if (requestCode == NOTIFICATION_PREF || requestCode == TWO_FACTOR_OPT_IN) {
            if (data != null && data.getBooleanExtra("launch_contact_verification", false)) {
                PatientContext patientContext = WebSessionManager.getPatientContext();
                startActivity(BaseFeatureType.CONTACT_VERIFICATION.getComponentIntent(this, patientContext));
            } else if (data != null && data.getBooleanExtra("launch_email_verification", false)) {
                PatientContext patientContext = WebSessionManager.getPatientContext();
                startActivity(BaseFeatureType.EMAIL_VERIFICATION.getComponentIntent(this, patientContext));
            } else if (data != null && data.getBooleanExtra("launch_mobile_verification", false)) {
                PatientContext patientContext = WebSessionManager.getPatientContext();
                startActivity(BaseFeatureType.MOBILE_VERIFICATION.getComponentIntent(this, patientContext));
            } else {
                if (loadingFragment != null) {
                    showLoading();
                    loadingFragment.reload();
                }
            }
        }
        if (requestCode == ARRIVAL_SETTINGS) {
            if (displayFragment != null) {
                // The switch is set back on when the arrival screen returns RESULT_OK.
                displayFragment.setArrivalChecked(true);
            }

            if (resultCode == RESULT_OK) {
                AppointmentLocationManager.clearLocation(this);
            }

        }

        // Token creation shows loading first; createCovidToken hides it on every outcome.
        if (requestCode == COVID_CONSENT
                && resultCode == RESULT_OK
                && data.getBooleanExtra("ONBOARDING_ACTION_COMPLETE", false)) {
            //user has completed the MFA onboarding workflow. register the covid rat token
            //as valid covid instance
            showLoading();
            createCovidToken();
        }

        // ACTIVITY_UPDATE is the request code used for a new passcode, so a RESULT_OK from
        // PasscodeSettingActivity refreshes both fragments.
        if (requestCode == ACTIVITY_UPDATE) {
            if (loadingFragment != null) {
                loadingFragment.refresh();
            }
            if (displayFragment != null) {
                displayFragment.refreshViews();
            }
        }

        // General
        if (data == null) {
            // The password steps below need a result Intent; verifyPassword's direct call supplies
            // an empty one, which yields "" as the password.
            return;
        }
        String passwords = data.getStringExtra(AccountSettingsActivity.PASSWORD);
        if (StringUtil.isNullOrEmpty(passwords)) {
            passwords = "";
        }

        // Routes the password to the step that follows the check; other request codes match no
        // case.
        switch (requestCode) {
            case BIOMETRICS_ADD:
                addBiometricDevice(passwords);
                break;
            case PASSCODE_ADD:
                openPasscodeSetting(passwords, ACTIVITY_UPDATE);
                break;
            case PASSCODE_UPDATE:
                openPasscodeSetting(passwords, PASSCODE_SETTING_UPDATE);
                break;
        }
    }

    /**
     * Nothing is saved here; initFragments finds restored fragments by tag instead.
     */
    @Override
    protected void onSaveState(Bundle outState) {
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected Object getToolbarMenu() {
        return null;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }
    //endregion

    public void showPnNotAllowedDialog(Context context) {
        // The positive button opens the system app details screen for this package, where
        // notifications can be turned on; FLAG_ACTIVITY_NEW_TASK lets it start from the given
        // context.
        AlertDialogHelper.showMessageDialog(context,
                "",
                getString(R.string.wp_pn_not_allowed_message, getString(R.string.app_name)),
                getString(R.string.wp_pn_go_to_settings_button),
                getString(R.string.wp_pn_nevermind_button),
                new AlertDialogHelper.AlertDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                        // nothing
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // nothing
                    }
                });
    }
}
