package epic.mychart.android.library.prelogin;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.accountsettings.PasswordChangeActivity;
import epic.mychart.android.library.analytics.LoginTracker;
import epic.mychart.android.library.analytics.MyChartAnalytics;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.general.AuthenticateRequest;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.BrandingConfigLoader;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.MyChartBrandingConfiguration;
import epic.mychart.android.library.general.ServiceRequest;
import epic.mychart.android.library.pushnotifications.NotificationData;
import epic.mychart.android.library.pushnotifications.PushNotificationDetails;
import epic.mychart.android.library.pushnotifications.PushNotificationUtil;
import epic.mychart.android.library.utilities.AppLogger;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.LibraryExpirationUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;
import epic.mychart.android.library.webapp.WebSessionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Entry points into the authentication portion of the MyChart Library.
 */
public final class AuthenticationService
{
    // Store the receiver that will trigger a broadcast while the two factor implementation is running
    private static BroadcastReceiver twoFactorReceiver;
    // Store the receiver that will trigger a broadcast while the terms and conditions implementation is running.
    private static BroadcastReceiver termsReceiver;
    // Store the receiver that will trigger a broadcast while the password change implementation is running
    private static BroadcastReceiver passwordChangeReceiver;

    /**
     * A callback that can return a the newly retrieved device ID used for push notifications.
     */
    public interface PushNotificationCallback
    {
        /**
         * A callback that notifies system when a new device id for push notifications has been returned.
         *
         * @param deviceId Newly retrieved device ID from server, or an empty string.
         */
        void onResult(String deviceId);
    }

    /**
     * Fetches the push notification details for the stored device ID if the device vendor is supported.
     *
     * @param pushNotificationCallback A callback for returning the newly retrieved device ID.
     */
    static void registerPushNotifications(final PushNotificationCallback pushNotificationCallback)
    {
        String deviceId = NotificationData.getInstance().getDeviceId();
        String deviceVendor = NotificationData.getInstance().getDeviceVendor();

        // With no device ID or an unsupported vendor, no network call is made. A unique ID is
        // created if none exists, and the callback gets an empty string straight away.
        if (StringUtil.isNullOrEmpty(deviceId) || !PushNotificationUtil.isSupportedVendor(deviceVendor))
        {

            if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getUniqueId()))
            {
                NotificationData.getInstance().createUniqueId();
            }

