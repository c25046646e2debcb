package epic.mychart.android.library.pushnotifications;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped details of one push notification. Fields stay null when absent, and only the deep
 * link URL has a getter.
 */
public class PushNotificationDetails
{
    @SerializedName("PushNotificationID")
    private String pushNotificationId;

    @SerializedName("FocusWPR")
    private String focusWpr;

    @SerializedName("DeepLinkURL")
    private String deepLinkUrl;

    /**
     * @return the push notification id the details belong to (the device's id for a registration)
     */
    public String getDeviceId()
    {
        return pushNotificationId;
    }

    public String getDeepLinkUrl()
    {
        return deepLinkUrl;
    }
}
