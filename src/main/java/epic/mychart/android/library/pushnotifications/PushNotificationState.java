package epic.mychart.android.library.pushnotifications;

import epic.mychart.android.library.utilities.StringUtil;

/**
 * A singular class that handles pending push notification events.
 * Allows easy access of potential push notification data on login for that user.
 */
public final class PushNotificationState
{
    /**
     * Created lazily without locking; its state lasts only as long as the process.
     */
    private static PushNotificationState instance;

    private String currentOrgId = "";
    private boolean handled = false;
    private boolean pendingDeepLink = false;
    private boolean pendingRefresh = false;

    private PushNotificationState()
    {
        //Kept empty
    }

    public static PushNotificationState getInstance()
    {
        if (instance == null)
        {
            instance = new PushNotificationState();
        }

        return instance;
    }

    /**
     * Clears the current org id value.
     */
    public void clearOrgId()
    {
        currentOrgId = "";
    }

    /**
     * Refreshes all information that relates to a notification's data.
     * If there is no data, these will be cleared.
     *
     * @param source The source (intent key) that launched the notification.
     * @param pnidServer The PNI ID that'll be fetched.
     * @param orgId The org id that relates to the deep link.
     */
    void storeNotificationInfo(String source, String pnidServer, String orgId)
    {
        NotificationData.getInstance().setPnidServer(pnidServer);
        if (source != null && source.equals("PushNotifications"))
        {
            NotificationData.getInstance().setOrgId(orgId);
        }
        else
        {
            NotificationData.getInstance().clearOrgIdValue();
        }
        refreshOrgId();
    }

    /**
     * Consumes whether a refresh was pending upon the opening of the app.
     *
     * @param doConsume Whether to consume and set pending to false
     */
    public boolean consumePendingRefresh(boolean doConsume)
    {
        if (!doConsume)
        {
            return pendingRefresh;
        }

        boolean pending = pendingRefresh;
        pendingRefresh = false;
        return pending;
    }

    /**
     * Consumes whether a deep link is pending in the app.
     * If a deep link is pending, this value should be true.
     *
     * @param doConsume Whether to consume and set pending to false.
     */
    public boolean consumePendingDeepLink(boolean doConsume)
    {
        if (!doConsume)
        {
            return pendingDeepLink;
        }

        boolean pending = pendingDeepLink;
        pendingDeepLink = false;
        return pending;
    }

    /**
     * Retrieves the current Org Id for the push notification.
     */
    public String getCurrentOrgId()
    {
        return currentOrgId;
    }

    /**
     * Sets whether a refresh is pending for use later.
     *
     * @param pending - Whether a refresh is pending.
     */
    public void setPendingRefresh(boolean pending)
    {
        pendingRefresh = pending;
    }

    /**
     * Sets whether the notification has been handled by the app
     *
     * @param handled - Whether the notification has been handled already
     */
    public void setHandled(boolean handled)
    {
        this.handled = handled;
    }

    /**
     * Returns whether the notification has been handled by the app
     */
    public boolean isHandled()
    {
        return handled;
    }

    /**
     * Refreshes the current Org Id from the stored notification data.
     */
    public void refreshOrgId()
    {
        currentOrgId = NotificationData.getInstance().getOrgId();
    }

    /**
     * Updates the pending deep link or org id based upon whether the notification's server matches the current one.
     *
     * @param markHandled - Whether the current saved push notification is handled or not
     */
    public void updateForLogin(boolean markHandled)
    {
        //If we don't have an org id, don't let the deep link continue. Notifications need an org id.
        if (StringUtil.isNullOrEmpty(NotificationData.getInstance().getOrgId()))
        {
            return;
        }
        else if (!PushNotificationUtil.matchesServer(NotificationData.getInstance().getOrgId()))
        {
            //If we don't match the current server, we have a pending url we need to launch upon login.
            pendingDeepLink = true;
            refreshOrgId();
        }
        else
        {
            //If we do match the server, we're not currently pending a deep link.
            clearOrgId();
            if (markHandled)
            {
                handled = true;
            }
        }
    }
}