            if (pushNotificationCallback != null)
            {
                pushNotificationCallback.onResult("");
            }
            return;

        }

        PushNotificationUtil.getPushNotificationDetails(deviceId, new PushNotificationUtil.DetailsCallback()
        {
            @Override
            public void onDetailsReceived(PushNotificationDetails result)
            {
                AppLogger.getInstance().logMessage("getPushNotificationDetails OK!");
                // A null result becomes an empty ID. The stored device ID is overwritten only by a
                // non-empty value, but the data is saved either way, and the callback may receive
                // an empty string.
                String newDeviceId = (result == null) ? "" : result.getDeviceId();
                if (!StringUtil.isNullOrEmpty(newDeviceId))
                {
                    NotificationData.getInstance().setDeviceId(newDeviceId);
                }
                NotificationData.getInstance().save();
                if (pushNotificationCallback != null)
                {
                    pushNotificationCallback.onResult(newDeviceId);
                }
            }
        });
    }

    /**
     * Starts a login task that may cause a two factor authentication workflow or a password change workflow to start.
     * This method should not be called directly, but instead through various public login tasks.
     *
     * @param host          The host used to query for a context, as well as return back to the caller
     * @param username      The username to log in with
     * @param password      The password to log in with
     * @param savePassword  Whether the username or password should be stored locally
     * @param organization  The organization on which we are attempting to log in
     * @param checkMenus    Whether or not to auto load the menus in the event of a successful login.
     * @param method        An enum specifying from which secondary login method we wish to log in. Passing in null indicates a user is login in from the main login workflow.
     * @param requestCode   An integer specifying the request code used to identify this login request
     * @return The login task that was used to start this process.
     */
    private static AsyncTask startLoginTask(final ActivityHost host, final String username,
                                            final String password, final boolean savePassword,
                                            final WebServer organization, final boolean checkMenus,
                                            final LoginActivity.SecondaryLoginMethod method, final int requestCode)
    {
        // Logins started through this path are never setup logins.
        return startLoginInternal(host, username, password, savePassword, organization, checkMenus,
                method, requestCode, false);
    }

    /**
     * Starts the process for starting two factor authentication.
     * The result of the workflow is received through a local broadcast.
     *
     * @param context         The context used to register for the broadcast
     * @param twoFactorIntent The intent for launching the specific two factor activity
     * @param host            The activity host
     * @param requestCode     The request code to use when launching this from the host
     * @param checkMenus      Whether or not to auto load the menus after a successful login
     */
    private static void startTwoFactorWorkflow(final Context context,
                                               Intent twoFactorIntent,
                                               final ActivityHost host,
                                               final int requestCode,
                                               final boolean checkMenus)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("twoFactorFinished");
        // The static field keeps only the latest receiver. The earlier one is removed before being
        // replaced, so at most one two-factor receiver is registered, and each one also removes
        // itself after its first broadcast.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        // Remove the previous two factor receiver
        if (twoFactorReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(twoFactorReceiver);
        }
        twoFactorReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A missing extra reads as false. onTwoFactorComplete then does nothing, and this
                // class sends no result for that case.
                boolean completed = intent.getBooleanExtra("twoFactorWorkflowComplete", false);
                onTwoFactorComplete(context, completed, host, requestCode, checkMenus);

                // After this has run, unregister the receiver as it will not be used again
                localBroadcastManager.unregisterReceiver(this);
            }
        };
        // The receiver is registered before the activity is started, so a finishing broadcast
        // cannot arrive before anyone is listening.
        localBroadcastManager.registerReceiver(twoFactorReceiver, filter);
        host.startActivityForResult(twoFactorIntent, requestCode);
        MyChartAnalytics.recordActivity();
    }

    /**
     * Starts the process for changing the user's expired password.
     *
     * @param context     The context used to register for the broadcast
     * @param host        The activity host
     * @param requestCode The request code to use when launching this from the host
     * @param checkMenus  Whether or not to auto load the menus after a successful login
     */
    private static void startPasswordChange(final Context context,
                                            final ActivityHost host,
                                            final int requestCode,
                                            final boolean checkMenus)
    {
        Intent passwordChangeIntent = PasswordChangeActivity.createIntent(context, PasswordChangeActivity.PasswordChangeType.PasswordExpiry);

        IntentFilter filter = new IntentFilter();
        filter.addAction("passwordChangeFinished");
        // Same single-receiver rule as the two-factor workflow, using its own static field and
        // action.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        // Remove the broadcast listener for the previous instance of this
        if (passwordChangeReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(passwordChangeReceiver);
        }
        passwordChangeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                boolean completed = intent.getBooleanExtra("passwordChangeWorkflowComplete", false);
                onPasswordChangeResult(context, completed, host, requestCode, checkMenus);

                // After this has run, remove the receiver from the manager
                localBroadcastManager.unregisterReceiver(this);
            }
        };
        // The receiver is registered before launch so the finishing broadcast is not missed.
        localBroadcastManager.registerReceiver(passwordChangeReceiver, filter);
        host.startActivityForResult(passwordChangeIntent, requestCode);
    }

    /**
     * Invoked when the password change workflow has been completed.
     *
     * @param completed   Indicates whether or not the workflow finished.
     * @param host        The activity host
     * @param requestCode The request code to use when launching this from the host
     * @param checkMenus  Whether or not to auto load the menus after a successful login
     */
    private static void onPasswordChangeResult(final Context context, Boolean completed, final ActivityHost host,
                                               final int requestCode, final boolean checkMenus)
    {
        // A workflow that did not complete ends the flow here without any result from this class.
        if (completed)
        {
            checkTermsConditions(context, host, requestCode, checkMenus);
        }
    }

    /**
     * Invoked when the two factor workflow has been completed.
     * Determines what should happen as the next part of this process.
     * For example, it may start on a password change flow.
     *
     * @param completed   Indicates whether or not the workflow finished.
     * @param host        The activity host
     * @param requestCode The request code to use when launching this from the host
     * @param checkMenus  Whether or not to auto load the menus after a successful login
     */
    private static void onTwoFactorComplete(final Context context, Boolean completed, final ActivityHost host,
                                            final int requestCode, final boolean checkMenus)
    {
        // As with the password change, an unfinished workflow produces no further step or result
        // from here.
        if (completed)
        {
            // The password change takes priority. Patient accesses are loaded only when no change
            // is needed.
            if (isPasswordChangeRequired())
            {
                startPasswordChange(context, host, requestCode, checkMenus);
                return;
            }
            AccessCallback callback = new AccessCallback()
            {
                @Override
                public void onSucceeded()
                {
                    checkTermsConditions(context, host, requestCode, checkMenus);
                }

                @Override
                public void onFailure(LoginResult failureResult)
                {
                    finishWithResult(host, failureResult, requestCode);
                }
            };
            AuthenticationService.getPatientAccesses(callback);
        }
    }

    private static boolean isPasswordChangeRequired()
    {
        // A password change is required only when both conditions hold: the login result is
        // PasswordExpired and the server offers password services.
        boolean passwordChangeRequired = Session.getLoginResult() == LoginResult.PasswordExpired;
        boolean canChangePassword = Session.has2017Feature(AuthenticateResponse.Available2017Features.PASSWORD_SERVICES);
        return passwordChangeRequired && canChangePassword;
    }

    /**
     * Returns whether or not the given result is one of the secondary login failures
     *
     * @param result The result which to check
     * @return A boolean indicating whether or not the given result is one of the secondary login failures
     */
    public static boolean isSecondaryLoginFailure(LoginResult result)
    {
        // result must be non-null, because a switch on a null enum throws NullPointerException.
        // Only these five codes cause stored secondary credentials to be deleted.
        switch (result)
        {
            case SecondaryLoginUnknownError:
            case SecondaryLoginInvalidAuthToken:
            case SecondaryLoginPasswordChanged:
            case SecondaryLoginDeviceInActive:
            case SecondaryLoginDeviceNotFound:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the Interconnect web URL from the current MyChart server URL
     */
    public static void setInterconnectUrl()
    {
        String baseUrl = MyChartManager.getUrlForWebServices();
        UrlRegistry.getInstance().setUrl(UrlType.Interconnect, baseUrl);
    }

    /**
     * Shows the terms and conditions if needed, otherwise continues the login after registering push notifications.
     *
     * @param context     The context used to start these activities.
     * @param host        The activity host
     * @param requestCode The request code to use when launching this from the host
     * @param checkMenus  Whether or not to auto load the menus after a successful login
     */
    private static void checkTermsConditions(final Context context, final ActivityHost host,
                                             final int requestCode, final boolean checkMenus)
    {
        if (LoginPreferences.shouldShowTermsConditions())
        {
            Intent launchTermsIntent = new Intent(context, TermsConditionsActivity.class);
            IntentFilter filter = new IntentFilter();
            filter.addAction("termsConditionsFinished");
            // Same single-receiver rule as the other workflows, using the terms field and action.
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

            // Remove the previous broadcast listener for terms and conditions
            if (termsReceiver != null)
            {
                localBroadcastManager.unregisterReceiver(termsReceiver);
            }
            termsReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    boolean completed = intent.getBooleanExtra("termsConditionsWorkflowComplete", false);
                    onTermsConditionsResult(context, completed, host, requestCode, checkMenus);

                    // Remove the receiver from the manager now that it has run
                    localBroadcastManager.unregisterReceiver(this);
                }
            };
            // The receiver is registered before launch. Push registration is not done on this
            // branch; the flow continues from the broadcast.
            localBroadcastManager.registerReceiver(termsReceiver, filter);
            host.startActivityForResult(launchTermsIntent, requestCode);
        }
        else
        {
            // Without terms to show, push registration runs first and the flow then continues as
            // if terms were accepted. The device ID passed back is not used.
            registerPushNotifications(new PushNotificationCallback()
            {
                @Override
                public void onResult(String deviceId)
                {
                    onTermsConditionsResult(context, true, host, requestCode, checkMenus);
                }
            });
        }
    }

    /**
     * Invoked when the terms and conditions workflow has been completed.
     * Loads the home page menus if needed and then completes the login.
     *
     * @param context     The context used to start these activities.
     * @param completed   Indicates whether or not the workflow finished.
     * @param host        The activity host
     * @param requestCode The request code to use when launching this from the host
     * @param checkMenus  Whether or not to auto load the menus after a successful login
     */
    private static void onTermsConditionsResult(final Context context, boolean completed, final ActivityHost host,
                                                final int requestCode, final boolean checkMenus)
    {
        // An unfinished terms workflow ends here with no result sent from this class.
        if (!completed)
        {
            return;
        }

        UserContext userContext = Session.getUserContext();
        // Menus need a user context, so a missing one is a server error only when checkMenus is
        // set. Otherwise the flow continues with the null context.
        if (checkMenus && userContext == null)
        {
            finishWithResult(host, LoginResult.LoginServerError, requestCode);
            return;
        }

        IHomePageComponentAPI homePageAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        // Menus load only when all three hold: checkMenus is set, overlay access is allowed, and
        // the server enables home page menus. Otherwise login completes without them.
        boolean overlayAllowed = homePageAPI != null && homePageAPI.checkOverlayAccess(userContext) == ComponentAccessResult.ACCESS_ALLOWED;
        boolean menusSupported = Session.getWebServer() != null && Session.getWebServer().isHomePageMenusEnabled();

        if (checkMenus && overlayAllowed && menusSupported)
        {
            MenusLiveModel menusLiveModel = new MenusLiveModel()
            {
                @Override
                public void onMenuLoadSucceeded()
                {
                    completeLogin(context);
                    // RESULT_OK is sent with null data, and getLoginResult(null) returns
                    // UserCanceled. Hosts must therefore check the result code before reading a
                    // login result. completeLogin runs first so the session is marked completed
                    // before the host is told.
                    host.onActivityResult(requestCode, Activity.RESULT_OK, null);
                }

                @Override
                public void onMenuLoadFailed()
                {
                    // A menu failure does not call completeLogin, so the session is never marked
                    // completed.
                    finishWithResult(host, LoginResult.LoginServerError, requestCode);
                }
            };
            menusLiveModel.getMenus(context, userContext);
        }
        else
        {
            // Same order as the menu path: the session is completed before RESULT_OK with null
            // data reaches the host.
            completeLogin(context);
            host.onActivityResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    /**
     * Hook for when a login workflow is complete.
     * @param context The context with which to run the complete login tasks
     */
    public static void completeLogin(Context context)
    {
        AccountSettingsHelper.loadSettings(context, false, null);
        WebSessionHelper.setup(context, Session.getUser());
        // Session.getUser() must be non-null when this runs.
        Session.getUser().setLoginCompleted(true);
        MyChartAnalytics.recordActivity();
        LoginTracker.onLoginCompleted();
    }

    private static void loadBranding(final Context context)
    {
        // Session.getWebServer() and the authenticate response must be set before branding is
        // loaded.
        String location = Session.getUser().getBrandingLocation();

        // Nothing to load without a branding location
        if (StringUtil.isNullOrEmpty(location))
        {
            // Without a location, branding is skipped and the session setup still continues.
            finishLoginSession(context);
            return;
        }

        // A prefetched configuration is reused without a network load.
        if (Session.getWebServer().getBrandingConfiguration() != null && Session.getWebServer().getBrandingConfiguration().isPrefetched())
        {
            finishLoginSession(context);
            return;
        }

        // The language code is always passed along; the feature flag tells the loader whether to
        // use it.
        boolean useLanguageCode = Session.hasFeature2020(AuthenticateResponse.Available2020Features.BRANDING_PATHS_LOOKUP);
        String languageCode = LocaleUtil.getLanguageCode();
        BrandingConfigLoader.loadBrandingAsync(location, useLanguageCode, languageCode, new BrandingConfigLoader.BrandingCallback()
        {
            @Override
            public void onFailed()
            {
                // On failure, finishLoginSession is skipped and only the failure broadcast is
                // sent.
                broadcastRefTasksFailure(context);
            }

            @Override
            public void onLoaded(MyChartBrandingConfiguration configuration)
            {
                // The configuration is stored before finishLoginSession runs, so later steps see
                // it.
                Session.getWebServer().setBrandingConfiguration(configuration);
                finishLoginSession(context);
            }
        });
    }

    /**
     * This runs the whole chain: branding, user context, localization, push registration, and
     * finally one of the two broadcasts.
     */
    public static void refreshBranding(final Context context)
    {
        loadBranding(context);
    }

    /**
     * Success and failure share the action "mychartRefTasksFinished" and differ only in the
     * boolean extra.
     */
    private static void broadcastRefTasksSuccess(final Context context)
    {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent launchHomeIntent = new Intent();
        launchHomeIntent.setAction("mychartRefTasksFinished");
        launchHomeIntent.putExtra("mychartRefTasksComplete", true);
        localBroadcastManager.sendBroadcast(launchHomeIntent);
    }

    /**
     * The chain order is localization first, then push registration, then the success broadcast. A
     * localization error skips push registration and broadcasts failure.
     */
    private static void runRefTasks(final Context context)
    {
        WebServer organization = Session.getWebServer();
        AsyncCallback<String> localizationCallback = new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                pushThenBroadcastRefTasks(context);
            }

            @Override
            public void onError(ServiceError error)
            {
                broadcastRefTasksFailure(context);
            }
        };
        String orgId = organization.getOrgId();
        CustomAsyncTask<String> localizationTask = new CustomAsyncTask<>(localizationCallback);
        localizationTask.loadLocalization(orgId);
    }


    private static void broadcastRefTasksFailure(final Context context)
    {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent loadProblemIntent = new Intent();
        loadProblemIntent.setAction("mychartRefTasksFinished");
        loadProblemIntent.putExtra("mychartRefTasksComplete", false);
        localBroadcastManager.sendBroadcast(loadProblemIntent);
    }

    private static void finishLoginSession(final Context context)
    {
        WebServer webServer = Session.getWebServer();

        // The result of this call is not used
        if (webServer != null)
        {
            webServer.isHomePageMenusEnabled();
        }

        // The active session must have at least one user, because get(0) throws on an empty list.
        // setActiveOrganization stores exactly one user.
        IPEOrganization ipeOrganization = SessionStore.getInstance().getOrganizationContext().getOrganization();
        User2 user = SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0);

        SessionStore.getInstance().getUserContext(ipeOrganization, user);

        runRefTasks(context);
    }

    /**
     * The success broadcast waits for push registration to answer, whatever device ID comes back.
     */
    private static void pushThenBroadcastRefTasks(final Context context)
    {
        registerPushNotifications(new PushNotificationCallback()
        {
            @Override
            public void onResult(String deviceId)
            {
                broadcastRefTasksSuccess(context);
            }
        });
    }

    /**
     * Facilitates obtaining a context and returning the login result from an ActivityHost, be it an Activity, Fragment, or Context.
     *
     * @param host The ActivityHost
     * @return The context with which the workflow should run.
     */
    private static Context getHostContext(ActivityHost host)
    {
        // The precedence is Fragment, then FragmentActivity, then the Context. A Fragment that is
        // not attached returns a null context.
        if (host.getFragment() != null)
        {
            return host.getFragment().getContext();
        }
        else if (host.getFragmentActivity() != null)
        {
            return host.getFragmentActivity();
        }

        return host.getContext();
    }

    /**
     * Generates an intent for the provided login result. This function should be used when implementing the the
     * {@link AuthenticationService.ActivityHost}, as the AuthenticationService will need access to the login result.
     *
     * @param loginResult The login result of interest
     *
     * @return An intent containing the provided login result.
     *
     * @see AuthenticationService.ActivityHost
     */
    public static Intent createResultIntent(LoginResult loginResult)
    {
        // This key must stay identical to the literal read in getLoginResult; the two copies are
        // not shared. The value stored is the enum constant name, so renaming a constant breaks
        // reading it back.
        final String KEY_LOGIN_RESULT = "epic.mychart.android.library.prelogin.AuthenticationService#KEY_LOGIN_RESULT";
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_LOGIN_RESULT, loginResult.name());
        return returnIntent;
    }

    private static void finishWithResult(ActivityHost host, LoginResult result, int requestCode)
    {
        // The failure is reported as RESULT_CANCELED carrying the login result. Temporary login
        // data is cleared after the host has been told.
        AppModeUtil.resetOrientation(getHostContext(host));
        host.onActivityResult(requestCode, Activity.RESULT_CANCELED, createResultIntent(result));

        LoginPreferences.clearTemporaryData();
    }

    private static void startTwoFactorFlow(final Context context, final ActivityHost host,
                                           final int requestCode, boolean forceEnrollment, final boolean checkMenus)
    {
        final IAuthenticationComponentAPI component = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        // The user context here is built from the session's web server and authenticate response,
        // not from the active session in SessionStore.
        final UserContext userContext = SessionStore.getInstance().getUserContext(Session.getWebServer(), Session.getUser());

        if (forceEnrollment)
        {
            // Enrollment needs the two-factor information from the server before its intent can be
            // built. A service error ends the login with LoginServerError.
            component.loadTwoFactorInformation(userContext,
                    new WebServiceCallback<IAuthenticationComponentAPI.TwoFactorInfo>()
                    {
                        @Override
                        public void onWebServiceComplete(IAuthenticationComponentAPI.TwoFactorInfo info)
                        {
                            Intent twoFactorIntent = component.getIntentForTwoFactorEnrollment(context, userContext, info);
                            startTwoFactorWorkflow(context, twoFactorIntent, host, requestCode, checkMenus);
                        }
                    }, new WebServiceErrorListener()
                    {
                        @Override
                        public void onWebServiceError(WebServiceException e)
                        {
                            finishWithResult(host, LoginResult.LoginServerError, requestCode);
                        }
                    });
        }
        else
        {
            String twoFactorMethods = Session.getTwoFactorMethods();
            // Pattern.quote makes the comma match literally. For example, "a,b" gives two methods,
            // and an empty string gives a single empty entry. getTwoFactorMethods() must be
            // non-null on this path.
            String[] allowedMethods = twoFactorMethods.split(Pattern.quote(","));

            // Check whether we should ask for a change to password
            boolean willChangePassword = isPasswordChangeRequired();
            // Non-delivery options are withheld whenever a password change will follow the
            // two-factor step.
            boolean allowNonDeliveryOptions = Session.allowsNonDeliveryOptions() && !willChangePassword;
            Intent twoFactorIntent = component.getIntentForTwoFactorAuthentication(context, userContext, allowedMethods, allowNonDeliveryOptions);
            startTwoFactorWorkflow(context, twoFactorIntent, host, requestCode, checkMenus);
        }
    }

    public static AsyncTask startPasscodeLogin(final ActivityHost host, final String password, final int requestCode)
    {
        final Context context = getHostContext(host);
        //If this method is being called it should always be in a branded library environment so we should always be able to find the WS struct.
        final WebServer server = WebServer.getBranded(context);
        // This is an explicit throw rather than an assert statement, so it fires whether or not
        // assertions are enabled.
        if (server == null)
        {
            throw new AssertionError("The method libraryPasscodeLogin must be called in a branded app.");
        }
        String orgId = server.getOrgId();
        final String username = ThisDevice.readUsername(orgId);

        // An early exit reports SecondaryLoginInvalidAuthToken without going through the request
        // code check in startLoginInternal. It returns null because no task was started.
        if (server.isSecondaryLoginDisabled() || !ThisDevice.hasPasscodeFor(orgId) || StringUtil.isNullOrEmpty(username))
        {
            host.onActivityResult(requestCode, Activity.RESULT_CANCELED, createResultIntent(LoginResult.SecondaryLoginInvalidAuthToken));
            return null;
        }

        // A passcode matches only if it is exactly 4 characters and equal to the stored one for
        // this organization. The attempt count is reset before the server login runs, so a later
        // server failure does not restore the earlier count.
        if (password.length() == 4 && StringUtil.safeEquals(password, ThisDevice.readPasscode(orgId)))
        {
            // Reset the incorrect attempt count
            ThisDevice.setPasscodeAttempts(0, orgId);
            // The stored auth token, not the passcode, is sent to the server. checkMenus is true,
            // so menus load afterwards.
            final String authToken = ThisDevice.readToken(orgId);
            return startLoginTask(host, username, authToken, false, server, true,
                    LoginActivity.SecondaryLoginMethod.PASSCODE, requestCode);
        }
        else
        {
            Intent returnIntent;
            CustomStrings.loadForOrganization(orgId);
            // The stored count goes up by one on every mismatch. When it reaches exactly 5 (for
            // example, a stored 4 becomes 5), the passcode is deleted and the Disabled result is
            // returned instead of the plain incorrect one.
            int incorrectAttempts = ThisDevice.getPasscodeAttempts(orgId) + 1;
            ThisDevice.setPasscodeAttempts(incorrectAttempts, orgId);

            // If we have hit the max number of incorrect attempts
            if (incorrectAttempts == 5)
            {
                // The biometric credentials are left alone here; only the passcode is removed.
                returnIntent = createResultIntent(LoginResult.SecondaryLoginIncorrectPasscodeDisabled);
                // Delete the passcode
                ThisDevice.clearPasscode(context, orgId);
            }
            else
            {
                returnIntent = createResultIntent(LoginResult.SecondaryLoginIncorrectPasscode);
            }
            host.onActivityResult(requestCode, Activity.RESULT_CANCELED, returnIntent);
        }
        return null;
    }

    /**
     * Logs in to the given organization with a user name and password from the login page (menus
     * are loaded afterwards).
     *
     * @return the login task, or null if the login could not start
     */
    public static AsyncTask login(final ActivityHost host, final String username, final String password,
                                  final WebServer organization, final int requestCode)
    {
        return startLoginTask(host, username, password, false, organization, true, null, requestCode);
    }

    /**
     * Logs in with a passcode or biometrics: the stored token of the user stands for the password.
     *
     * @return the login task, or null if the login could not start
     */
    public static AsyncTask loginWithSecondary(final ActivityHost host, final String username, final String authToken,
                                               final WebServer organization,
                                               final LoginActivity.SecondaryLoginMethod method, final int requestCode)
    {
        return startSecondaryLogin(host, username, authToken, organization, method, requestCode);
    }

    /**
     * Logs in with credentials the organization's web login page handed back: a password, or a
     * login token when {@code isToken} is true.
     *
     * @return the login task, or null if the login could not start
     */
    public static AsyncTask loginWithCredentials(final ActivityHost host, final String username, final String secret,
                                                 final WebServer organization, final int requestCode, final boolean isToken)
    {
        if (isToken)
        {
            return startTokenLogin(host, username, secret, organization, requestCode);
        }
        return login(host, username, secret, organization, requestCode);
    }

    /**
     * Same as {@link #getLoginResult(Intent)}.
     */
    public static LoginResult getLoginResultFromIntent(Intent data)
    {
        return getLoginResult(data);
    }

    public static AsyncTask startTokenLogin(ActivityHost host, String username, String token, WebServer organization, int requestCode)
    {
        // With savePassword true and checkMenus false, execLoginTask uses tokenLogin.
        return startLoginTask(host, username, token, true, organization, false, null, requestCode);
    }

    /**
     * Starts a library login task as part of a setup workflow.
     *
     * @param host         The host used to query for a context as well as return back to the caller
     * @param username     The username for login
     * @param authToken    The Cached authToken for login
     * @param organization The WebServer struct containing authToken
     * @param requestCode  A value specifying a unique request code used to identify this login request
     * @param setupLogin   Indicates whether this was part of a setup workflow
     *
     * @return The login task that was used to start this process.
     */
    public static AsyncTask startLoginForSetup(final ActivityHost host, final String username,
                                               final String authToken, final WebServer organization, final int requestCode,
                                               final boolean setupLogin)
    {
        // savePassword is false and checkMenus is false, so this reaches the plain login call,
        // which is the only one that receives setupLogin.
        return startLoginInternal(host, username, authToken, false, organization, false,
                null, requestCode, setupLogin);
    }

    public static AsyncTask startSecondaryLogin(final ActivityHost host,
                                                final String username,
                                                final String password,
                                                final WebServer server,
                                                final LoginActivity.SecondaryLoginMethod secondaryLoginMethod,
                                                final int requestCode)
    {
        // BIOMETRIC or PASSCODE reach secondaryLogin; any other method reaches the plain login
        // call. The password is never saved.
        return startLoginTask(host, username, password, false, server, false, secondaryLoginMethod, requestCode);
    }

    /**
     * This method is used to login from a branded app.
     *
     * @param host         This is the host context that is responsible for starting and receiving responses from
     *                     subsequent login actions.
     * @param username     The username of the account to sign in with
     * @param password     The password of the account to sign in with
     * @param savePassword Whether or not we should save the password
     * @param requestCode  A value specifying a unique request code used to identify this login request
     * @return The login task started to complete the login, null if early failure
     */
    public static AsyncTask startLogin(final ActivityHost host, final String username, final String password,
                                       final boolean savePassword, final int requestCode)
    {
        Context context = getHostContext(host);
        WebServer organization = WebServer.getBranded(context);
        if (organization == null)
        {
            throw new AssertionError("The method libraryLogin must be called in a branded app.");
        }
        // checkMenus is true, so execLoginTask uses libraryLogin and menus load after a successful
        // login.
        return startLoginTask(host, username, password, savePassword, organization, true, null, requestCode);
    }

    /**
     * Starts a library login task.
     *
     * @param host            The host used to query for a context as well as return back to the caller.
     * @param username        The username for login
     * @param passwordOrToken The password or cached auth token for login
     * @param savePassword    Whether the username or password should be stored locally
     * @param organization    The WebServer struct with which to login
     * @param checkMenus      Whether or not to auto load the home page menus in the event of a successful login
     * @param method          An enum specifying from which secondary login method we wish to log in. Passing in null indicates a user is login in from the main login workflow.
     * @param requestCode     an integer specifying a request code from 0 (inclusive) to 65536 (exclusive).
     * @param setupLogin   Indicates whether this was part of a setup workflow
     *
     * @return The login task that was used to start this process, or null if the task failed to launch.
     */
    private static AsyncTask startLoginInternal(final ActivityHost host, final String username, final String passwordOrToken,
                                                final boolean savePassword, final WebServer organization,
                                                final boolean checkMenus,
                                                final LoginActivity.SecondaryLoginMethod method,
                                                final int requestCode, final boolean setupLogin)
    {
        // This is the only request code check. Every start method reaches it except the early-exit
        // branches of startPasscodeLogin and startBiometricLogin, which report without checking.
        // The range matches the lower 16 bits that FragmentActivity allows for request codes. For
        // example, 65535 is accepted, while 65536 and -1 throw.
        if (requestCode < 0 || requestCode >= 65536)
        {
            throw new IllegalArgumentException("The request code must be a non-negative integer smaller than 65536");
        }

        final Context context = getHostContext(host);
        SessionComponentAPI sessionComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // The expired message is shown in a dialog. That is why LibraryExpired has an empty error
        // message. No task is started, so null is returned.
        if (sessionComponent != null && sessionComponent.isLibraryExpired())
        {
            AlertDialogHelper.showAlert(context, "Test Library", LibraryExpirationUtil.getExpiredMessage());
            host.onActivityResult(requestCode, Activity.RESULT_CANCELED, createResultIntent(LoginResult.LibraryExpired));
            return null;
        }

        // Only BIOMETRIC and PASSCODE count as secondary. null or any other method value is
        // treated as a primary login: no method is stored, the username is saved on success, and
        // stored credentials are never deleted.
        final boolean isSecondaryLogin = (method == LoginActivity.SecondaryLoginMethod.BIOMETRIC ||
                method == LoginActivity.SecondaryLoginMethod.PASSCODE);
        if (isSecondaryLogin)
        {
            // The stored method chooses the wording of the SecondaryLoginInvalidAuthToken and
            // SecondaryLoginPasswordChanged messages, so it must be set before the task can fail.
            LoginPreferences.setSecondaryLoginMethod(method);
        }

        // These settings are made before the login task starts. The login ID and password labels
        // set here are read back by several LoginResult error messages.
        MyChartManager.setServerUrl(organization.getServerUrl());
        MyChartManager.setOrganization(organization);
        MyChartManager.setLoginIdLabel(organization.getLoginIdLabel(context));
        MyChartManager.setLoginPasswordLabel(organization.getLoginPasswordLabel(context));

        CustomStrings.loadForOrganization(organization.getOrgId());

        LocaleUtil.updateLocale(organization, context.getResources());

        // execLoginTask receives isSecondaryLogin as its isToken argument.
        return execLoginTask(username, passwordOrToken, savePassword, organization, checkMenus, isSecondaryLogin,
                setupLogin, new LoginTaskCallback()
        {
            @Override
            public void onSucceeded()
            {
                onLoginSucceeded(host, username, organization, requestCode, checkMenus, isSecondaryLogin);
            }

            @Override
            public void onFailure(LoginResult loginResult)
            {
                if (isSecondaryLogin)
                {
                    // Any of the five secondary failure codes removes both the passcode and the
                    // biometric credentials, whichever method was used.
                    if (isSecondaryLoginFailure(loginResult))
                    {
                        // Delete the stored secondary login credentials
                        ThisDevice.clearPasscode(context, organization.getOrgId());
                        ThisDevice.clearFingerprint(context, organization.getOrgId());
                    }
                    // Check whether we expired
                    if (loginResult == LoginResult.Success &&
                            Session.getLoginResult() == LoginResult.PasswordExpired &&
                            Session.has2017Feature(AuthenticateResponse.Available2017Features.PASSWORD_SERVICES))
                    {
                        // This only applies when the failure came from the expired-password check
                        // in execLoginTask, since that is the one path that reports Success as a
                        // failure.
                        loginResult = LoginResult.SecondaryLoginPasswordExpired;
                    }
                }
                finishWithResult(host, loginResult, requestCode);
            }
        });
    }

    private static void onLoginSucceeded(final ActivityHost host, final String username,
                                         final WebServer organization, final int requestCode,
                                         final boolean checkMenus, final boolean isSecondaryLogin)
    {
        final Context context = getHostContext(host);
        // Reference component state is reset before any session data for this login is written.
        IMyChartRefComponentAPI myChartRefAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefAPI != null)
        {
            myChartRefAPI.resetReference(context);
        }

        boolean selfSubmittedApp = MyChartManager.isSelfSubmittedApp();
        // The expiring-soon notice is shown only for self-submitted apps and does not stop the
        // login.
        if (selfSubmittedApp && LibraryExpirationUtil.isExpiringSoon())
        {
            Toast.makeText(context, LibraryExpirationUtil.getExpiringSoonMessage(), Toast.LENGTH_LONG).show();
        }

        // A secondary login clears the passcode attempt count. Only a primary login records the
        // username on the organization, which happens before saveServerSettings so it is
        // persisted.
        if (isSecondaryLogin)
        {
            // Reset the incorrect attempt count
            ThisDevice.setPasscodeAttempts(0, organization.getOrgId());
        }
        else
        {
            organization.setUsername(username);
        }

        // Temporary login data is cleared on success as well as on failure.
        LoginPreferences.clearTemporaryData();

        AuthenticateResponse response = Session.getUser();
        if (response != null)
        {
            // The organization info is refreshed before it is saved and made active below.
            organization.updateOrganizationInfo(response.getOrganizationInfo());
        }

        saveServerSettings(context, organization);
        // The authenticate response serves as the single user of the active organization.
        setActiveOrganization(organization, response);
        setInterconnectUrl();

        // This runs in the background and is not waited for; the login continues whatever it
        // returns.
        if (Session.hasFeature2019(AuthenticateResponse.Available2019Features.H2GAffiliateBranding))
        {
            setAffiliateBranding();
        }

        // Starts two factor authentication if it is required.
        AuthenticateResponse.TwoFactorAuthenticationStatus twoFactorStatus = Session.getTwoFactorStatus();
        // A null status skips two-factor entirely. Disabled and NotRequired continue to the
        // password check. Unknown is a server error only when two-factor methods were sent; with
        // no methods it continues. Every other status starts two-factor, and only
        // EnrollmentRequired forces enrollment.
        if (twoFactorStatus != null)
        {
            switch (twoFactorStatus)
            {
                case Disabled:
                case NotRequired:
                    break;
                case Unknown:
                    if (Session.getTwoFactorMethods() != null)
                    {
                        finishWithResult(host, LoginResult.LoginServerError, requestCode);
                        return;
                    }
                    break;
                default:
                    startTwoFactorFlow(context, host, requestCode,
                            twoFactorStatus == AuthenticateResponse.TwoFactorAuthenticationStatus.EnrollmentRequired,
                            checkMenus);
                    // Once two-factor starts, the password change and patient access steps below
                    // are left to onTwoFactorComplete, which repeats them after the workflow
                    // finishes.
                    return;
            }
        }

        // This runs only when no two-factor workflow was started, and it comes before loading
        // patient accesses. The overall order is two-factor, password change, patient accesses,
        // terms, push registration, menus, then completeLogin.
        if (isPasswordChangeRequired())
        {
            startPasswordChange(context, host, requestCode, checkMenus);
            return;
        }

        AccessCallback callback = new AccessCallback()
        {
            @Override
            public void onSucceeded()
            {
                checkTermsConditions(context, host, requestCode, checkMenus);
            }

            @Override
            public void onFailure(LoginResult failureResult)
            {
                finishWithResult(host, failureResult, requestCode);
            }
        };
        AuthenticationService.getPatientAccesses(callback);
    }

    /**
     * Attempts to accept the terms and conditions.
     *
     * @param callback The callback to be invoked on success of failure of accepting the terms and conditions.
     * @return The AsyncTask that is running to accept the terms and conditions
     */
    static AsyncTask acceptTermsConditions(final AcceptTermsCallback callback)
    {
        AsyncCallback<String> termsCallback = new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String value)
            {
                // Success is found by the substring ">true<" anywhere in the raw response. Any
                // other text, and any service error, reports onFailed.
                if (value.contains(">true<"))
                {
                    if (callback != null)
                    {
                        callback.onSucceeded();
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                if (callback != null)
                {
                    callback.onFailed();
                }
            }
        };
        CustomAsyncTask<String> task = new CustomAsyncTask<>(termsCallback);
        task.executeService("acceptTermsConditions", -1);
        return task;
    }

    /**
     * Loads the patient accesses of the logged in user.
     *
     * @param callback The callback to be invoked on success or failure.
     * @return The AsyncTask that is running to load the patient accesses
     */
    public static AsyncTask getPatientAccesses(final AccessCallback callback)
    {
        AsyncCallback<LoginResult> accessCallback = new AsyncCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult result)
            {
                // Any result other than Success is passed to the callback as the failure reason. A
                // service error is reported as PatientsLoadFailed.
                if (result == LoginResult.Success)
                {
                    AppLogger.getInstance().logMessage("getPatientAccesses OK!");

                    if (callback != null)
                    {
                        callback.onSucceeded();
                    }
                }
                else
                {
                    AppLogger.getInstance().logMessage("getPatientAccesses result " + result.name());

                    if (callback != null)
                    {
                        callback.onFailure(result);
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                AppLogger.getInstance().logError(error, "getPatientAccesses failed");

                if (callback != null)
                {
                    callback.onFailure(LoginResult.PatientsLoadFailed);
                }
            }
        };

        CustomAsyncTask<LoginResult> task = new CustomAsyncTask<>(accessCallback);
        task.loadPatientAccesses();
        return task;
    }

    public static AsyncTask authenticate(String username, String password, final LoginCallback callback)
    {
        AsyncCallback<String> authCallback = new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // authenticate only reports the result. It does not store the response or move on
                // to the later login steps.
                AuthenticateResponse response = XmlParserUtil.parseObject(result, "AuthenticateResponse", AuthenticateResponse.class);

                if (response.getLoginResult() == LoginResult.Success)
                {
                    if (callback != null)
                    {
                        callback.onSucceeded();
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onFailure(response.getLoginResult());
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                if (callback != null)
                {
                    callback.onFailure(LoginResult.LoginServerError);
                }
            }
        };

        // websiteName is null when the session has no web server.
        String websiteName = Session.getWebServer() != null ? Session.getWebServer().getWebsiteName() : null;
        final CustomAsyncTask<String> task = new CustomAsyncTask<>(authCallback);
        ServiceRequest request = new AuthenticateRequest(username, password, websiteName);
        try
        {
            task.executeXmlRequest("authenticate", request.toXml(CustomAsyncTask.Namespace.MyChart_2010_Service));
        }
        catch (IOException e)
        {
            // If the request cannot be built, failure is reported straight away and the returned
            // task was never executed.
            if (callback != null)
            {
                callback.onFailure(LoginResult.LoginServerError);
            }
        }
        return task;
    }

    private static AsyncTask execLoginTask(final String username, final String passwordOrToken,
                                           final boolean savePassword, final WebServer organization,
                                           final boolean checkMenus, final boolean isToken,
                                           final boolean setupLogin, final LoginTaskCallback callback)
    {
        AsyncCallback<LoginResult> loginCallback = new AsyncCallback<LoginResult>()
        {
            // Both Success and PasswordExpired (when password services exist) count as success
            // here. The result and Session.getLoginResult() are read separately. So a Success
            // result together with a session result of PasswordExpired still takes the failure
            // path below for secondary logins.
            @Override
            public void onSuccess(LoginResult result)
            {
                // If the password expired and we can change it, keep trying to log in.
                if (result == LoginResult.Success ||
                        (result == LoginResult.PasswordExpired &&
                                Session.has2017Feature(AuthenticateResponse.Available2017Features.PASSWORD_SERVICES)))
                {
                    // An expired password fails a token login.
                    if (Session.getLoginResult() == LoginResult.PasswordExpired && isToken)
                    {
                        // The original result is passed on unchanged. For a secondary login,
                        // startLoginInternal turns a Success here into
                        // SecondaryLoginPasswordExpired when password services are available. A
                        // PasswordExpired result stays as it is.
                        AppLogger.getInstance().logMessage("execLoginTask result " + result.name());
                        callback.onFailure(result);
                        return;
                    }
                    AppLogger.getInstance().logMessage("execLoginTask OK result " + result.name());
                    callback.onSucceeded();
                }
                else
                {
                    AppLogger.getInstance().logMessage("execLoginTask result " + result.name());
                    callback.onFailure(result);
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                AppLogger.getInstance().logError(error, "execLoginTask failed");

                // HTTP 429 (Too Many Requests) maps to ServerOverload; every other service error
                // becomes LoginServerError.
                if (error.getStatusCode() == 429)
                {
                    callback.onFailure(LoginResult.ServerOverload);
                }
                else
                {
                    callback.onFailure(LoginResult.LoginServerError);
                }
            }
        };

        CustomAsyncTask<LoginResult> loginTask = new CustomAsyncTask<>(loginCallback);

        // The order of these checks decides which service call runs, and callers depend on it. A
        // passcode or biometric login passes checkMenus as true, so isToken must be tested first
        // or those logins would reach libraryLogin. The branches map to the callers like this:
        // startLogin (checkMenus true) reaches libraryLogin; startTokenLogin (savePassword true,
        // checkMenus false) reaches tokenLogin; startLoginForSetup and a startSecondaryLogin with
        // any other method reach login. setupLogin only has an effect in that last branch.
        if (isToken)
        {
            loginTask.secondaryLogin(username, passwordOrToken, organization.getOrgId(), organization.getWebsiteName());
        }
        else if (checkMenus)
        {
            loginTask.libraryLogin(username, passwordOrToken, savePassword, organization.getOrgId(), organization.getWebsiteName());
        }
        else if (savePassword)
        {
            loginTask.tokenLogin(username, passwordOrToken, organization.getOrgId(), organization.getWebsiteName());
        }
        else
        {
            loginTask.login(username, passwordOrToken, organization.getOrgId(), organization.getWebsiteName(), setupLogin);
        }
        return loginTask;
    }

    /**
     * Loads the terms and conditions, or the proxy disclaimer, from the server.
     *
     * @param proxyDisclaimer Whether to load the proxy disclaimer instead of the terms and conditions
     * @param callback        The callback to be invoked on success or failure of loading
     * @return The AsyncTask that is running to load the terms and conditions
     */
    static AsyncTask loadTermsConditions(final boolean proxyDisclaimer, final TermsConditionsCallback callback)
    {
        AsyncCallback<TermsConditions> termsCallback = new AsyncCallback<TermsConditions>()
        {
            @Override
            public void onSuccess(TermsConditions terms)
            {
                // A null object or empty text counts as a load failure, the same as a service
                // error.
                if (terms != null && !StringUtil.isNullOrEmpty(terms.getText()))
                {
                    if (callback != null)
                    {
                        callback.onSucceeded(terms);
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                if (callback != null)
                {
                    callback.onFailed();
                }
            }
        };

        CustomAsyncTask<TermsConditions> task = new CustomAsyncTask<>(termsCallback);
        String[] parameters;
        // A language override switches to the 2011 namespace and sends the language code as the
        // only parameter. Otherwise there are no parameters and the default namespace is used.
        if (LocaleUtil.hasLanguageOverride())
        {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
            parameters = new String[]{LocaleUtil.getLanguageCode()};
        }
        else
        {
            parameters = null;
        }
        task.loadObject(proxyDisclaimer ? "proxyDisclaimer" : "termsConditions", parameters, TermsConditions.class, "string", -1);
        return task;
    }

    /**
     * Reads the login result from an intent created by {@link #createResultIntent(LoginResult)}.
     *
     * @param data The intent containing the login result
     * @return The login result, or UserCanceled if none could be found
     */
    public static LoginResult getLoginResult(Intent data)
    {
        if (data == null)
        {
            return LoginResult.UserCanceled;
        }
        // This literal must match KEY_LOGIN_RESULT in createResultIntent.
        String resultName = data.getStringExtra("epic.mychart.android.library.prelogin.AuthenticationService#KEY_LOGIN_RESULT");
        if (StringUtil.isNullOrEmpty(resultName))
        {
            return LoginResult.UserCanceled;
        }
        // The result is recovered by name. A null intent, a missing or empty extra, or an unknown
        // name all give UserCanceled.
        for (LoginResult result : LoginResult.values())
        {
            if (result.name().equals(resultName))
            {
                return result;
            }
        }
        return LoginResult.UserCanceled;
    }

    /**
     * A callback that can return success or failure after attempted login via username/password.
     */
    public interface LoginCallback
    {
        /**
         * A callback that will trigger on success from an attempt to login
         */
        void onSucceeded();

        /**
         * A callback that will trigger on failure from an attempt to login
         *
         * @param loginResult The result from the last attempted operation in which we got a failure. See {LoginResult}
         */
        void onFailure(LoginResult loginResult);
    }

    /**
     * A callback that returns success or failure when accepting the terms and conditions on a server.
     */
    interface AcceptTermsCallback
    {
        /**
         * A callback designed to trigger when the accept terms and conditions flow has succeeded.
         */
        void onSucceeded();

        /**
         * A callback designed to trigger when the accept terms and conditions flow has failed.
         */
        void onFailed();
    }

    /**
     * A callback that can return the Terms and Conditions.
     */
    interface TermsConditionsCallback
    {
        /**
         * A callback designed to run when the loading of terms and conditions succeeded.
         *
         * @param terms The succesfully loaded terms and conditions object.
         */
        void onSucceeded(TermsConditions terms);

        /**
         * A callback designed to run when the loading of terms and conditions failed.
         */
        void onFailed();
    }

    /**
     * A value for returning the login results of the various forms of MyChart login
     */
    public enum LoginResult
    {
        /**
         * Used to indicate a successful login event
         */
        Success
                {
                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.Success;
                    }

                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                // successful login result - should not be used to retrieve message
                        return "";
                    }
                },
        /**
         * Used to indicate a login attempt failed due to an invalid username and/or password
         */
        Failed
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return context.getString(R.string.wp_login_alertloginfailed);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.Failed;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the password has expired.
         */
        PasswordExpired
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alertpasswordexpired);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.PasswordExpired;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user's login is inactive.
         */
        LoginInactive
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alertlogininactive);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.LoginInactive;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user's login has been deleted.
         */
        LoginDeleted
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alert_login_deleted_error);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.LoginDeleted;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user's login has expired.
         */
        LoginExpired
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alert_login_expired_error);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.LoginExpired;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user logged into a website of the branded app which is not authorized.
         */
        UnauthorizedWebsite
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        // Several server-side statuses reuse the generic server error text.
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.UnauthorizedWebsite;
                    }
                },
        /**
         * Used to indicate a login attempt failed because login is only allowed from a user's home organization.
         */
        NonHomeAccess
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.NonHomeAccess;
                    }
                },
        /**
         * Used to indicate a login attempt failed because we are currently re-homing or merging the user's record.
         */
        ReHomeOrMergeInProgress
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.ReHomeOrMergeInProgress;
                    }
                },
        /**
         * Used to indicate a login attempt was authorized remotely.
         */
        RemotelyAuthorized
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.RemotelyAuthorized;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user was not remotely authorized.
         */
        RemoteAuthorizationFailed
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.RemoteAuthorizationFailed;
                    }
                },
        /**
         * Used to indicate a remote proxy login.
         */
        RemoteProxyLogin
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.RemoteProxyLogin;
                    }
                },
        /**
         * Used to indicate a remote proxy self login.
         */
        RemoteProxySelfLogin
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.RemoteProxySelfLogin;
                    }
                },
        /**
         * Used to indicate a login attempt failed because there is a pointer mismatch for the user's home organization.
         */
        PointerMisMatch
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.PointerMisMatch;
                    }
                },
        /**
         * Used to indicate a login attempt failed because this is a proxy only account and proxy accounts are not allowed.
         */
        ProxyOnly
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alert_proxy_account_only_error);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.ProxyOnly;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the maximum number of attempts has been exceeded.
         */
        MaxAttemptsExceeded
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alert_maximum_attampts_exceeded_error);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.MaxAttemptsExceeded;
                    }
                },
        /**
         * Used to indicate a login attempt was a success, but the user has to be redirected to the home organization to continue.
         */
        RedirectToHome
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.LoginServerError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.RedirectToHome;
                    }
                },
        /**
         * Used to indicate a login attempt failed due to a server error.
         */
        LoginServerError
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_generic_alert_servererror);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.LoginServerError;
                    }
                },
        /**
         * Used to indicate the installed version of the app is lower than the custom minimum version required.
         */
        AppVersionTooLow
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_customersetminversionerror);
                    }

                    // This is the only result with a non-empty title; all others use the default
                    // empty one.
                    @Override
                public String getErrorTitle(final Context context)
                    {
                        return context.getString(R.string.wp_login_phonebookminversiontitle);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.AppVersionTooLow;
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed due to an unknown reason.
         */
        SecondaryLoginUnknownError
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        // This message depends on the stored secondary login method.
                        // SecondaryLoginDeviceInActive and SecondaryLoginDeviceNotFound reach it
                        // through this constant.
                        return SecondaryLoginInvalidAuthToken.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.SecondaryLoginUnknownError;
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the stored authorization token is no longer valid.
         */
        SecondaryLoginInvalidAuthToken
                {
                    @Override
                    public String getErrorMessage(final Context context)
                    {
                        // This uses the method stored by startLoginInternal for the current login.
                        switch (LoginPreferences.getSecondaryLoginMethod())
                        {
                            case PASSCODE:
                                return context.getString(R.string.wp_login_alert_passcode_error);
                            case BIOMETRIC:
                                return context.getString(R.string.wp_login_alert_biometric_error);
                            default:
                                return context.getString(R.string.wp_login_alertgeneral);
                        }
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.SecondaryLoginInvalidAuthToken;
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the user's password has changed.
         */
        SecondaryLoginPasswordChanged
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        switch (LoginPreferences.getSecondaryLoginMethod())
                        {
                            case PASSCODE:
                                return context.getString(R.string.wp_login_alertpasswordchanged_passcode,
                                        MyChartManager.getLoginIdLabel(),
                                        MyChartManager.getLoginPasswordLabel());
                            case BIOMETRIC:
                                return context.getString(R.string.wp_login_alertpasswordchanged_biometric,
                                        MyChartManager.getLoginIdLabel(),
                                        MyChartManager.getLoginPasswordLabel());
                            default:
                                return context.getString(R.string.wp_login_alertgeneral);
                        }
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.SecondaryLoginPasswordChanged;
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the device has been made inactive on the server.
         */
        SecondaryLoginDeviceInActive
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return LoginResult.SecondaryLoginUnknownError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.SecondaryLoginDeviceInActive;
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the device could not be found on the server.
         */
        SecondaryLoginDeviceNotFound
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
                        return LoginResult.SecondaryLoginUnknownError.getErrorMessage(context);
                    }

                    @Override
                    public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus()
                    {
                        return com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus.SecondaryLoginDeviceNotFound;
                    }
                },
        /**
         * Used to indicate a login attempt failed because the server was overloaded.
         */
        ServerOverload
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alert_server_overload);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user does not have patient access.
         */
        NoPatientAccess
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return CustomStrings.getString(context, CustomStrings.StringType.NO_PATIENT_ACCESS);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user attempted to login to a read only server
         */
        ReadOnlyServer
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_alertreadonly);
                    }
                },
        /**
         * Used to indicate a login attempt failed due to a security exception
         */
        SecurityException
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_generic_badsecurityerror);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user canceled the login process
         */
        UserCanceled
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                // the user canceled login - no message is necessary to indicate this
                        return "";
                    }
                },
        /**
         * Used to indicate a login attempt failed because the patient information could not be fetched.
         */
        PatientsLoadFailed
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return LoginResult.LoginServerError.getErrorMessage(context);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the user declined the terms and conditions
         */
        TermsConditionsDeclined
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        // if the user declines the terms and conditions, login is canceled - no message is displayed
                        return "";
                    }
                },
        /**
         * Used to indicate a login attempt failed because the terms and conditions could not be retrieved from the server.
         */
        TermsConditionsLoadFailed
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_termsconditions_couldnotload);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the library has expired
         */
        LibraryExpired
                {
                    @Override
                public String getErrorMessage(final Context context)
                    {
                        // The library expiration message is shown in a dialog instead.
                        return "";
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the user entered an incorrect passcode.
         */
        SecondaryLoginIncorrectPasscode
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
                        return "";
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the user entered an incorrect passcode and the
         * maximum number of allowed attempts was exceeded.
         */
        SecondaryLoginIncorrectPasscodeDisabled
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
                        return "";
                    }
                },
        /**
         * Used to indicate a biometric login is not available, or the maximum number of allowed biometric attempts
         * was exceeded.
         */
        SecondaryLoginIncorrectBiometricDisabled
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
                        return "";
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the biometric check failed.
         */
        SecondaryLoginIncorrectBiometric
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
                        return "";
                    }
                },
        /**
         * Used to indicate a secondary login attempt failed because the password has expired.
         */
        SecondaryLoginPasswordExpired
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return context.getString(R.string.wp_login_alertpasswordexpired_secondarylogin,
                                MyChartManager.getLoginIdLabel(),
                                MyChartManager.getLoginPasswordLabel());
                    }
                },
        /**
         * Used to indicate a login attempt failed because the maximum number of attempts has been exceeded, and
         * the user can reset the password
         */
        MaxAttemptsExceededCanResetPassword
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return context.getString(R.string.wp_login_max_attempts_exceeded_canresetpassword);
                    }
                },
        /**
         * Used to indicate a login attempt failed because the maximum number of attempts has been exceeded, and
         * the user can not reset the password
         */
        MaxAttemptsExceededCannotResetPassword
                {
                    @Override
	                public String getErrorMessage(final Context context)
                    {
		                return context.getString(R.string.wp_login_max_attempts_exceeded_cannotresetpassword,
                                MyChartManager.getLoginPasswordLabel());
                    }
                },
        /**
         * Used to indicate a login attempt failed because the wrong password was used, and the
         * user can not reset the password
         */
        IncorrectPasswordCannotResetPassword
                {
                    @Override
                    public String getErrorMessage(final Context context)
                    {
                        return context.getString(R.string.wp_login_wrong_password_cannotresetpassword,
                                MyChartManager.getLoginIdLabel(),
                                MyChartManager.getLoginPasswordLabel());
                    }
                };
        /**
         * Method called to obtain an error message for this login result
         *
         * @param context - this Context can be the app context or an activity context
         * @return the message to be displayed when the login ends in this result
         */
        public abstract String getErrorMessage(final Context context);

        /**
         * Method called to obtain an error title for this login result. The default is "".
         *
         * @param context - this Context can be the app context or an activity context
         * @return the title to be displayed when the login ends in this result
         */
        public String getErrorTitle(final Context context) { return ""; }

        /**
         * Returns the matching login status of the new authentication model.
         * @return the matching status, or null if there is none
         */
        public com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus getNewStatus() { return null; }

        /**
         * Matching is by identity, walking the constants in declaration order. Constants that do
         * not override getNewStatus return null, so a null status maps to the first of them,
         * ServerOverload. Reordering the constants changes that. A status that matches no constant
         * maps to Failed.
         */
        public static LoginResult fromNewAuth(com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse.LoginStatus newStatus)
        {
            for (LoginResult result : values())
            {
                if (result.getNewStatus() == newStatus)
                {
                    return result;
                }
            }
            return Failed;
        }
    }

    /**
     * A callback that reports whether or not authentication was successful.
     */
    interface LoginTaskCallback
    {
        /**
         * What to do when the login task succeeds.
         */
        void onSucceeded();

        /**
         * What to do when the login task fails.
         * @param result A login result representing the failure message.
         */
        void onFailure(LoginResult result);
    }

    /**
     * A wrapper interface to facilitate dealing with various activity hosts as well as existing users of the library with various types of context.
     */
    public interface ActivityHost
    {
        /**
         * Get's the Fragment hosting this call if one is present.
         *
         * @return - The Fragment hosting this call, or null if there is none.
         */
        Fragment getFragment();

        /**
         * Get's the FragmentActivity hosting this call if one is present.
         *
         * @return - The FragmentActivity hosting this call, or null if there is none.
         */
        FragmentActivity getFragmentActivity();

        /**
         * Get's the context hosting this call. This is for deprecated support of anyone with an activity that is not a FragmentActivity, since Fragment and FragmentActivity have contexts.
         *
         * @return - the context hosting this call.
         */
        @Deprecated
        Context getContext();

        /**
         * Facilitates starting an activity for result for this host, whether this is a Context, Fragment, or FragmentActivity.
         *
         * @param intent      The intent with which to start the activity.
         * @param requestCode The requestCode with which identifies the request.
         */
        void startActivityForResult(Intent intent, int requestCode);

        /**
         * Facilitates having an activity result for this host, whether this is a Context, Fragment, or FragmentActivity.
         *
         * @param requestCode The requestCode with which identifies the request this result belongs to.
         * @param resultCode  The resultCode set by the activity that this activity is requesting a result from.
         * @param data        The data returned by the activity.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A callback that can return a boolean on whether or not the patient access process was successful along
     * with the failure reason if unsuccessful.
     */
    public interface AccessCallback
    {
        void onSucceeded();

        void onFailure(LoginResult failureResult);
    }

    /**
     * Sends the current website name to the server for affiliate branding.
     */
    public static void setAffiliateBranding()
    {
        AsyncCallback<String> statusCallback = new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
            }

            @Override
            public void onError(ServiceError error)
            {
            }
        };

        CustomAsyncTask<String> task = new CustomAsyncTask<>(statusCallback);
        try
        {
            // The namespace is set on both the builder and the task. Any exception while building
            // or sending is ignored, as are both callbacks, so the login does not depend on this
            // call.
            XmlRequestBuilder xrb = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            xrb.startDocument();
            xrb.startElement("SetAffiliateBrandingWebsiteRequest");
            xrb.writeElement("WebsiteName", Session.getWebsiteName());
            xrb.endElement("SetAffiliateBrandingWebsiteRequest");
            xrb.endDocument();
            String request = xrb.toString();

            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            task.executeXmlRequest("setaffiliatebranding", request);
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Saves the organization a login succeeded on (a null organization is skipped).
     */
    public static void saveOrganization(final Context context, @Nullable final WebServer organization)
    {
        if (organization != null)
        {
            saveServerSettings(context, organization);
        }
    }

    /**
     * Makes the user the active user of the organization.
     */
    public static void updateOrganizationUser(@Nullable final WebServer organization, @Nullable final AuthenticateResponse user)
    {
        setActiveOrganization(organization, user);
    }

    /**
     * Marks the login of the session's user as complete (the patient-engagement login path, which
     * runs its own two-factor and terms steps).
     */
    public static void onLoginComplete()
    {
        AuthenticateResponse user = Session.getUser();
        if (user != null)
        {
            user.setLoginCompleted(true);
        }
    }

    /**
     * Same as {@link #setAffiliateBranding()}.
     */
    public static void loadAffiliateBranding()
    {
        setAffiliateBranding();
    }

    /**
     * Saves the locally required server settings from WebServer into user preferences.
     */
    public static void saveServerSettings(final Context context, final WebServer organization)
    {
        //Save several setting to preferences for quick access
        Session.putPreference("keep_defaultcolor", organization.getDefaultColor());
        // These values are copied into preferences separately from the saved organization object.
        Session.putPreference("keep_mychartbrandname", organization.getBrandName());
        Session.putPreference("keep_websitename", organization.getWebsiteName());
        Session.putBooleanPreference("keep_secondarylogindisabled", organization.isSecondaryLoginDisabled());

        //Save the organization object in Preferences
        Session.saveServer(context, organization);
        // setActiveOrganization sets the organization again right after, when it is called from
        // onLoginSucceeded.
        SessionStore.getInstance().setCurrentOrganization(organization);
    }

    /**
     * Sets the active organization and, if given, the active user.
     *
     * @param organization the organization to store as the active organization
     * @param user the user to store as the only user of the organization
     */
    public static void setActiveOrganization(IPEOrganization organization, User2 user)
    {
        // A null organization changes nothing. A null user sets the organization but leaves its
        // users and the component cache untouched.
        if (organization == null)
        {
            return;
        }

        SessionStore.getInstance().setCurrentOrganization(organization);

        if (user == null)
        {
            return;
        }

        // Any earlier user list for the organization is replaced with this single user.
        List<User2> users = new ArrayList<>();
        users.add(user);
        SessionStore.getInstance().setUsers(organization, users);

        IMyChartNowComponentAPI api =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);

        if (api != null)
        {
            // The cache is cleared and the component disabled only when a user was given.
            api.clearCache();
            api.setEnabled(false);
        }
    }

    /**
     * Shows the biometric prompt and starts a secondary login once it succeeds.
     *
     * @param host        The host used to query for a context, as well as return back to the caller
     * @param requestCode An integer specifying the request code used to identify this login request
     */
    public static void startBiometricLogin(final ActivityHost host, int requestCode)
    {
        final Context context = getHostContext(host);
        final WebServer organization = WebServer.getBranded(context);
        if (organization == null)
        {
            throw new AssertionError("The method libraryBiometricLogin must be called in a branded app.");
        }
        String orgId = organization.getOrgId();
        final String username = ThisDevice.readUsername(orgId);

        // An early exit reports the Disabled result without the request code check or any prompt.
        if (organization.isSecondaryLoginDisabled() || !ThisDevice.hasFingerprint(orgId) || StringUtil.isNullOrEmpty(username))
        {
            host.onActivityResult(requestCode,
                    Activity.RESULT_CANCELED,
                    createResultIntent(LoginResult.SecondaryLoginIncorrectBiometricDisabled));
            return;
        }

        final BiometricUtils.IOnBiometricLogin biometricCallback = new BiometricUtils.IOnBiometricLogin()
        {
            @Override
            public void onSuccess()
            {
                // The token is read only after the prompt succeeds. checkMenus is true, but
                // because the login is secondary, execLoginTask still uses secondaryLogin.
                final String authToken = ThisDevice.readToken(orgId);
                startLoginTask(host, username, authToken, false, organization, true,
                        LoginActivity.SecondaryLoginMethod.BIOMETRIC, requestCode);
            }

            @Override
            public void onCancel()
            {
                Intent returnIntent = createResultIntent(LoginResult.UserCanceled);
                host.onActivityResult(requestCode, Activity.RESULT_CANCELED, returnIntent);
            }

            @Override
            public void onMaxAttempts()
            {
                // Too many failed attempts removes only the biometric credentials; the passcode
                // stays.
                ThisDevice.clearFingerprint(context, orgId);
                Intent returnIntent = createResultIntent(LoginResult.SecondaryLoginIncorrectBiometricDisabled);
                host.onActivityResult(requestCode, Activity.RESULT_CANCELED, returnIntent);
            }
        };

        // The prompt needs a Fragment or a FragmentActivity. A host that supplies only a Context
        // is not used here.
        if (host.getFragment() != null)
        {
            BiometricUtils.showBiometricPrompt(host.getFragment(),
                    context.getString(R.string.app_name),
                    biometricCallback);
        }
        else
        {
            BiometricUtils.showBiometricPrompt(host.getFragmentActivity(),
                    context.getString(R.string.app_name),
                    biometricCallback);
        }
    }
}
