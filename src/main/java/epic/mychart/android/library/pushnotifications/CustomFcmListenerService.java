/*
 * Turns Firebase push messages into local notifications and hands refreshed tokens to
 * RegistrationIntentService. Each message's "payload" data entry is parsed as JSON and must have
 * non-null "alert" and "customerID" fields. The message then gets a title, an org id taken from
 * after the customer id's last dash, and a fresh notification id. Virtual care and care companion
 * sources also send a local RECEIVED_COMPANION_NOTIFICATION broadcast, and task-type ones are
 * shown as to-do notifications instead of deep-link ones. Parsing and display exceptions are
 * caught inside processRemoteMessage.
 */
package epic.mychart.android.library.pushnotifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFcmListenerService extends FirebaseMessagingService
{
    public static String RECEIVED_FIREBASE_TOKEN = "CustomFcmListenerService.RECEIVED_FIREBASE_TOKEN";
    public static String RECEIVED_COMPANION_NOTIFICATION = "CustomFcmListenerService.RECEIVED_COMPANION_NOTIFICATION";

    /**
     * Keeps the counter in preferences so ids keep advancing across process restarts. It is
     * synchronized so two messages handled at once cannot read the same value. The first call
     * returns 0 and stores 1.
     */
    private static synchronized int nextNotificationId()
    {
        int id = PreferenceUtil.getInt("FirebaseMessagingService#PushNotificationID", 0);
        PreferenceUtil.putInt("FirebaseMessagingService#PushNotificationID", id + 1);
        return id;
    }

    public static String getOrgId(String customerId)
    {
        // Takes the text after the last dash: "a-b-7" gives "7", while "a-b-" or a value with no
        // dash gives "".
        int index = customerId.lastIndexOf('-');
        if (index >= 0)
        {
            String orgId = customerId.substring(index + 1);
            if (!StringUtils.isBlankText(orgId))
            {
                return orgId;
            }
        }
        return "";
    }

    /**
     * Creates the JSON object for the given payload.
     */
    public JSONObject getJsonObjectPayload(String payload) throws JSONException {
        return new JSONObject(payload);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (remoteMessage != null)
        {
            Map<String, String> data = remoteMessage.getData();
            if (data != null)
            {
                processRemoteMessage(data);
            }
        }
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        // The new token travels as an extra, so the registration job registers it directly instead
        // of requesting one from Firebase.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra(RECEIVED_FIREBASE_TOKEN, token);
        RegistrationIntentService.startRegistration(this, intent);
    }

    public void processRemoteMessage(Map<String, String> data)
    {
        if (data == null)
        {
            return;
        }
        String payload = data.get("payload");
        if (StringUtils.isBlankText(payload))
        {
            return;
        }
        try
        {
            JSONObject jsonObjPayload = getJsonObjectPayload(payload);
            // A message missing either the alert text or the customer id is dropped without a
            // notification.
            if (jsonObjPayload.isNull("alert") || jsonObjPayload.isNull("customerID"))
            {
                return;
            }

            String message = jsonObjPayload.getString("alert");
            String organizationId = getOrgId(jsonObjPayload.getString("customerID"));

            String notificationTitle;
            if (jsonObjPayload.isNull("messageTitle"))
            {
                //The application name will serve as the notification title.
                notificationTitle = MyChartManager.getApplicationName(this);
                // With no message title and no application name, the message is dropped.
                if (StringUtil.isNullOrEmpty(notificationTitle)) { return; }
            }
            else
            {
                notificationTitle = jsonObjPayload.getString("messageTitle");
            }

            String pnid = jsonObjPayload.isNull("notificationID") ? "" : jsonObjPayload.getString("notificationID");
            int id = nextNotificationId();

            String notificationSource = jsonObjPayload.isNull("notificationSource") ? "" : jsonObjPayload.getString("notificationSource");
            boolean isCareCompanionNotification = StringUtil.equalsIgnoreCase(notificationSource, "CareCompanion");
            // The part before the first '#' picks out virtual care sources such as
            // "VirtualCare#Tasks". An empty source splits into one empty element, so index 0
            // always exists.
            String virtualCareSource = notificationSource.split("#")[0];
            if (StringUtil.equalsIgnoreCase(virtualCareSource, "VirtualCare") || isCareCompanionNotification)
            {
                Intent intent = new Intent(RECEIVED_COMPANION_NOTIFICATION);
                sendBroadcastToLocalBroadcastManager(intent);
                // Care companion messages, and virtual care ones whose '#'-separated source is
                // checked for a "Tasks" segment, become to-do notifications. Other virtual care
                // messages fall through to the normal deep-link notification after the broadcast.
                if (StringUtil.containsSegment(notificationSource, "#", "Tasks", false) || isCareCompanionNotification)
                {
                    sendToDoNotification(notificationTitle, message, id, pnid, organizationId);
                    return;
                }
            }

            sendNotification(notificationTitle, message, id, pnid, organizationId);
        }
        catch (JSONException e)
        {
            e.toString();
        }
        catch (Exception e)
        {
            Log.e("CustomFcmListenerService", "Could not show push notification", e);
        }
    }

    public boolean sendBroadcastToLocalBroadcastManager(Intent intent)
    {
        return LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public void sendToDoNotification(final String title, final String message, final int id, final String pnid, final String organizationId)
    {
        // Both senders pass FLAG_ONE_SHOT, so each notification's PendingIntent can be fired only
        // once.
        NotificationHelper.notifyTodo(this, title, message, id, pnid, organizationId, PendingIntent.FLAG_ONE_SHOT);
    }

    public void sendNotification(final String title, final String message, final int id, final String pnid, final String organizationId)
    {
        NotificationHelper.notifyWithDeepLink(this, title, message, id, pnid, organizationId, PendingIntent.FLAG_ONE_SHOT);
    }
}
