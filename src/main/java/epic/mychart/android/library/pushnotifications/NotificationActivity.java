package epic.mychart.android.library.pushnotifications;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.user.WPAPIUserManager;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.models.MonitoredForArrivalAppointment;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

/**
 * An entry point that handles launching the relevant deep link activity.
 */
public class NotificationActivity extends MyChartActivity
{
    /**
     * Set when nothing is left to wait for; onResume then closes the activity.
     */
    private boolean finishOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_web_view);

        Intent intent = getIntent();

        String from = intent.getStringExtra("epic.mychart.android.library.device.notificationactivity#from");
        String pnid = intent.getStringExtra("epic.mychart.android.library.utilities.NotificationUtil#pnidserver");
        String organizationId = intent.getStringExtra("epic.mychart.android.library.utilities.NotificationUtil#orgid");
        String apptArrivalCsn = intent.getStringExtra("epic.mychart.android.library.device.notificationactivity#arrivedappt");

        //Track the arrived appointment passed along with the notification.
        if (!StringUtil.isNullOrEmpty(apptArrivalCsn))
        {
            AppointmentLocationManager.setArrivedAppointment(new MonitoredForArrivalAppointment(apptArrivalCsn));
        }


        // This must run before the server check below, since it sets or clears the org id that the
        // check reads. The org id is kept only when the source is "PushNotifications".
        PushNotificationState.getInstance().storeNotificationInfo(from, pnid, organizationId);

        //Check if the server of the deep link matches the current one.
        boolean serversMatch = PushNotificationUtil.matchesServer(NotificationData.getInstance().getOrgId());

        // The MyChart app settles the pending state now; other app modes only flag a refresh for
        // later.
        if (AppModeUtil.isMyChartApp())
        {
            PushNotificationState.getInstance().updateForLogin(true);
        }
        else
        {
            PushNotificationState.getInstance().setPendingRefresh(true);
        }

        processNotificationLaunch(serversMatch);

        // Async notification extras are handled after the normal launch handling has run.
        boolean asyncNotifications = intent.getBooleanExtra("H2GPPAsynNotifications", false);
        if (asyncNotifications)
        {
            String wprid = intent.getStringExtra("epic.mychart.android.library.utilities.NotificationUtil#wprid");
            String deeplinkurl = intent.getStringExtra("epic.mychart.android.library.utilities.NotificationUtil#deeplinkurl");
            String org = intent.getStringExtra("customerID");
            handleAsyncNotification(wprid, deeplinkurl, org);
        }
    }

    /**
     * Performs actions on notification launch depending on whether the orgId of the deep link
     * server matches the current one.
     *
     * @param serversMatch Set whether the server of the deep link matches the current one.
     */
    private void processNotificationLaunch(boolean serversMatch)
    {
        //If the task was launched from outside the application, launch the normal MyChart intent.
        if (isTaskRoot())
        {
            // When this activity is the first one in its task, the regular launch intent is
            // started so the app opens beneath it.
            startActivity(MyChartManager.getLaunchIntent(NotificationActivity.this));
        }

        if (AppModeUtil.isMyChartApp())
        {
            // On a server mismatch there is nothing to fetch, so the activity closes on resume. On
            // a match it stays open until the callback finishes it, whether or not a URL comes
            // back.
            if (!serversMatch)
            {
                finishOnResume = true;
            }
            else
            {
                //If the deep link server matches, we wait for the pn details response in order to open the deep link.
                //If we have the deep link url, open it.
                PushNotificationUtil.fetchNotificationDetails(NotificationData.getInstance().getPnidServer(), new PushNotificationUtil.DetailsCallback()
                {
                    @Override
                    public void onDetailsReceived(PushNotificationDetails details)
                    {
                        // Null details, from an error, no deep link support or no id, give an
                        // empty URL, and then nothing is launched. The id is cleared either way,
                        // so it is not fetched again.
                        String url = details == null ? "" : details.getDeepLinkUrl();
                        NotificationData.getInstance().clearPnidServer();

                        if (!StringUtil.isNullOrEmpty(url))
                        {
                            NotificationData.getInstance().setUrl(url);
                            // Self-submitted apps get a local broadcast instead of a direct
                            // launch.
                            if (!MyChartManager.isSelfSubmittedApp())
                            {
                                DeepLinkManager.launchPendingDeepLink(NotificationActivity.this, false);
                            }
                            else
                            {
                                Intent intent = new Intent("LAUNCH_EPIC_MYCHART_DEEP_LINK_ACTIVITY");
                                LocalBroadcastManager.getInstance(NotificationActivity.this).sendBroadcast(intent);
                            }
                        }
                        finish();
                    }
                });
            }
        }
        else
        {
            finishOnResume = true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Skips a second finish() when the details callback has already finished the activity.
        if (!isFinishing())
        {
            if (finishOnResume)
            {
                finish();
            }
        }
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected Object createSessionState()
    {
        //Does nothing
        return null;
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected void saveState(Bundle outState)
    {
        //Does nothing
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected boolean onStateRestored(Object stateArgs)
    {
        //Does nothing
        return false;
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected void initializeViews()
    {
        //Does nothing
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected void restoreFromBundle(Bundle savedInstanceState)
    {
        //Does nothing
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected void onSessionReady()
    {
        //Does nothing
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected void onSessionNotReady()
    {
        // Do nothing
    }

    /**
     * Overriding this just because it's necessary
     */
    @Override
    protected boolean hasCachedData()
    {
        // Do nothing
        return false;
    }
    @Override
    protected boolean isAuthenticated()
    {
        // Do nothing
        return false;
    }

    /**
     * Stores the deep link of an async notification, and launches it right away when the
     * fully authenticated user matches the notification's WPR ID.
     */

    public void handleAsyncNotification(String wprid, String deeplinkurl, String organizationId){
        // When not authenticated, the URL and org id are stored for use after login. When fully
        // authenticated with a current patient, the link opens at once, but only if wprid matches
        // that patient's WPR ID; wprid must not be null on that path. In any other state nothing
        // happens.
        if(WPAPIUserManager.getAuthenticationStatus() == WPAPIUserManager.AuthenticationStatus.NOT_AUTHENTICATED) {
            NotificationData.getInstance().setUrl(deeplinkurl);
            NotificationData.getInstance().setOrgId(organizationId);
            PushNotificationState.getInstance().refreshOrgId();
        }
        if (WPAPIUserManager.getAuthenticationStatus() == WPAPIUserManager.AuthenticationStatus.FULLY_AUTHENTICATED && Session.getCurrentPatientAccess() != null)
        {

            if (wprid.equals(Session.getCurrentPatientAccess().getWPRID())) {
                if (deeplinkurl != null) {
                    NotificationData.getInstance().setUrl(deeplinkurl);
                    DeepLinkManager.launchPendingDeepLink(this, false);
                }
            }
        }
    }
}
