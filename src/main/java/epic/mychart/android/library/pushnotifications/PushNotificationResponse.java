/*
 * Gson model for the push notification details response, where the "PushNotification" JSON object
 * maps to a PushNotificationDetails.
 */
package epic.mychart.android.library.pushnotifications;

import com.google.gson.annotations.SerializedName;

public class PushNotificationResponse
{
    @SerializedName("PushNotification")
    private PushNotificationDetails pushNotification;

    public PushNotificationDetails getPushNotification()
    {
        return pushNotification;
    }
}
