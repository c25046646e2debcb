package epic.mychart.android.library.pushnotifications;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.accountsettings.Device;
import epic.mychart.android.library.alerts.AlertHelper;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.alerts.AlertType;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.prelogin.LoginOrganizationUtil;
import epic.mychart.android.library.utilities.FirebaseHelper;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;

/**
 * Registers the push token with the server as background work. Each path ends in
 * onRegistrationFinished, which stores "WPSentTokenToServer" and broadcasts
 * "WPRegistrationComplete".
 */
public class RegistrationIntentService extends JobIntentService
{
    // Job id used when enqueuing the registration work.
    public static final int JOB_ID = 1293831120;

    /**
     * Starts the intent service to handle registration with FCM in a job and ensure
     * the service does not get killed
     *
     * @param context Context of the calling component
     * @param work    New work to be enqueued
     */
    public static void startRegistration(Context context, Intent work)
    {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    /**
     * Callback for when the task is completed
     *
     * @param registered Whether or not the token was successfully registered.
     */
    private void onRegistrationFinished(boolean registered)
    {
        // The registration alert is added only when a success follows a state that was not
        // registered. The default alert is dismissed at the same time.
        if (registered && !PreferenceUtil.getBoolean("WPSentTokenToServer", false))
        {
            AlertType type = AlertType.PUSH_NOTIFICATION_REGISTRATION;
            AlertManager.getInstance().addAlert(getApplicationContext(), Session.getPatientAccess(0), type);
            AlertManager.getInstance().dismissAlert(getApplicationContext(), AlertHelper.getDefaultAlert());
        }

        // Always overwritten, so a failure resets the flag and the next success adds the alert
        // again.
        PreferenceUtil.putBoolean("WPSentTokenToServer", registered);
        broadcastResult(registered);
    }

    /**
     * Broadcasts the result of the background operation
     *
     * @param result Whether successful or not
     */
    private void broadcastResult(boolean result)
    {
        // Sets the result on an Intent and broadcasts it so the registration activity can receive
        // it and continue from there.
        Intent registrationComplete = new Intent("WPRegistrationComplete");
        registrationComplete.putExtra("WPRegistrationCompleteResult", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Requests the token from Firebase to use for push notifications using the Firebase helper
     */
    private void fetchToken()
    {
        FirebaseApp firebase = FirebaseHelper.getFirebaseApp(this);
        if (firebase == null)
        {
            onRegistrationFinished(false);
            return;
        }
        FirebaseMessaging instance = firebase.get(FirebaseMessaging.class);
        if (instance == null)
        {
            onRegistrationFinished(false);
            return;
        }
        // The token arrives asynchronously; the flow continues in handleTokenResult.
        instance.getToken().addOnCompleteListener(this::handleTokenResult);
    }

    /***
     * Handle the result of the token request.
     * @param result
     */
    private void handleTokenResult(Task<String> result)
    {
        // A failed request or an empty token counts as a failed registration.
        if (!result.isSuccessful() || StringUtil.isNullOrEmpty(result.getResult()))
        {
            onRegistrationFinished(false);
            return;
        }
        registerTokenWithServer(result.getResult());
    }

    /**
     * Registers the push token with the server, which will either be fetched from Firebase or passed to the registration intent.
     *
     * @param pushToken - The String of the token to use in push notifications.
     */
    private void registerTokenWithServer(String pushToken)
    {
        ThisDevice.getDevice().setPushToken(pushToken);
        // Read before saving so that onSave knows whether push has to be switched on.
        final boolean wasPnEnabled = Device.isPushEnabled();
        AccountSettingsHelper.saveDevices(ThisDevice.getDevice(), wasPnEnabled, new AccountSettingsHelper.DeviceSaveCallback()
        {
            @Override
            public void OnServerError(ServiceError error)
            {
                onRegistrationFinished(false);
            }

            @Override
            public void onFailSave()
            {
                onRegistrationFinished(false);
            }

            @Override
            public void onSave()
            {
                if (!wasPnEnabled)
                {
                    Device.setPushEnabled(true);
                }
                onRegistrationFinished(true);
            }
        });
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        //Get the PN Status Setting and save it to the device
        ThisDevice.getDevice().setPnStatus(Device.getPnStatusSetting());

        //If the PnStatus is still unknown, turn push notifications on.
        if (ThisDevice.getDevice().getPnStatus() == Device.PnStatus.UNKNOWN)
        {
            ThisDevice.getDevice().setPnStatus(Device.PnStatus.ON);
            Device.setPnStatusSetting(Device.PnStatus.ON);
            LoginOrganizationUtil.saveOrganizationId();
        }

        //Clear the push token before registering the current one.
        ThisDevice.getDevice().setPushToken("");

        // A token handed over from onNewToken is used directly; otherwise one is requested from
        // Firebase. If no token gets registered, the device token stays empty until a later run.
        if (intent.hasExtra(CustomFcmListenerService.RECEIVED_FIREBASE_TOKEN))
        {
            String registrationToken = intent.getStringExtra(CustomFcmListenerService.RECEIVED_FIREBASE_TOKEN);
            if (!StringUtil.isNullOrEmpty(registrationToken))
            {
                registerTokenWithServer(registrationToken);
                return;
            }
        }

        fetchToken();
    }
}
